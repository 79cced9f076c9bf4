package cz.fentaro.img.knime.reporting.adder;

/**
 * <code>NodeDialog</code> for the "DynamicTextAdder" Node.
 * Identical to its parent - {@link TextAdderNodeDialog}.
 *
 * This node dialog derives from {@link DefaultNodeSettingsPane} which allows
 * creation of a simple dialog with standard components. If you need a more 
 * complex dialog please derive directly from 
 * {@link org.knime.core.node.NodeDialogPane}.
 */
public class DynamicTextAdderNodeDialog extends TextAdderNodeDialog {
    
    /**
     * New dialog pane for configuring the node. The dialog created here
     * will show up when double clicking on a node in KNIME Analytics Platform.
     */
    protected DynamicTextAdderNodeDialog() {
    }
}
