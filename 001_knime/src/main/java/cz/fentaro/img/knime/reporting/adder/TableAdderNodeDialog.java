/*
 * Builds the node's settings dialog: a caption text field and four checkboxes, each bound to a
 * setting keyed by a TableAdderNodeModel constant, so what the pane saves is what the model
 * validates and loads.
 */
package cz.fentaro.img.knime.reporting.adder;

import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponentBoolean;
import org.knime.core.node.defaultnodesettings.DialogComponentString;
import org.knime.core.node.defaultnodesettings.SettingsModelBoolean;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * <code>NodeDialog</code> for the "TableAdder" Node.
 */
public class TableAdderNodeDialog extends DefaultNodeSettingsPane {

    /**
     * New pane for configuring the node dialog.
     */
    protected TableAdderNodeDialog()
    {
        super();

        // The caption field is 30 columns wide and starts at the model's default caption.
        addDialogComponent(new DialogComponentString(new SettingsModelString(TableAdderNodeModel.CFGKEY_CAPTION, TableAdderNodeModel.DEFAULT_CAPTION), "Caption: ", false, 30));
        // These defaults show only until the pane loads the model's current settings, which
        // replace them.
        addDialogComponent(new DialogComponentBoolean(new SettingsModelBoolean(TableAdderNodeModel.CFGKEY_GRID, true), "Grid"));
        addDialogComponent(new DialogComponentBoolean(new SettingsModelBoolean(TableAdderNodeModel.CFGKEY_SHOW_ROWID, false), "Show row ID"));
        addDialogComponent(new DialogComponentBoolean(new SettingsModelBoolean(TableAdderNodeModel.CFGKEY_SHOW_HEADER, true), "Show header"));
        addDialogComponent(new DialogComponentBoolean(new SettingsModelBoolean(TableAdderNodeModel.CFGKEY_SHOW_BORDER, true), "Show border"));
    }
}
