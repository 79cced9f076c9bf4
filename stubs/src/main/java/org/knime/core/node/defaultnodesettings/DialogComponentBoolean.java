/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JCheckBox;

/**
 * A check box for a boolean setting; a click sets the model at once.
 */
public class DialogComponentBoolean extends DialogComponent {

    private final JCheckBox m_checkBox;

    /**
     * @param model the setting
     * @param label the text beside the box
     */
    public DialogComponentBoolean(final SettingsModelBoolean model, final String label) {
        super(model);
        m_checkBox = new JCheckBox(label);
        m_checkBox.addActionListener(e -> updateModel());
        getComponentPanel().add(m_checkBox);
    }

    @Override
    protected void updateComponent() {
        m_checkBox.setSelected(((SettingsModelBoolean) getModel()).getBooleanValue());
    }

    @Override
    protected void updateModel() {
        ((SettingsModelBoolean) getModel()).setBooleanValue(m_checkBox.isSelected());
    }
}
