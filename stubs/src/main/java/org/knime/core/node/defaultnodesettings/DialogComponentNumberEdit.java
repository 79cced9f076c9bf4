/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.knime.core.node.InvalidSettingsException;

/**
 * A text field for a numeric setting.
 */
public class DialogComponentNumberEdit extends DialogComponent {

    private final JTextField m_field;

    /**
     * @param model the setting
     * @param label the text before the field
     * @param compWidth the width of the field in columns
     */
    public DialogComponentNumberEdit(final SettingsModelNumber model, final String label, final int compWidth) {
        super(model);
        m_field = new JTextField(compWidth);
        getComponentPanel().add(new JLabel(label));
        getComponentPanel().add(m_field);
    }

    @Override
    protected void updateComponent() {
        m_field.setText(((SettingsModelNumber) getModel()).getNumberValue().toString());
    }

    @Override
    protected void updateModel() throws InvalidSettingsException {
        ((SettingsModelNumber) getModel()).setNumberValueString(m_field.getText());
    }
}
