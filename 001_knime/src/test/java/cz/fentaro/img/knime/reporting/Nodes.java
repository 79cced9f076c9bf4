package cz.fentaro.img.knime.reporting;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.knime.core.data.DataRow;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeModel;
import org.knime.core.node.Workbench;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Test helpers: they run the nodes through the stand-in host as it runs them, on tables read from CSV.
 */
public final class Nodes {

	private Nodes() {
	}

	/** Reads a table from CSV text, as the host reads an input file. */
	public static BufferedDataTable csv(File dir, String text) throws IOException {
		// The file is created inside dir, so the TemporaryFolder rule deletes it with the folder.
		File file = File.createTempFile("table", ".csv", dir);
		Files.writeString(file.toPath(), text);
		return Workbench.readCsv(file);
	}

	/** A report of one text row, as Text Adder writes it. */
	public static BufferedDataTable report(File dir) throws IOException {
		// The report has one row, so a row added by an adder gets the key Row1.
		return csv(dir, "Type,Data\ntext,<text>Intro</text>\n");
	}

	/** Creates the node in {@code dir} with the given settings, runs it and returns its first output table. */
	public static <T extends NodeModel> BufferedDataTable run(NodeFactory<T> factory, File dir,
			BufferedDataTable[] inData, String... settings) throws Exception {
		// Only the first output table is returned.
		return Workbench.run(Workbench.createModel(factory, dir, settings), dir, inData)[0];
	}

	/** Shows a model's settings in the node's dialog and loads what the dialog saves into a new model. */
	public static <T extends NodeModel> T throughDialog(NodeFactory<T> factory, File dir, String... settings)
			throws Exception {
		// The model and the dialog use separate folders under dir.
		T model = Workbench.createModel(factory, new File(dir, "node"), settings);
		// This model starts from its defaults, so a setting reaches it only through the dialog.
		T fresh = factory.createNodeModel();
		Workbench.applyDialog(Workbench.createDialog(factory, model), fresh, new File(dir, "dialog"));
		return fresh;
	}

	/** @return the row of a table at the given index */
	public static DataRow row(BufferedDataTable table, int index) {
		Iterator<DataRow> rows = table.iterator();
		// An index past the end makes the iterator throw NoSuchElementException.
		for (int i = 0; i < index; i++) {
			rows.next();
		}
		return rows.next();
	}

	/** @return the text of a cell */
	public static String cell(BufferedDataTable table, int row, int column) {
		return row(table, row).getCell(column).toString();
	}

	/** @return the root element of an XML document */
	public static Element xml(String text) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(text))).getDocumentElement();
	}

	/** Writes a black PNG of the given size. */
	public static File png(File dir, String name, int width, int height) throws IOException {
		File file = new File(dir, name);
		// A new TYPE_INT_RGB image has all its pixels zero, which is black.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}
}
