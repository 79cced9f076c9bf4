/*
 * Shows every heat map held by the model as a labelled image in a scrollable grid with two
 * columns. The grid is filled once, in the constructor, from getHeatMaps.
 */
package cz.fentaro.img.knime.heatmap;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.util.Map.Entry;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.knime.core.node.NodeView;

/**
 * <code>NodeView</code> for the "Heatmap" Node.
 */
public class HeatmapNodeView extends NodeView<HeatmapNodeModel> {

    /**
     * Creates a new view.
     * 
     * @param nodeModel
     *            The model (class: {@link HeatmapNodeModel})
     */
    protected HeatmapNodeView(final HeatmapNodeModel nodeModel) {
        super(nodeModel);

        // create components
        JScrollPane scroll = new JScrollPane();
        // Uses ceil(n / 2) rows; for example, 5 plates give 3 rows. With no plates the row count
        // is 0, which GridLayout accepts because the column count is 2.
        JPanel content = new JPanel(new GridLayout((int) Math.ceil(nodeModel
                .getHeatMaps().size() / 2.0), 2, 10, 20));
        scroll.setViewportView(content);

        content.setMinimumSize(new Dimension(400, 400));
        content.setMaximumSize(new Dimension(400, 4000000));

        for (Entry<Integer, HeatMap> e : nodeModel.getHeatMaps().entrySet()) {
            HeatMap heatmap = e.getValue();
            // Drawn at an explicit scale of 20.0.
            BufferedImage heatmapImage = new AnnotatedHeatMap(heatmap)
                    .getScaledImage(20.0);

            JLabel jlabel = new JLabel(heatmap.getLabel(), new ImageIcon(
                    heatmapImage), JLabel.CENTER);
            content.add(jlabel);
        }
        // set component
        setComponent(scroll);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void modelChanged() {

        // Nothing is rebuilt here, so the grid keeps showing the maps as they were when the view
        // was constructed.
        HeatmapNodeModel nodeModel = getNodeModel();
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
