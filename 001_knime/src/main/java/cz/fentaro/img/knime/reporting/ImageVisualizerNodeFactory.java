/*
 * Factory that connects the ImageVisualizer node's model, its single view and its settings dialog.
 * The framework calls createNodeModel first, then passes that model to createNodeView, so the view
 * reads the same instance that execution fills.
 */
package cz.fentaro.img.knime.reporting;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <code>NodeFactory</code> for the "ImageVisualizer" Node.
 * 
 *
 */
public class ImageVisualizerNodeFactory 
        extends NodeFactory<ImageVisualizerNodeModel> {

    /**
     * {@inheritDoc}
     */
    @Override
    public ImageVisualizerNodeModel createNodeModel() {
        return new ImageVisualizerNodeModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNrNodeViews() {
        // Exactly one view, so createNodeView ignores viewIndex and only index 0 is expected.
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeView<ImageVisualizerNodeModel> createNodeView(
            final int viewIndex,
            final ImageVisualizerNodeModel nodeModel) {
        return new ImageVisualizerNodeView(nodeModel);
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
        return new ImageVisualizerNodeDialog();
    }

}
