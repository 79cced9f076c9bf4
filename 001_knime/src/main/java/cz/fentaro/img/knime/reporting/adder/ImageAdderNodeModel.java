/*
 * Adds one report row built from the image documents in the first column of the second input
 * table. Each cell is parsed as XML with one parser, imported into a new document, and given the
 * configured width and height, and all of them are gathered under an imageGroup element. When
 * exactly one image was read, that image replaces the group as the root. The optional description
 * and the type cell follow that same choice. The finished document goes into the output container
 * under a key numbered after the rows already there.
 */
package cz.fentaro.img.knime.reporting.adder;

import cz.fentaro.img.knime.Utils;
import cz.fentaro.img.knime.reporting.Constants;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTable;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.defaultnodesettings.SettingsModelInteger;
import org.knime.core.node.defaultnodesettings.SettingsModelString;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This is the model implementation of ImageAdder. It adds the images of the first column
 * of the second input table to the report: one image as an image row, several as one imageGroup row.
 */
public class ImageAdderNodeModel extends AdderNodeModel
{
	/**
	 * Keys under which the three settings are saved, loaded and validated; the tests pass settings
	 * by the same names, such as "width=200".
	 */
	static final String CFGKEY_HEIGHT = "height";
	static final String CFGKEY_WIDTH = "width";
	static final String CFGKEY_DESCRIPTION = "description";

	/**
	 * Only values above zero are written to the images, so the default 0, or any negative value,
	 * leaves each image's own height attribute as it came in; the same holds for m_width.
	 */
	protected SettingsModelInteger m_height = new SettingsModelInteger(CFGKEY_HEIGHT, 0);
	protected SettingsModelInteger m_width = new SettingsModelInteger(CFGKEY_WIDTH, 0);
	/**
	 * The default empty string adds no description attribute.
	 */
	protected SettingsModelString m_description = new SettingsModelString(CFGKEY_DESCRIPTION, "");

    /**
     * {@inheritDoc}
     */
    @Override
	void addData(BufferedDataContainer container, DataTable newData, int prevRowCount) throws ParserConfigurationException, TransformerException, SAXException, IOException {

    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	// an image document may not load external DTDs or entities
    	factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
    	// One parser parses every row and also creates the output document, so the external-access
    	// setting above applies to each image document.
    	DocumentBuilder parser = factory.newDocumentBuilder();
    	Document doc = parser.newDocument();
    	// The group element holds every imported image and is attached to doc only after the loop,
    	// once the image count decides whether the group itself is kept.
    	Element root = doc.createElement(Constants.IMAGEGROUP_TYPE);

    	for (DataRow row : newData)
    	{
    		// Each cell's text must be a well-formed XML document; a malformed cell, or one that
    		// needs an external DTD or entity, throws SAXException and fails the whole node.
    		Document imageDoc = parser.parse(new InputSource(new StringReader(row.getCell(0).toString())));
    		// importNode with deep=true copies the element and its content into doc; a node still
    		// owned by imageDoc cannot be appended to doc.
    		Element image = (Element) doc.importNode(imageDoc.getDocumentElement(), true);
    		if (m_width.getIntValue() > 0)
    		{
    			image.setAttribute("width", String.valueOf(m_width.getIntValue()));
    		}
    		if (m_height.getIntValue() > 0)
    		{
    			image.setAttribute("height", String.valueOf(m_height.getIntValue()));
    		}
    		root.appendChild(image);
    	}

    	// a single image is added as it is, several as a group
    	boolean single = root.getChildNodes().getLength() == 1;
    	// With one row, root becomes that image, and appendChild then moves it out of the unused
    	// group. With no rows, single is false and the output row holds an empty imageGroup.
    	if (single)
    	{
    		root = (Element) root.getFirstChild();
    	}
    	doc.appendChild(root);

    	// The description goes on whichever element ended up as root: the image itself for one
    	// image, the group for several.
    	if (!m_description.getStringValue().isEmpty())
    	{
    		root.setAttribute("description", m_description.getStringValue());
    	}

    	// The type cell follows the same single check as the root, so the type always matches the
    	// root element's tag.
    	StringCell type = new StringCell(single ? Constants.IMAGE_TYPE : Constants.IMAGEGROUP_TYPE);
    	StringCell data = new StringCell(Utils.DOMtoString(doc));

    	// Using prevRowCount as the key continues the numbering after the rows already added; a
    	// one-row report gives Row1, as the tests expect.
    	DefaultRow rowToAdd = new DefaultRow(RowKey.createRowKey(prevRowCount), new DataCell[]{type, data});
    	container.addRowToTable(rowToAdd);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings) {
        // The super calls handle the settings of the base class first; each value here is stored
        // under its own key.
        super.saveSettingsTo(settings);
    	m_height.saveSettingsTo(settings);
    	m_width.saveSettingsTo(settings);
    	m_description.saveSettingsTo(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings)
            throws InvalidSettingsException {
        super.loadValidatedSettingsFrom(settings);
    	m_height.loadSettingsFrom(settings);
    	m_width.loadSettingsFrom(settings);
    	m_description.loadSettingsFrom(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateSettings(final NodeSettingsRO settings)
            throws InvalidSettingsException {
    	// KNIME validates before it calls loadValidatedSettingsFrom, so a missing or mistyped key
    	// fails here and the current values stay untouched.
    	super.validateSettings(settings);
    	m_height.validateSettings(settings);
    	m_width.validateSettings(settings);
    	m_description.validateSettings(settings);
    }
}
