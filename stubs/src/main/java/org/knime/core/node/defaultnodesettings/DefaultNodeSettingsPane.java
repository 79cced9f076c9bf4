/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node.defaultnodesettings;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.knime.core.node.InvalidSettingsException;
import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeSettingsRO;
import org.knime.core.node.NodeSettingsWO;

/**
 * A dialog made of {@link DialogComponent}s, placed one below the other, in titled groups, or side by side.
 */
public class DefaultNodeSettingsPane extends NodeDialogPane {

    private final List<DialogComponent> m_components = new ArrayList<>();

    private JPanel m_group;

    private JPanel m_row;

    /** Creates an empty dialog. */
    public DefaultNodeSettingsPane() {
        // All components share one panel, whereas KNIME's pane puts them on an Options tab and
        // lets more tabs be added.
        getPanel().setLayout(new BoxLayout(getPanel(), BoxLayout.Y_AXIS));
    }

    /** @param component the component to add below or beside the last one */
    public void addDialogComponent(final DialogComponent component) {
        m_components.add(component);
        component.refresh();
        JPanel container = m_row != null ? m_row : m_group != null ? m_group : getPanel();
        container.add(component.getComponentPanel());
    }

    /** @param title the title of a new group that takes the components added next */
    public void createNewGroup(final String title) {
        m_group = new JPanel();
        m_group.setLayout(new BoxLayout(m_group, BoxLayout.Y_AXIS));
        m_group.setBorder(BorderFactory.createTitledBorder(title));
        getPanel().add(m_group);
        m_row = null;
    }

    /** Ends the current group: the components added next go below it. */
    public void closeCurrentGroup() {
        m_group = null;
        m_row = null;
    }

    /** @param horizontal whether the components added next go side by side in one row */
    public void setHorizontalPlacement(final boolean horizontal) {
        m_row = null;
        if (horizontal) {
            m_row = new JPanel(new FlowLayout(FlowLayout.LEFT));
            (m_group != null ? m_group : getPanel()).add(m_row);
        }
    }

    @Override
    protected final void loadSettingsFrom(final NodeSettingsRO settings) {
        for (DialogComponent c : m_components) {
            if (c.getModel() != null) {
                try {
                    c.getModel().loadSettingsFrom(settings);
                } catch (InvalidSettingsException e) {
                    // a missing or invalid value leaves the component as it is
                }
            }
            c.refresh();
        }
    }

    @Override
    protected final void saveSettingsTo(final NodeSettingsWO settings) throws InvalidSettingsException {
        for (DialogComponent c : m_components) {
            c.updateModel();
            if (c.getModel() != null) {
                c.getModel().saveSettingsTo(settings);
            }
        }
    }
}
