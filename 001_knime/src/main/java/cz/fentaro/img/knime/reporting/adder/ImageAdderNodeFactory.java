/*
 * Factory for the ImageAdder node, which has a settings dialog and no views. The framework creates
 * the model and dialog through it, and it reports zero views, so createNodeView is not expected to
 * be called.
 */
package cz.fentaro.img.knime.reporting.adder;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <code>NodeFactory</code> for the "ImageAdder" Node.
 * 
 *
 */
public class ImageAdderNodeFactory 
        extends NodeFactory<ImageAdderNodeModel> {

    /**
     * {@inheritDoc}
     */
    @Override
    public ImageAdderNodeModel createNodeModel() {
        return new ImageAdderNodeModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNrNodeViews() {
        // Zero views, so the framework should never request one.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeView<ImageAdderNodeModel> createNodeView(final int viewIndex,
            final ImageAdderNodeModel nodeModel) {
        // If it is called anyway, this assertion fails when assertions are enabled; otherwise null
        // is returned.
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
        // hasDialog returns true, so the framework will ask for this pane.
        return new ImageAdderNodeDialog();
    }

}
