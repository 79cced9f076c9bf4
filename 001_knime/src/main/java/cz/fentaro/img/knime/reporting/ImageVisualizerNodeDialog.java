package cz.fentaro.img.knime.reporting;

import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponent;
import org.knime.core.node.defaultnodesettings.DialogComponentLabel;
import org.knime.core.node.defaultnodesettings.DialogComponentNumber;
import org.knime.core.node.defaultnodesettings.DialogComponentNumberEdit;
import org.knime.core.node.defaultnodesettings.SettingsModelInteger;
import org.knime.core.node.defaultnodesettings.SettingsModelIntegerBounded;

/**
 * <code>NodeDialog</code> for the "ImageVisualizer" Node.
 * 
 * 
 * This node dialog allows a user to specify the dimensions of the image(s) it is supposed to display.
 *
 * This node dialog derives from {@link DefaultNodeSettingsPane} which allows
 * creation of a simple dialog with standard components. If you need a more 
 * complex dialog please derive directly from 
 * {@link org.knime.core.node.NodeDialogPane}.
 * 
 */
public class ImageVisualizerNodeDialog extends DefaultNodeSettingsPane {

    /**
     * New pane for configuring the ImageVisualizer node.
     */
    protected ImageVisualizerNodeDialog() {
    	//the first group - Dimensions
    	createNewGroup("Dimensions");
    	
    	DialogComponent c = new DialogComponentLabel("The width and the height, " +
    			"if specified, determine the dimensions of each image contained.");
		addDialogComponent(c);    	
    	
    	setHorizontalPlacement(true);
    	
    	c = new DialogComponentNumber(
                new SettingsModelIntegerBounded(
                		ImageVisualizerNodeModel.CFGKEY_COLS,
                    1, 1, 999),
                    "Number of columns", /*step*/ 1);
		c.setToolTipText("Number of columns in which the images will be displayed");
    	addDialogComponent(c);

		c = new DialogComponentNumberEdit(new SettingsModelInteger(
				ImageVisualizerNodeModel.CFGKEY_HEIGHT, 0), "Height", 6);
		c.setToolTipText("If positive, the value is used to scale added image(s)");
		addDialogComponent(c);
    	
    	c = new DialogComponentNumberEdit(new SettingsModelInteger(
				ImageVisualizerNodeModel.CFGKEY_WIDTH, 0), "Width", 6);
		c.setToolTipText("If positive, the value is used to scale added image(s)");
		addDialogComponent(c);	
		
		setHorizontalPlacement(false);
    	
    	closeCurrentGroup();
    }
}
