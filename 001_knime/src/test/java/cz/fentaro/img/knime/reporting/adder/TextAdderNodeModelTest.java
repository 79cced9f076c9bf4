/*
 * Runs Text Adder and Dynamic Text Adder after a one-row report and checks the text row they
 * append. Plain text is kept as one escaped text node, HTML is parsed as markup, and malformed
 * HTML fails the node. The dynamic text replaces $name references with values from the second
 * table. processText is also called directly to cover the cases at the end of the text and the
 * doubled dollar.
 */
package cz.fentaro.img.knime.reporting.adder;

import static org.junit.Assert.assertEquals;

import cz.fentaro.img.knime.reporting.Constants;
import cz.fentaro.img.knime.reporting.Nodes;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.knime.core.node.BufferedDataTable;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class TextAdderNodeModelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BufferedDataTable addText(String... settings) throws Exception {
		return Nodes.run(new TextAdderNodeFactory(), tmp.newFolder(),
				new BufferedDataTable[] { Nodes.report(tmp.getRoot()) }, settings);
	}

	@Test
	public void paragraphIsAddedAsPlainTextAfterTheReport() throws Exception {
		BufferedDataTable out = addText("Text=a <b> & c");
		assertEquals(2, out.getRowCount());
		// The report's existing row must come through unchanged before the new row.
		assertEquals("<text>Intro</text>", Nodes.cell(out, 0, 1));
		assertEquals("Row1", Nodes.row(out, 1).getKey().getString());
		assertEquals(Constants.TEXT_TYPE, Nodes.cell(out, 1, 0));
		Element text = Nodes.xml(Nodes.cell(out, 1, 1));
		assertEquals("Paragraph", text.getAttribute("type"));
		assertEquals("a <b> & c", text.getTextContent());
		// The markup characters stay literal text: the element has one child, a text node, not a b
		// element.
		assertEquals(1, text.getChildNodes().getLength());
	}

	@Test
	public void htmlIsParsedAsMarkup() throws Exception {
		Element text = Nodes.xml(Nodes.cell(addText("Text=<b>bold</b> text", "selType=HTML"), 1, 1));
		assertEquals("HTML", text.getAttribute("type"));
		assertEquals("bold", text.getElementsByTagName("b").item(0).getTextContent());
		assertEquals("bold text", text.getTextContent());
	}

	@Test(expected = SAXException.class)
	public void malformedHtmlFailsTheNode() throws Exception {
		// An unclosed b tag is not well-formed XML, so parsing it throws SAXException.
		addText("Text=<b>bold", "selType=HTML");
	}

	@Test
	public void dynamicTextHasItsVariablesReplacedFromTheTable() throws Exception {
		BufferedDataTable variables = Nodes.csv(tmp.getRoot(), "name,value\nName,Frank\nx,1\n");
		BufferedDataTable out = Nodes.run(new DynamicTextAdderNodeFactory(), tmp.newFolder(),
				new BufferedDataTable[] { Nodes.report(tmp.getRoot()), variables },
				"Text=Hi $Name$x, $$5 for $Unknown.");
		assertEquals(2, out.getRowCount());
		assertEquals("Hi Frank1, $5 for $Unknown.", Nodes.xml(Nodes.cell(out, 1, 1)).getTextContent());
	}

	@Test
	public void variablesAtTheEndAndLoneDollarsKeepTheirText() {
		Map<String, String> variables = Map.of("Name", "Frank");
		assertEquals("My name is Frank.", DynamicTextAdderNodeModel.processText("My name is $Name.", variables));
		assertEquals("Frank", DynamicTextAdderNodeModel.processText("$Name", variables));
		assertEquals("costs $", DynamicTextAdderNodeModel.processText("costs $", variables));
		// Each pair "$$" gives one literal "$", so four dollars become two; a lone "$" at the end,
		// as in "costs $", stays as it is.
		assertEquals("$$", DynamicTextAdderNodeModel.processText("$$$$", variables));
	}

	@Test
	public void dialogSettingsLoadIntoTheModel() throws Exception {
		TextAdderNodeModel model = Nodes.throughDialog(new TextAdderNodeFactory(), tmp.getRoot(),
				"Text=Hello", "selType=Footer");
		assertEquals("Hello", model.m_text.getStringValue());
		assertEquals("Footer", model.m_type.getStringValue());
	}
}
