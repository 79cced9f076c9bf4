/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * A text field for a path setting, with a button that opens a file chooser.
 */
public class DialogComponentFileChooser extends DialogComponent {

    private final JTextField m_field = new JTextField(30);

    /**
     * @param model the setting
     * @param historyID the name of the chooser's history (the stand-in keeps none)
     * @param dialogType {@link JFileChooser#OPEN_DIALOG} or {@link JFileChooser#SAVE_DIALOG}
     * @param directoryOnly whether only directories can be chosen
     */
    public DialogComponentFileChooser(final SettingsModelString model, final String historyID,
            final int dialogType, final boolean directoryOnly) {
        super(model);
        JButton browse = new JButton("Browse...");
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(m_field.getText());
            chooser.setDialogType(dialogType);
            if (directoryOnly) {
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            }
            if (chooser.showDialog(getComponentPanel(), null) == JFileChooser.APPROVE_OPTION) {
                m_field.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        });
        getComponentPanel().add(m_field);
        getComponentPanel().add(browse);
    }

    /** @param title the title of the border around the component */
    public void setBorderTitle(final String title) {
        getComponentPanel().setBorder(BorderFactory.createTitledBorder(title));
    }

    @Override
    protected void updateComponent() {
        m_field.setText(((SettingsModelString) getModel()).getStringValue());
    }

    @Override
    protected void updateModel() {
        ((SettingsModelString) getModel()).setStringValue(m_field.getText());
    }
}
