/*
 * Wraps the configured text in one element named by Constants.TEXT_ELEMENT, with a type attribute,
 * and adds the serialized document as a single row. HTML and Footer text is parsed as markup and
 * imported node by node through appendFragment; any other type is stored as a plain text node.
 * Both settings models are listed in settingsModels, so save, load and validate run over them in
 * one loop.
 */
package cz.fentaro.img.knime.reporting.adder;

import cz.fentaro.img.knime.Utils;
import cz.fentaro.img.knime.reporting.Constants;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.knime.core.data.DataCell;
import org.knime.core.data.DataTable;
import org.knime.core.data.RowKey;
import org.knime.core.data.def.DefaultRow;
import org.knime.core.data.def.StringCell;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;
import org.knime.core.node.defaultnodesettings.SettingsModel;
import org.knime.core.node.defaultnodesettings.SettingsModelString;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This is the model implementation of TextAdder.
 */
public class TextAdderNodeModel extends AdderNodeModel
{
	/**
	 * Keys shared with TextAdderNodeDialog; changing them breaks the link with the dialog and with
	 * saved settings.
	 */
	static final String CFGKEY_TEXT = "Text";
	static final String CFGKEY_TYPE = "selType";
	
	static final String DEFAULT_TEXT = "";
	static final String DEFAULT_TYPE = "Paragraph";
    
    protected SettingsModelString m_text = new SettingsModelString(CFGKEY_TEXT, DEFAULT_TEXT);
    protected SettingsModelString m_type = new SettingsModelString(CFGKEY_TYPE, DEFAULT_TYPE);

	/**
	 * Field initializers run in source order, so this array holds the two models above rather than
	 * nulls; a new setting must be added here to be persisted.
	 */
	private SettingsModel[] settingsModels = new SettingsModel[] { m_text, m_type};
    
    @Override
    void addData(BufferedDataContainer container, DataTable newData, int prevRowCount) throws ParserConfigurationException, TransformerException, SAXException, IOException {

    	int index = prevRowCount;
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	DocumentBuilder parser = factory.newDocumentBuilder();
    	Document doc = parser.newDocument();
    	Element root  = doc.createElement(Constants.TEXT_ELEMENT);
    	doc.appendChild(root);
    	
    	String type = m_type.getStringValue();
    	
    	// HTML and Footer texts are parsed as markup, other types are added as plain text
    	if (type.equals("HTML") || type.equals("Footer"))
    	{
    		// The text must be well-formed once wrapped in a root element; otherwise the
    		// SAXException from parsing propagates out of addData and no row is added.
    		appendFragment(m_text.getStringValue(), doc, root, parser);
    	}
    	else
    	{
    		// As a text node, characters such as "<" stay character data instead of being read as
    		// tags.
    		root.appendChild(doc.createTextNode(m_text.getStringValue()));
    	}
    		
    	root.setAttribute("type", type);
    	
    	StringCell text =new StringCell(Utils.DOMtoString(doc));
    	// Cell order is type marker first, XML second, as in the table adder.
    	StringCell typeCell = new StringCell(Constants.TEXT_TYPE);
    	
    	DefaultRow rowToAdd = new DefaultRow(RowKey.createRowKey(index), new DataCell[]{typeCell, text});
    	container.addRowToTable(rowToAdd);    	
    }
    
    /**
     * Parses a markup fragment and appends its top-level nodes to toWhich. For example, "<b>x</b>
     * y" yields a b element and a text node " y".
     */
    public void appendFragment(String toParse, Document doc, Element toWhich, DocumentBuilder parser) throws SAXException, IOException
    {
    	// The synthetic root element lets a fragment with several top-level nodes, or bare text,
    	// parse as one document.
    	String text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>" + toParse + "</root>";
    	InputSource is = new InputSource(new StringReader(text));
    	Document textDoc = parser.parse(is);
    	
    	NodeList toAdd = textDoc.getDocumentElement().getChildNodes();
    	// Nodes from textDoc must be deep-imported before they can join doc. Importing copies them
    	// and leaves textDoc untouched, so the node list's length stays fixed while looping by
    	// index.
    	for (int i = 0; i < toAdd.getLength(); i++)
    	{
    		Node n = doc.importNode(toAdd.item(i), true);
    		toWhich.appendChild(n);
    	}
    }
    
	/**
     * Constructor for the node model.
     */
    public TextAdderNodeModel() 
    {
        // The default node has one input port and one output port.
        this(1, 1);
    }
    
    /**
     * Constructor with custom in and outport setting.
     */
    public TextAdderNodeModel(int ins, int outs)
    {
        super(ins, outs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void saveSettingsTo(final NodeSettingsWO settings) {
        super.saveSettingsTo(settings);
        // Every entry in settingsModels is handled the same way in save, load and validate.
        for (SettingsModel m : settingsModels)
        {
        	m.saveSettingsTo(settings);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadValidatedSettingsFrom(final NodeSettingsRO settings)
            throws InvalidSettingsException 
    {
        super.loadValidatedSettingsFrom(settings);
        for (SettingsModel m : settingsModels)
        {
        	m.loadSettingsFrom(settings);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void validateSettings(final NodeSettingsRO settings)
            throws InvalidSettingsException 
    {
    	super.validateSettings(settings);
        for (SettingsModel m : settingsModels)
        {
        	m.validateSettings(settings);
        }
    }


  
}
