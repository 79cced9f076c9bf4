/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.knime.core.node.InvalidSettingsException;

/**
 * A spinner for a numeric setting; its arrows step the value.
 */
public class DialogComponentNumber extends DialogComponent {

    private final JSpinner m_spinner;

    /**
     * @param model the setting
     * @param label the text before the spinner
     * @param stepSize what one click of an arrow adds or takes away
     */
    public DialogComponentNumber(final SettingsModelNumber model, final String label, final Number stepSize) {
        super(model);
        m_spinner = new JSpinner(new SpinnerNumberModel(model.getNumberValue(), null, null, stepSize));
        getComponentPanel().add(new JLabel(label));
        getComponentPanel().add(m_spinner);
    }

    @Override
    protected void updateComponent() {
        m_spinner.setValue(((SettingsModelNumber) getModel()).getNumberValue());
    }

    @Override
    protected void updateModel() throws InvalidSettingsException {
        try {
            m_spinner.commitEdit();
        } catch (ParseException e) {
            throw new InvalidSettingsException("\"" + ((JSpinner.DefaultEditor) m_spinner.getEditor())
                    .getTextField().getText() + "\" is not a number.");
        }
        ((SettingsModelNumber) getModel()).setNumberValueString(m_spinner.getValue().toString());
    }
}
