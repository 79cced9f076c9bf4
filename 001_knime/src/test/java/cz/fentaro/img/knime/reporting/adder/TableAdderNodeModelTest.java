/*
 * Runs Table Adder on a one-row report and a two-by-two table of compounds and doses. The tests
 * check the XML table it appends: the caption, the header, the cells, and how the row-ID, header,
 * border and grid settings change that XML. A last test checks that the dialog carries all five
 * settings into a new model.
 */
package cz.fentaro.img.knime.reporting.adder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.fentaro.img.knime.reporting.Constants;
import cz.fentaro.img.knime.reporting.Nodes;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.knime.core.node.BufferedDataTable;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TableAdderNodeModelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private BufferedDataTable addTable(String... settings) throws Exception {
		BufferedDataTable data = Nodes.csv(tmp.getRoot(), "compound,dose\nAspirin,0.5\nIbuprofen,1.25\n");
		return Nodes.run(new TableAdderNodeFactory(), tmp.newFolder(),
				new BufferedDataTable[] { Nodes.report(tmp.getRoot()), data }, settings);
	}

	@Test
	public void tableIsAddedWithCaptionHeaderAndCells() throws Exception {
		BufferedDataTable out = addTable("caption=Doses");
		assertEquals(2, out.getRowCount());
		assertEquals("Row1", Nodes.row(out, 1).getKey().getString());
		assertEquals(Constants.TABLE_TYPE, Nodes.cell(out, 1, 0));
		Element table = Nodes.xml(Nodes.cell(out, 1, 1));
		assertEquals("table", table.getTagName());
		// With default settings, grid is written as "1" and no border attribute appears.
		assertEquals("1", table.getAttribute("grid"));
		assertFalse(table.hasAttribute("border"));
		assertEquals("Doses", table.getElementsByTagName("caption").item(0).getTextContent());
		NodeList header = ((Element) table.getElementsByTagName("thead").item(0)).getElementsByTagName("th");
		assertEquals("compound", header.item(0).getTextContent());
		assertEquals("dose", header.item(1).getTextContent());
		// Two data rows of two cells give four td elements; item 2 is the first cell of the second
		// row, Ibuprofen.
		NodeList body = ((Element) table.getElementsByTagName("tbody").item(0)).getElementsByTagName("td");
		assertEquals(4, body.getLength());
		assertEquals("Ibuprofen", body.item(2).getTextContent());
		assertEquals("1.25", body.item(3).getTextContent());
	}

	@Test
	public void rowIdsHeaderBorderAndGridFollowTheSettings() throws Exception {
		Element table = Nodes.xml(Nodes.cell(
				addTable("show_rowid=true", "show_header=false", "show_border=false", "grid=false"), 1, 1));
		// Turning the grid off writes "0", and turning the border off writes "no" instead of
		// leaving the attribute out.
		assertEquals("0", table.getAttribute("grid"));
		assertEquals("no", table.getAttribute("border"));
		assertEquals(0, table.getElementsByTagName("thead").getLength());
		NodeList rows = table.getElementsByTagName("tr");
		for (int i = 0; i < 2; i++) {
			NodeList cells = ((Element) rows.item(i)).getElementsByTagName("td");
			// With show_rowid on, each row gets an extra leading cell with its key, so there are
			// three cells and the first reads Row0, then Row1.
			assertEquals(3, cells.getLength());
			assertEquals("Row" + i, cells.item(0).getTextContent());
		}
	}

	@Test
	public void dialogSettingsLoadIntoTheModel() throws Exception {
		TableAdderNodeModel model = Nodes.throughDialog(new TableAdderNodeFactory(), tmp.getRoot(),
				"caption=Doses", "grid=false", "show_rowid=true", "show_header=false", "show_border=false");
		assertEquals("Doses", model.m_caption.getStringValue());
		assertFalse(model.m_grid.getBooleanValue());
		assertTrue(model.m_show_rowid.getBooleanValue());
		assertFalse(model.m_show_header.getBooleanValue());
		assertFalse(model.m_show_border.getBooleanValue());
	}
}
