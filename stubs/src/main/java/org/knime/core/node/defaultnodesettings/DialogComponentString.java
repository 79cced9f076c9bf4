/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.knime.core.node.InvalidSettingsException;

/**
 * A text field for a string setting.
 */
public class DialogComponentString extends DialogComponent {

    private final JTextField m_field;

    private final String m_label;

    private final boolean m_disallowEmpty;

    /**
     * @param model the setting
     * @param label the text before the field
     * @param disallowEmpty whether an empty text is refused
     * @param compWidth the width of the field in columns
     */
    public DialogComponentString(final SettingsModelString model, final String label, final boolean disallowEmpty,
            final int compWidth) {
        super(model);
        m_label = label;
        m_disallowEmpty = disallowEmpty;
        m_field = new JTextField(compWidth);
        getComponentPanel().add(new JLabel(label));
        getComponentPanel().add(m_field);
    }

    @Override
    protected void updateComponent() {
        m_field.setText(((SettingsModelString) getModel()).getStringValue());
    }

    @Override
    protected void updateModel() throws InvalidSettingsException {
        if (m_disallowEmpty && m_field.getText().isEmpty()) {
            throw new InvalidSettingsException(m_label + " must not be empty.");
        }
        ((SettingsModelString) getModel()).setStringValue(m_field.getText());
    }
}
