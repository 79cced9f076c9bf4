/* Stand-in for KNIME Analytics Platform (org.knime.core), written for the plug-ins of this project. */
package org.knime.core.node;

/**
 * Creates a node's model, views and dialog.
 *
 * @param <T> the node's model
 */
public abstract class NodeFactory<T extends NodeModel> {

    /** @return a new model */
    public abstract T createNodeModel();

    /** @return the number of views */
    public abstract int getNrNodeViews();

    /**
     * @param viewIndex the index of the view
     * @param nodeModel the model it shows
     * @return a new view
     */
    public abstract NodeView<T> createNodeView(int viewIndex, T nodeModel);

    /** @return whether the node has a dialog */
    public abstract boolean hasDialog();

    /** @return a new dialog */
    public abstract NodeDialogPane createNodeDialogPane();
}
