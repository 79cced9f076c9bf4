/*
 * Runs Image From File on a PNG, then decodes the XML it outputs. A missing file must be refused,
 * and the dialog must hand the image path to a new model.
 */
package cz.fentaro.img.knime.reporting.file;

import static org.junit.Assert.assertEquals;

import cz.fentaro.img.knime.reporting.Nodes;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.knime.core.node.BufferedDataTable;
import org.knime.core.node.InvalidSettingsException;
import org.w3c.dom.Element;

public class ImageFromFileNodeModelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void imageBecomesOneBase64ImageDocument() throws Exception {
		// The file name holds &, < and " so that the alt attribute must be escaped for the output
		// to parse and still give back the exact name.
		File png = Nodes.png(tmp.getRoot(), "a&b<\"c.png", 7, 5);
		BufferedDataTable out = Nodes.run(new ImageFromFileNodeFactory(), tmp.newFolder(),
				new BufferedDataTable[0], "Image path=" + png);
		assertEquals(1, out.getRowCount());
		Element image = Nodes.xml(Nodes.cell(out, 0, 0));
		assertEquals("image/png", image.getAttribute("type"));
		assertEquals(png.getName(), image.getAttribute("alt"));
		// The element's text is the base64 of the file's bytes; decoding it must give back the 7
		// by 5 image.
		BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(Base64.decodeBase64(image.getTextContent())));
		assertEquals(7, decoded.getWidth());
		assertEquals(5, decoded.getHeight());
	}

	@Test(expected = InvalidSettingsException.class)
	public void missingFileIsRefusedOnConfigure() throws Exception {
		// The path points at a file that was never written, so running the node throws
		// InvalidSettingsException.
		Nodes.run(new ImageFromFileNodeFactory(), tmp.newFolder(), new BufferedDataTable[0],
				"Image path=" + new File(tmp.getRoot(), "missing.png"));
	}

	@Test
	public void dialogSettingsLoadIntoTheModel() throws Exception {
		ImageFromFileNodeModel model = Nodes.throughDialog(new ImageFromFileNodeFactory(), tmp.getRoot(),
				"Image path=/images/a.png");
		assertEquals("/images/a.png", model.image_path.getStringValue());
	}
}
