/*
 * Tells the framework how to build the TextAdder node: a fresh TextAdderNodeModel per node, a
 * TextAdderNodeDialog for its settings, and no views.
 */
package cz.fentaro.img.knime.reporting.adder;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <code>NodeFactory</code> for the "TextAdder" Node.
 */
public class TextAdderNodeFactory 
        extends NodeFactory<TextAdderNodeModel> {

    /**
     * {@inheritDoc}
     */
    @Override
    public TextAdderNodeModel createNodeModel() {
        return new TextAdderNodeModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNrNodeViews() {
        // No views are declared, so createNodeView has no valid index to be asked for.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeView<TextAdderNodeModel> createNodeView(final int viewIndex,
            final TextAdderNodeModel nodeModel) {
    	// Any call here is unexpected: with assertions enabled it fails at once, otherwise it
    	// yields null.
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
        return new TextAdderNodeDialog();
    }

}
