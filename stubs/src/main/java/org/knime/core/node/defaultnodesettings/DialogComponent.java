/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.knime.core.node.InvalidSettingsException;

/**
 * A widget of a dialog, bound both ways to its settings model: it shows the model's value and writes its own
 * back, and it is disabled while the model is.
 */
public abstract class DialogComponent {

    private final SettingsModel m_model;

    private final JPanel m_panel = new JPanel();

    /**
     * @param model the model edited, or null for a component that edits none
     */
    protected DialogComponent(final SettingsModel model) {
        m_model = model;
        if (model != null) {
            model.addChangeListener(e -> refresh());
        }
    }

    /** @return the panel that holds the widgets */
    public JPanel getComponentPanel() {
        return m_panel;
    }

    /** @return the model edited, or null */
    public SettingsModel getModel() {
        return m_model;
    }

    /** Shows the model's value in the widgets. */
    protected abstract void updateComponent();

    /**
     * Writes the widgets' value into the model.
     *
     * @throws InvalidSettingsException if the widgets hold no valid value
     */
    protected abstract void updateModel() throws InvalidSettingsException;

    /** Shows the model's value and enabled state. */
    void refresh() {
        updateComponent();
        forEachWidget(m_panel, c -> c.setEnabled(m_model == null || m_model.isEnabled()));
    }

    /** @param text the tool tip of the widgets */
    public void setToolTipText(final String text) {
        forEachWidget(m_panel, c -> c.setToolTipText(text));
    }

    private static void forEachWidget(final Container container, final Consumer<JComponent> action) {
        for (Component c : container.getComponents()) {
            if (c instanceof JComponent) {
                action.accept((JComponent) c);
                forEachWidget((JComponent) c, action);
            }
        }
    }
}
