/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * A combo box that picks a string setting from a list.
 */
public class DialogComponentStringSelection extends DialogComponent {

    private final JComboBox<String> m_comboBox;

    /**
     * @param model the setting
     * @param label the text before the box
     * @param list the values to choose from
     */
    public DialogComponentStringSelection(final SettingsModelString model, final String label,
            final String... list) {
        super(model);
        m_comboBox = new JComboBox<>(list);
        getComponentPanel().add(new JLabel(label));
        getComponentPanel().add(m_comboBox);
    }

    @Override
    protected void updateComponent() {
        m_comboBox.setSelectedItem(((SettingsModelString) getModel()).getStringValue());
    }

    @Override
    protected void updateModel() {
        ((SettingsModelString) getModel()).setStringValue((String) m_comboBox.getSelectedItem());
    }
}
