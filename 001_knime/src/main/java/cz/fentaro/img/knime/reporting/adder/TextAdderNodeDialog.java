/*
 * Configuration dialog for the text adder: a ten-row multi-line text field and a drop-down of text
 * types.
 */
package cz.fentaro.img.knime.reporting.adder;

import cz.fentaro.img.knime.reporting.Constants;

import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponentMultiLineString;
import org.knime.core.node.defaultnodesettings.DialogComponentStringSelection;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * <code>NodeDialog</code> for the "TextAdder" Node.
 */
public class TextAdderNodeDialog extends DefaultNodeSettingsPane {

    /**
     * New pane for configuring the node dialog.
     */
    protected TextAdderNodeDialog()
    {
        super();
		
        // These are new settings models; they link to the node model only because they use the
        // same CFGKEY_ constants and defaults.
        addDialogComponent(new DialogComponentMultiLineString(new SettingsModelString(TextAdderNodeModel.CFGKEY_TEXT, TextAdderNodeModel.DEFAULT_TEXT), "Text to add: ", false, 0, 10));
        // The choices come from Constants.TEXT_TYPES; the selected string is what the model later
        // compares against "HTML" and "Footer".
        addDialogComponent(new DialogComponentStringSelection(new SettingsModelString(TextAdderNodeModel.CFGKEY_TYPE, TextAdderNodeModel.DEFAULT_TYPE), "Type: ", Constants.TEXT_TYPES));
    }
}
