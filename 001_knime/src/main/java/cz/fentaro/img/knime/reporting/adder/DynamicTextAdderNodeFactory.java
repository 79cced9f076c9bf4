package cz.fentaro.img.knime.reporting.adder;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <code>NodeFactory</code> for the "DynamicTextAdder" Node.
 * 
 * Allows users to add a paragraph of text to the first column of an input DataTable according
 * to preference
 */
public class DynamicTextAdderNodeFactory 
        extends NodeFactory<DynamicTextAdderNodeModel> {

    /**
     * {@inheritDoc}
     */
    @Override
    public DynamicTextAdderNodeModel createNodeModel() {
        return new DynamicTextAdderNodeModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNrNodeViews() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeView<DynamicTextAdderNodeModel> createNodeView(final int viewIndex,
            final DynamicTextAdderNodeModel nodeModel) {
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
        return new DynamicTextAdderNodeDialog();
    }

}
