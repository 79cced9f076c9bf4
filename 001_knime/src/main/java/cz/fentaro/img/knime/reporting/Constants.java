/*
 * Shared constants for the reporting nodes: the text styles, element and column names, and the
 * type strings that mark report entries. getReportTableSpec builds the two-column string table
 * layout for report data from the TYPE and DATA names.
 */
package cz.fentaro.img.knime.reporting;

import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataColumnSpecCreator;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.def.StringCell;

/**
 * Simple constants that are shared by the reporting nodes.
 */
public class Constants {
	public static final String[] TEXT_TYPES = { "Heading 1", "Heading 2", "Paragraph", "HTML", "Footer" };

	public static String TEXT_ELEMENT = "text";
	public static String IMAGE_ELEMENT = "image";

	public static String LOCATION = "Location";
	public static String TYPE = "Type";
	public static String DATA = "Data";
	public static String IMAGE = "Image";
	public static String TEXT_TYPE = "text";
	public static String IMAGE_TYPE = "image";
	public static String IMAGEGROUP_TYPE = "imageGroup";
	public static String TABLE_TYPE = "table";
	public static String COMMENT_TYPE = "comment";

	/**
	 * Collects the five type strings declared just above, so a type value can be checked against
	 * one array.
	 */
	public static String[] knownTypes = { TEXT_TYPE, TABLE_TYPE, IMAGE_TYPE, COMMENT_TYPE, IMAGEGROUP_TYPE };

	public static boolean DEBUG = true;

	/**
	 * The column order is fixed: Type at index 0, then Data at index 1, both holding StringCell
	 * values.
	 */
	public static DataTableSpec getReportTableSpec() {
		DataColumnSpecCreator typeCreator = new DataColumnSpecCreator(TYPE, StringCell.TYPE);
		DataColumnSpecCreator dataCreator = new DataColumnSpecCreator(DATA, StringCell.TYPE);
		DataColumnSpec[] allColSpecs = { typeCreator.createSpec(), dataCreator.createSpec() };
		DataTableSpec outputSpec = new DataTableSpec(allColSpecs);
		return outputSpec;
	}
}
