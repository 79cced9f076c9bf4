/*
 * Builds the configuration dialog for the heatmap node from settings models keyed by the
 * HeatmapNodeModel constants, so the dialog and the node model read and write the same settings
 * entries. It adds a save toggle, an output directory and an image name, then a "Range of values"
 * group with a manual-range toggle and min and max fields. Two change listeners link each toggle
 * to the models it governs.
 */
package cz.fentaro.img.knime.heatmap;

import javax.swing.JFileChooser;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.knime.core.node.defaultnodesettings.DefaultNodeSettingsPane;
import org.knime.core.node.defaultnodesettings.DialogComponentBoolean;
import org.knime.core.node.defaultnodesettings.DialogComponentFileChooser;
import org.knime.core.node.defaultnodesettings.DialogComponentNumber;
import org.knime.core.node.defaultnodesettings.DialogComponentString;
import org.knime.core.node.defaultnodesettings.SettingsModelBoolean;
import org.knime.core.node.defaultnodesettings.SettingsModelDouble;
import org.knime.core.node.defaultnodesettings.SettingsModelString;

/**
 * <code>NodeDialog</code> for the "Heatmap" Node.
 * Creates HeatMaps from data in the input table.
 *
 */
public class HeatmapNodeDialog extends DefaultNodeSettingsPane {

	/**
	 * New pane for configuring the node dialog.
	 */
	protected HeatmapNodeDialog() {
		final SettingsModelBoolean saveEnabledModel = new SettingsModelBoolean(
				HeatmapNodeModel.CFGKEY_SAVE_ENABLED,
				HeatmapNodeModel.DEFAULT_SAVE_ENABLED);
		DialogComponentBoolean saveEnabled = new DialogComponentBoolean(
				saveEnabledModel, "Save images");
		addDialogComponent(saveEnabled);

		final SettingsModelString saveModel = new SettingsModelString(
				HeatmapNodeModel.CFGKEY_SAVE_PATH,
				HeatmapNodeModel.DEFAULT_SAVE_PATH);
		// The last argument asks for a directory rather than a file, and the history ID keeps
		// previously chosen paths for this chooser.
		DialogComponentFileChooser savePath = new DialogComponentFileChooser(
				saveModel, "heatmapSaveDirectory",
				JFileChooser.SAVE_DIALOG, true);
		savePath
				.setToolTipText("If left empty, images are saved only to the internal directory.");
		savePath.setBorderTitle("Directory where to save images");
		addDialogComponent(savePath);

		final SettingsModelString filenameModel = new SettingsModelString(
				HeatmapNodeModel.CFGKEY_FILENAME,
				HeatmapNodeModel.DEFAULT_FILENAME);
		// Not compulsory, so an empty name is accepted; 20 is the field width in columns.
		DialogComponentString filename = new DialogComponentString(
				filenameModel, "Name of images", false, 20);
		filename
				.setToolTipText("The images will be saved as [name]0.png, [name]1.png, [name]2.png, ...");
		addDialogComponent(filename);

		createNewGroup("Range of values");
		final SettingsModelBoolean enabledModel = new SettingsModelBoolean(
				HeatmapNodeModel.CFGKEY_RANGE_ENABLED,
				HeatmapNodeModel.DEFAULT_RANGE_ENABLED);
		DialogComponentBoolean enabled = new DialogComponentBoolean(
				enabledModel, "Set range of values manually");
		addDialogComponent(enabled);

		// From here on components are placed side by side, so Min and Max share one row in the
		// group.
		setHorizontalPlacement(true);
		final SettingsModelDouble minModel = new SettingsModelDouble(
				HeatmapNodeModel.CFGKEY_RANGE_MIN,
				HeatmapNodeModel.DEFAULT_RANGE_MIN);
		// 5 is the width of the number field, not a bound on the value.
		DialogComponentNumber min = new DialogComponentNumber(minModel, "Min",
				5);
		final SettingsModelDouble maxModel = new SettingsModelDouble(
				HeatmapNodeModel.CFGKEY_RANGE_MAX,
				HeatmapNodeModel.DEFAULT_RANGE_MAX);
		DialogComponentNumber max = new DialogComponentNumber(maxModel, "Max",
				5);
		addDialogComponent(min);
		addDialogComponent(max);

		// Runs only when the toggle changes, so it does not set the initial enabled state of the
		// min and max models.
		enabledModel.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				minModel.setEnabled(enabledModel.getBooleanValue());
				maxModel.setEnabled(enabledModel.getBooleanValue());
			}
		});

		// Same pattern: the directory and the name are editable only while saving is switched on.
		saveEnabledModel.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				saveModel.setEnabled(saveEnabledModel.getBooleanValue());
				filenameModel.setEnabled(saveEnabledModel.getBooleanValue());
			}
		});
	}

}
