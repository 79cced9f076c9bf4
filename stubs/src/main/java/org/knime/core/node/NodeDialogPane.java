/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node;

import javax.swing.JPanel;

/**
 * A node's dialog: a panel that edits the node's settings.
 */
public abstract class NodeDialogPane {

    /**
     * One panel, no tabs, unlike KNIME's NodeDialogPane.
     */
    private final JPanel m_panel = new JPanel();

    /** @return the panel that the dialog's window shows */
    public JPanel getPanel() {
        return m_panel;
    }

    /**
     * Shows the given settings in the dialog.
     *
     * @param settings the node's settings
     */
    protected abstract void loadSettingsFrom(NodeSettingsRO settings);

    /**
     * Writes what the dialog shows into the given settings.
     *
     * @param settings the settings to write
     * @throws InvalidSettingsException if a field holds no valid value
     */
    protected abstract void saveSettingsTo(NodeSettingsWO settings) throws InvalidSettingsException;
}
