/*
 * Factory the host uses to create the TableAdder model and its settings dialog; the node offers no
 * views.
 */
package cz.fentaro.img.knime.reporting.adder;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <code>NodeFactory</code> for the "TableAdder" Node.
 */
public class TableAdderNodeFactory 
        extends NodeFactory<TableAdderNodeModel> {

    /**
     * {@inheritDoc}
     */
    @Override
    public TableAdderNodeModel createNodeModel() {
        return new TableAdderNodeModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNrNodeViews() {
        // With zero views, a host that loops up to this count never calls createNodeView.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeView<TableAdderNodeModel> createNodeView(final int viewIndex,
            final TableAdderNodeModel nodeModel) {
        // Reached only if a view is requested anyway: with assertions enabled this throws,
        // otherwise null is returned.
        assert false;
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasDialog() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeDialogPane createNodeDialogPane() {
        return new TableAdderNodeDialog();
    }

}
