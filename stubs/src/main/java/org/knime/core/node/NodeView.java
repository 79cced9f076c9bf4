/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node;

import java.awt.Component;

/**
 * A view of a node's model, shown in a window.
 *
 * @param <T> the node's model
 */
public abstract class NodeView<T extends NodeModel> {

    private final T m_nodeModel;

    private Component m_component;

    /**
     * @param nodeModel the model to show
     */
    protected NodeView(final T nodeModel) {
        m_nodeModel = nodeModel;
    }

    /** @return the model shown */
    protected T getNodeModel() {
        return m_nodeModel;
    }

    /** @param component what the window shows */
    protected void setComponent(final Component component) {
        m_component = component;
    }

    /** @return what the window shows, or null if nothing was set */
    public Component getComponent() {
        return m_component;
    }

    /** Called when the model has changed. */
    protected abstract void modelChanged();

    /** Called when the window opens. */
    protected abstract void onOpen();

    /** Called when the window closes. */
    protected abstract void onClose();
}
