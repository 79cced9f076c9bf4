/*
 * Builds the ImageFromFile settings dialog, a single file chooser whose chosen path is stored as a
 * string setting.
 */
package cz.fentaro.img.knime.reporting.file;

import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponentFileChooser;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * <code>NodeDialog</code> for the "ImageFromFile" Node.
 */
public class ImageFromFileNodeDialog extends DefaultNodeSettingsPane {

    /**
     * New pane for configuring the node dialog.
     */
    protected ImageFromFileNodeDialog() {
        super();
        // The key must match the model's key so that the path picked here is the one the model
        // reads; the chooser opens files rather than directories.
        addDialogComponent(new DialogComponentFileChooser(new SettingsModelString(ImageFromFileNodeModel.CFGKEY_IMAGE_PATH, ""), "Image path", 0, false));
    }
}
