package cz.fentaro.img.knime.reporting.adder;

import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponentMultiLineString;
import org.knime.core.node.defaultnodesettings.DialogComponentNumberEdit;
import org.knime.core.node.defaultnodesettings.SettingsModelInteger;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * <code>NodeDialog</code> for the "ImageAdder" Node.
 *
 * This node dialog derives from {@link DefaultNodeSettingsPane} which allows
 * creation of a simple dialog with standard components. If you need a more 
 * complex dialog please derive directly from 
 * {@link org.knime.core.node.NodeDialogPane}.
 */
public class ImageAdderNodeDialog extends DefaultNodeSettingsPane {

    /**
     * New dialog pane for configuring the ImageAdder node. The dialog created
     * offers fields for the optional dimensions and the description of the image to be added.
     */
    protected ImageAdderNodeDialog() {
    	
    	//the first group - Dimensions
    	createNewGroup("Dimensions");
    	// Height and width are laid out side by side; placement is switched back below so the
    	// description gets its own row.
    	setHorizontalPlacement(true);
    	
		// The key has to match the one the model loads from; default 0 means no scaling, and 6 is
		// the field width in columns.
		DialogComponentNumberEdit c = new DialogComponentNumberEdit(new SettingsModelInteger(
				ImageAdderNodeModel.CFGKEY_HEIGHT, 0), "Height", 6);
		c.setToolTipText("If positive, the value is used to scale added image(s)");
		addDialogComponent(c);
    	
    	c = new DialogComponentNumberEdit(new SettingsModelInteger(
				ImageAdderNodeModel.CFGKEY_WIDTH, 0), "Width", 6);
		c.setToolTipText("If positive, the value is used to scale added image(s)");
		addDialogComponent(c);	
		
		setHorizontalPlacement(false);
    	
    	closeCurrentGroup();
    	
    	//the second group - image description
    	addDialogComponent(new DialogComponentMultiLineString(
    			new SettingsModelString(ImageAdderNodeModel.CFGKEY_DESCRIPTION,""), 
    			"Image description"));
    }
}
