/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import javax.swing.JLabel;

/**
 * A label in a dialog; it edits no setting.
 */
public class DialogComponentLabel extends DialogComponent {

    /**
     * @param text the text shown
     */
    public DialogComponentLabel(final String text) {
        super(null);
        getComponentPanel().add(new JLabel(text));
    }

    @Override
    protected void updateComponent() {
    }

    @Override
    protected void updateModel() {
    }
}
