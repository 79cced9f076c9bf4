/*
 * Runs Image Adder on a one-row report plus image documents, some made by Image From File and some
 * written straight into CSV. The tests check the choice between a single image row and a group,
 * how width, height and description are applied, that an image document cannot pull in an external
 * entity, and that dialog settings round-trip.
 */
package cz.fentaro.img.knime.reporting.adder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import cz.fentaro.img.knime.reporting.Constants;
import cz.fentaro.img.knime.reporting.Nodes;
import cz.fentaro.img.knime.reporting.file.ImageFromFileNodeFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.knime.core.node.BufferedDataTable;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

public class ImageAdderNodeModelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs Image From File on a new PNG of that name. */
	private BufferedDataTable imageFromFile(String name) throws Exception {
		// Every image is 7 by 5 pixels, which lets a test check the decoded width after the adder
		// has rewritten the attributes.
		File png = Nodes.png(tmp.getRoot(), name, 7, 5);
		return Nodes.run(new ImageFromFileNodeFactory(), tmp.newFolder(), new BufferedDataTable[0],
				"Image path=" + png);
	}

	private BufferedDataTable addImages(BufferedDataTable images, String... settings) throws Exception {
		// The report table goes first and the images second, matching the port order that addData
		// reads from.
		return Nodes.run(new ImageAdderNodeFactory(), tmp.newFolder(),
				new BufferedDataTable[] { Nodes.report(tmp.getRoot()), images }, settings);
	}

	@Test
	public void oneImageIsAddedAsAnImageRow() throws Exception {
		BufferedDataTable out = addImages(imageFromFile("a.png"), "width=200", "height=100",
				"description=Plate 1");
		assertEquals(2, out.getRowCount());
		// The report already has one row, so the added row is keyed Row1.
		assertEquals("Row1", Nodes.row(out, 1).getKey().getString());
		assertEquals(Constants.IMAGE_TYPE, Nodes.cell(out, 1, 0));
		Element image = Nodes.xml(Nodes.cell(out, 1, 1));
		assertEquals("image", image.getTagName());
		assertEquals("a.png", image.getAttribute("alt"));
		assertEquals("200", image.getAttribute("width"));
		assertEquals("100", image.getAttribute("height"));
		assertEquals("Plate 1", image.getAttribute("description"));
		// Setting width="200" changes only the attribute; the embedded PNG keeps its real width of
		// 7.
		assertEquals(7, ImageIO.read(new ByteArrayInputStream(Base64.decodeBase64(image.getTextContent()))).getWidth());
	}

	@Test
	public void severalImagesAreAddedAsOneGroup() throws Exception {
		StringBuilder csv = new StringBuilder("Image\n");
		for (String name : new String[] { "a.png", "b.png" }) {
			// Each image document holds double quotes, so it is wrapped in quotes and every inner
			// quote is doubled, following CSV escaping; otherwise the CSV reader would split the
			// cell.
			csv.append('"').append(Nodes.cell(imageFromFile(name), 0, 0).replace("\"", "\"\"")).append("\"\n");
		}
		// Only height is set, so the loop below expects height 50 on each image and no width; no
		// description is set, so the group has no description attribute.
		BufferedDataTable out = addImages(Nodes.csv(tmp.getRoot(), csv.toString()), "height=50");
		assertEquals(2, out.getRowCount());
		assertEquals(Constants.IMAGEGROUP_TYPE, Nodes.cell(out, 1, 0));
		Element group = Nodes.xml(Nodes.cell(out, 1, 1));
		assertEquals("imageGroup", group.getTagName());
		assertFalse(group.hasAttribute("description"));
		NodeList images = group.getElementsByTagName("image");
		assertEquals(2, images.getLength());
		for (int i = 0; i < 2; i++) {
			Element image = (Element) images.item(i);
			assertEquals(i == 0 ? "a.png" : "b.png", image.getAttribute("alt"));
			assertEquals("50", image.getAttribute("height"));
			assertFalse(image.hasAttribute("width"));
		}
	}

	@Test
	public void anImageDocumentLoadsNoExternalEntity() throws Exception {
		File text = new File(tmp.getRoot(), "caption.txt");
		Files.writeString(text.toPath(), "Plate 1");
		// The cell declares an entity that points to a local file. The doubled quotes are CSV
		// escapes that the reader turns back into single quotes.
		BufferedDataTable images = Nodes.csv(tmp.getRoot(), "Image\n\"<!DOCTYPE image [<!ENTITY caption SYSTEM \"\""
				+ text.toURI() + "\"\">]><image type=\"\"image/png\"\">&caption;</image>\"\n");
		// The parser may not fetch the external entity, so the run fails with SAXParseException
		// instead of putting the file's text into the report.
		assertThrows(SAXParseException.class, () -> addImages(images));
	}

	@Test
	public void dialogSettingsLoadIntoTheModel() throws Exception {
		ImageAdderNodeModel model = Nodes.throughDialog(new ImageAdderNodeFactory(), tmp.getRoot(),
				"height=40", "width=60", "description=Plates");
		assertEquals(40, model.m_height.getIntValue());
		assertEquals(60, model.m_width.getIntValue());
		assertEquals("Plates", model.m_description.getStringValue());
	}
}
