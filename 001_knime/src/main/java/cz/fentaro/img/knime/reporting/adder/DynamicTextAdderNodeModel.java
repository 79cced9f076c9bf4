package cz.fentaro.img.knime.reporting.adder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang.ArrayUtils;
import org.knime.core.data.DataRow;
import org.knime.core.data.DataTable;
import org.knime.core.node.BufferedDataContainer;
import org.knime.core.node.NodeLogger;
import org.xml.sax.SAXException;

/**
 * This is an implementation of the node model of the
 * "DynamicTextAdder" node. It is similar in functionality to its parent - {@link TextAdderNodeModel},
 * but it also expects an input data table of variables and their values (see {@link #addData(BufferedDataContainer, DataTable, int)}),
 * which is used to set the variables within the text to a given value.
 * 
 * @see DynamicTextAdderNodeFactory
 */
public class DynamicTextAdderNodeModel extends TextAdderNodeModel {
	/**
	 * Layout of the variable table: the name is in column 0 and the value in column 1.
	 */
	protected int NAME_CELL_INDEX = 0;
	protected int VALUE_CELL_INDEX = 1;
    // the logger instance
    private static final NodeLogger logger = 
            NodeLogger.getLogger(DynamicTextAdderNodeModel.class);
        
    /**
     * {@inheritDoc}
     */
    @Override
    void addData(BufferedDataContainer container, DataTable newData, int prevRowCount)
    		throws ParserConfigurationException, TransformerException, SAXException, IOException {
		Map<String, String> variables = getVariablesFromTable(newData);
		String text = m_text.getStringValue();
		// The template is swapped in place so the inherited addData writes the substituted text;
		// finally restores the template even if that call throws.
		try {
			m_text.setStringValue(processText(text, variables));
			super.addData(container, newData, prevRowCount); //adds the text comment
		} finally { //reset the text of the node model
			m_text.setStringValue(text);
		}
	}
    
    /**
     * Substitutes all variables in the given text for their values.
     * @param toProcess The string with variables. These are indicated by prefixing them with a dollar sign ($). 
     * Two consecutive dollar sign signs should be treated as ones. Thus, escaping in double quotes 
     * also works here.
     * @param variables Map of variables and their assigned values.
     * @return The {@code toProcess} parameter with all variables replaced with their values.
     * For example: processText("My name is $Name.", {"Name": "Frank"}) = "My name is Frank."
     */
	public static String processText(String toProcess, Map<String, String> variables) {
		// The trailing space ends a variable at the very end of the text, e.g. "Hi $Name"; it is
		// cut off again on return.
		char[] text = (toProcess + " ").toCharArray();
		StringBuilder new_text = new StringBuilder();
		StringBuilder var_name = new StringBuilder();
		boolean prev_dollar = false;
		for (char current: text){
			// "$$" with no name collected yet yields a literal '$', so "$$Name" gives "$Name"; a
			// '$' right after a name instead closes it, so "$a$b" with a=1, b=2 gives "12".
			if (current == '$' && !(prev_dollar && var_name.length() > 0)){ //a '$' right after a variable starts the next one
				if (prev_dollar){
					new_text.append('$');
				} 
				prev_dollar = !prev_dollar;
			} else if (isVarNameCharacter(current)){
				if(prev_dollar){
					var_name.append(current);
				} else {
					new_text.append(current);
				}
			} else {
				if(prev_dollar){ //the variable detection has ended and this non-var character follows.
					String var_value = variables.get(var_name.toString());
					// Unknown variables stay as written, e.g. "$X" remains "$X".
					if(var_value == null){
						var_value = "$" + var_name;
					}
					new_text.append(var_value);
					var_name.setLength(0);
					prev_dollar = false;
				}
				if (current == '$') prev_dollar = true; else new_text.append(current);
			}
		}
		return new_text.substring(0, new_text.length() - 1); //without the space appended above
	}
    /**
     * Returns a boolean indicating whether the provided character is allowed to occur within a variable name.
     * Currently: all letters and numbers are valid. Also, the underscore is allowed.
     * @param c Character to test.
     * @return True if the character is suitable for a variable name.
     */
	public static boolean isVarNameCharacter(char c) {
		char[] otherAllowed = { '_' };
		if (Character.isLetter(c) || Character.isDigit(c) || ArrayUtils.contains(otherAllowed, c))
			return true;
		return false;
	}

    /**
     * Parses the second (under index 1) data table and returns the contained name-value pairs in the form of a Map.
     * @param newData Input data table.
     * @return Map of name-value pairs.
     */
	public Map<String, String> getVariablesFromTable(DataTable newData) {
		HashMap<String, String> ret = new HashMap<String,String>();
		// If a name occurs in several rows, the last row wins.
		for(DataRow r: newData){
			String name = r.getCell(NAME_CELL_INDEX).toString();
			String value = r.getCell(VALUE_CELL_INDEX).toString();
			ret.put(name, value);
		}
		return ret;
	}


    /**
     * Constructor for the node model.
     */
    public DynamicTextAdderNodeModel() {
    	// Two input ports (the table to extend and the variable table) and one output port.
    	super(2,1);
    }
}
