/*
 * Tells the framework how to build the ImageFromFile node: a fresh ImageFromFileNodeModel, one
 * ImageFromFileNodeView over it, and an ImageFromFileNodeDialog for picking the image path.
 */
package cz.fentaro.img.knime.reporting.file;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <code>NodeFactory</code> for the "ImageFromFile" Node.
 */
public class ImageFromFileNodeFactory 
        extends NodeFactory<ImageFromFileNodeModel> {

    /**
     * {@inheritDoc}
     */
    @Override
    public ImageFromFileNodeModel createNodeModel() {
        return new ImageFromFileNodeModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNrNodeViews() {
        // Exactly one view exists, so the only index createNodeView receives is 0.
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeView<ImageFromFileNodeModel> createNodeView(final int viewIndex,
            final ImageFromFileNodeModel nodeModel) {
        // The index is ignored because there is only one view; each call builds a new view bound
        // to the given model.
        return new ImageFromFileNodeView(nodeModel);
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
        return new ImageFromFileNodeDialog();
    }

}
