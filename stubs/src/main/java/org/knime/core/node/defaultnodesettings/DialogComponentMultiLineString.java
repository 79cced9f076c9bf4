/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.knime.core.node.InvalidSettingsException;

/**
 * A text area for a string setting of several lines.
 */
public class DialogComponentMultiLineString extends DialogComponent {

    private final JTextArea m_area;

    private final String m_label;

    private final boolean m_disallowEmpty;

    /**
     * @param model the setting
     * @param label the text before the area
     */
    public DialogComponentMultiLineString(final SettingsModelString model, final String label) {
        this(model, label, false, 0, 3);
    }

    /**
     * @param model the setting
     * @param label the text before the area
     * @param disallowEmpty whether an empty text is refused
     * @param cols the width of the area in columns, or 0 for the default width
     * @param rows the height of the area in rows
     */
    public DialogComponentMultiLineString(final SettingsModelString model, final String label,
            final boolean disallowEmpty, final int cols, final int rows) {
        super(model);
        m_label = label;
        m_disallowEmpty = disallowEmpty;
        m_area = new JTextArea(rows, cols > 0 ? cols : 30);
        getComponentPanel().add(new JLabel(label));
        getComponentPanel().add(new JScrollPane(m_area));
    }

    @Override
    protected void updateComponent() {
        m_area.setText(((SettingsModelString) getModel()).getStringValue());
    }

    @Override
    protected void updateModel() throws InvalidSettingsException {
        if (m_disallowEmpty && m_area.getText().isEmpty()) {
            throw new InvalidSettingsException(m_label + " must not be empty.");
        }
        ((SettingsModelString) getModel()).setStringValue(m_area.getText());
    }
}
