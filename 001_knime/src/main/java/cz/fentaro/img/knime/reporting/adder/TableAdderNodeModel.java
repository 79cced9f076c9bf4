/*
 * Builds one XML table from the whole incoming table and adds it to the container as a single
 * two-cell row: a type marker from Constants.TABLE_TYPE, then the document as a string from
 * Utils.DOMtoString. The root table element gets a caption, an optional header row with column
 * names, and a tbody with one row per data row. Five settings models decide the grid and border
 * attributes, the row-id column, the header and the caption text. They are saved, validated and
 * loaded after the parent's settings.
 */
package cz.fentaro.img.knime.reporting.adder;

import cz.fentaro.img.knime.Utils;
import cz.fentaro.img.knime.reporting.Constants;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataColumnSpec;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTable;
import org.knime.core.data.DataTableSpec;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.defaultnodesettings.SettingsModelBoolean;
import org.knime.core.node.defaultnodesettings.SettingsModelString;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This is the model implementation of TableAdder.
 */
public class TableAdderNodeModel extends AdderNodeModel
{
	
	/**
	 * Keys under which the settings models below store their values; saved workflows refer to
	 * these strings.
	 */
	public static String CFGKEY_CAPTION = "caption";
    public static String CFGKEY_GRID = "grid";
	public static String CFGKEY_SHOW_ROWID = "show_rowid";
	public static String CFGKEY_SHOW_HEADER = "show_header";
	public static String CFGKEY_SHOW_BORDER = "show_border";
	
    public static String DEFAULT_CAPTION = "";
    
    /**
     * Defaults: empty caption, grid on, no row-id column, header shown, border shown.
     */
    protected SettingsModelString m_caption = new SettingsModelString(CFGKEY_CAPTION, DEFAULT_CAPTION);
    protected SettingsModelBoolean m_grid = new SettingsModelBoolean(CFGKEY_GRID, true);
    protected SettingsModelBoolean m_show_rowid = new SettingsModelBoolean(CFGKEY_SHOW_ROWID, false);
    protected SettingsModelBoolean m_show_header = new SettingsModelBoolean(CFGKEY_SHOW_HEADER, true);
    protected SettingsModelBoolean m_show_border = new SettingsModelBoolean(CFGKEY_SHOW_BORDER, true);
    
    /**
     * {@inheritDoc}
     * @throws TransformerException 
     * @throws ParserConfigurationException 
     */
    @Override
	void addData(BufferedDataContainer container,  DataTable newData, int prevRowCount) throws ParserConfigurationException, TransformerException {
    	
    	// A fresh builder and document are made on every call, so each call produces a separate
    	// table document.
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	DocumentBuilder parser = factory.newDocumentBuilder();
    	Document doc = parser.newDocument();
    	Element root  = doc.createElement("table");
    	// The grid attribute is always written, as "1" or "0".
    	root.setAttribute("grid", m_grid.getBooleanValue() ? "1" : "0");
    	
    	// The border attribute is written only when borders are off, as border="no"; with borders
    	// on, the element has no border attribute at all.
    	if (!m_show_border.getBooleanValue())
    	{
    		 root.setAttribute("border", "no");
    	}
    	doc.appendChild(root);
    	
    	// The caption element is always emitted; with the default caption it holds an empty text
    	// node.
    	Element caption = doc.createElement("caption");
    	caption.appendChild(doc.createTextNode(m_caption.getStringValue()));
    	root.appendChild(caption);
    	
    	if (m_show_header.getBooleanValue())
    	{
	    	Element thead = doc.createElement("thead");
	    	root.appendChild(thead);
	    	
	    	Element tr = doc.createElement("tr");
	    	thead.appendChild(tr);
	    	
	    	DataTableSpec spec = newData.getDataTableSpec();
	    	
	    	// An empty header cell stands above the row-id column, so header cells stay lined up
	    	// with the extra td each body row gets.
	    	if (m_show_rowid.getBooleanValue())
	    	{
	    		Element th = doc.createElement("th");
	        	tr.appendChild(th);
	    	}
	    	
	    	// Header cells follow the spec's column order, which is the order in which each row's
	    	// cells are visited below.
	    	for (DataColumnSpec colSpec : spec)
	    	{
	    		Element th = doc.createElement("th");
	    		th.appendChild(doc.createTextNode(colSpec.getName()));
	    		tr.appendChild(th);
	    	}
    	}
    	
    	Element tbody = doc.createElement("tbody");
    	root.appendChild(tbody);
    	
    	// For an empty input table the tbody stays empty, but the table row is still added to the
    	// container.
    	for (DataRow row : newData)
		{
    		Element tr = doc.createElement("tr");
    		
    		if (m_show_rowid.getBooleanValue())
        	{
	    		Element td = doc.createElement("td");
	    		td.appendChild(doc.createTextNode(row.getKey().getString()));
	    		tr.appendChild(td);
        	}
    		
			for (DataCell cell : row)
			{
				Element td = doc.createElement("td");
				// Each cell's text is whatever its toString returns; no type-specific formatting
				// is applied.
				td.appendChild(doc.createTextNode(cell.toString()));
				tr.appendChild(td);
			}
			
			tbody.appendChild(tr);
		}
    	
    	StringCell type = new StringCell(Constants.TABLE_TYPE);
    	StringCell text =new StringCell(Utils.DOMtoString(doc));
    	
    	// The key comes from prevRowCount, so callers must pass a value not yet used as a key in
    	// this container.
    	DefaultRow rowToAdd = new DefaultRow(RowKey.createRowKey(prevRowCount), new DataCell[]{type, text});
    	container.addRowToTable(rowToAdd);    	
    }
    
    
  
    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings) {
        // The parent's settings go first; each model then writes under its own key.
        super.saveSettingsTo(settings);
    	m_caption.saveSettingsTo(settings);
    	m_grid.saveSettingsTo(settings);
    	m_show_rowid.saveSettingsTo(settings);
    	m_show_header.saveSettingsTo(settings);
    	m_show_border.saveSettingsTo(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings)
            throws InvalidSettingsException {
        super.loadValidatedSettingsFrom(settings);
    	// Loading order differs from saving order, which is harmless because every model reads its
    	// own key.
    	m_caption.loadSettingsFrom(settings);
    	m_grid.loadSettingsFrom(settings);
    	m_show_rowid.loadSettingsFrom(settings);
    	m_show_border.loadSettingsFrom(settings);
    	m_show_header.loadSettingsFrom(settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateSettings(final NodeSettingsRO settings)
            throws InvalidSettingsException {
    	// Each model throws InvalidSettingsException if its key is missing or malformed, so
    	// loading runs only after all five checks pass.
    	super.validateSettings(settings);
    	m_caption.validateSettings(settings);
    	m_grid.validateSettings(settings);
    	m_show_rowid.validateSettings(settings);
    	m_show_border.validateSettings(settings);
    	m_show_header.validateSettings(settings);
    }


  
}
