/*
 * Supplies the KNIME framework with the Heatmap node's parts: KNIME asks this factory for a new
 * model, then for views built on that same model, and for a settings dialog.
 */
package cz.fentaro.img.knime.heatmap;

import org.knime.core.node.NodeDialogPane;
import org.knime.core.node.NodeFactory;
import org.knime.core.node.NodeView;

/**
 * <code>NodeFactory</code> for the "Heatmap" Node.
 * Creates HeatMaps from data in the input table.
 *
 */
public class HeatmapNodeFactory 
        extends NodeFactory<HeatmapNodeModel> {

    /**
     * {@inheritDoc}
     */
    @Override
    public HeatmapNodeModel createNodeModel() {
        return new HeatmapNodeModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNrNodeViews() {
        // One view, so KNIME requests only view index 0.
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeView<HeatmapNodeModel> createNodeView(final int viewIndex,
            final HeatmapNodeModel nodeModel) {
        // viewIndex is ignored; each call builds a fresh view bound to the given model.
        return new HeatmapNodeView(nodeModel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasDialog() {
        // Returning true makes KNIME call createNodeDialogPane for the node's configuration.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NodeDialogPane createNodeDialogPane() {
        return new HeatmapNodeDialog();
    }

}
