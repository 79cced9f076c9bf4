/*
 * Shows the model's image files as a scrollable grid, laid out with the model's column count and
 * optional width and height settings, which are read once when the view is built. Files that
 * cannot be decoded are logged and skipped.
 */
package cz.fentaro.img.knime.reporting;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.knime.core.node.NodeLogger;
import org.knime.core.node.NodeView;

/**
 * <code>NodeView</code> for the "ImageVisualizer" Node.
 * 
 *
 */
public class ImageVisualizerNodeView extends NodeView<ImageVisualizerNodeModel> {
	
	private static final NodeLogger logger = NodeLogger.getLogger(ImageVisualizerNodeView.class);

	/**
	 * Creates a new view.
	 * 
	 * @param nodeModel
	 *            The model (class: {@link ImageVisualizerNodeModel})
	 */
	protected ImageVisualizerNodeView(final ImageVisualizerNodeModel nodeModel) {
		super(nodeModel);
		JScrollPane scroll = new JScrollPane();
		int cols = nodeModel.m_cols.getIntValue();
		// Zero rows lets the grid add rows as needed while the column count stays fixed; 10 and 20
		// are the horizontal and vertical gaps in pixels.
		JPanel content = new JPanel(new GridLayout(0, cols, 10, 20));
		int width = nodeModel.m_width.getIntValue();
		int height = nodeModel.m_height.getIntValue();
		// A non-positive size becomes -1, which getScaledInstance fills in to keep the aspect
		// ratio; for example, width 200 with height 0 scales proportionally to 200 pixels wide.
		if (width <= 0)
			width = -1;
		if (height <= 0)
			height = -1;
		for (String filename : nodeModel.getFilenames()) {
			try {
				BufferedImage image = ImageIO.read(new File(filename));
				// no registered reader could decode the file
				if (image == null) {
					logger.error("Can't read file \"" + filename + "\".");
					continue;
				}
				Image i = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
				content.add(new JLabel(new ImageIcon(i)));
			} catch (IOException e) {
				logger.error("Can't read file \"" + filename + "\".");
			}
		}
		// The scroll pane is installed only when at least one image loaded.
		if(content.getComponentCount()>0){
			scroll.setViewportView(content);
			setComponent(scroll);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void modelChanged() {
		ImageVisualizerNodeModel nodeModel = getNodeModel();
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
