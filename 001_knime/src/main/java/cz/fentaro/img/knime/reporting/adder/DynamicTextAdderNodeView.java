package cz.fentaro.img.knime.reporting.adder;

import org.knime.core.node.NodeView;

/**
 * <code>NodeView</code> for the "DynamicTextAdder" Node.
 * Allows users to add a bit of text to the first column of an input DataTable according
 * to preference. Supports setting the value of variables within the text using a 
 * DataTable of pairs of variables (column 0) and desired values (column 1).
 * 
 *
 */
public class DynamicTextAdderNodeView extends NodeView<DynamicTextAdderNodeModel> {

    /**
     * Creates a new view.
     * 
     * @param nodeModel The model (class: {@link DynamicTextAdderNodeModel})
     */
    protected DynamicTextAdderNodeView(final DynamicTextAdderNodeModel nodeModel) {
        super(nodeModel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void modelChanged() {
        // This view shows nothing of its own; the assertion only checks that a model is attached
        // and runs only when assertions are enabled.
        DynamicTextAdderNodeModel nodeModel = getNodeModel();
        assert nodeModel != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onClose() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onOpen() {
    }

}
