package cz.fentaro.img.knime.heatmap;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import org.knime.core.node.NodeLogger;

/**
 * Class for generating heatmap images from double[][] matrices.
 * 
 */
public class HeatMap implements Serializable {

	private static final long serialVersionUID = -5668963499965020417L;

	private static final NodeLogger logger = NodeLogger.getLogger(HeatmapNodeModel.class);

	/**
	 * The default number of rows in a heatmap.
	 */
	public static final int DEFAULT_ROWS = 16;
	/**
	 * The default number of columns in a heatmap.
	 */
	public static final int DEFAULT_COLS = 24;

	// Starting hue (red).
	public static final double hueStart = 0;
	// Ending hue (blue).
	public static final double hueStop = 2.0 / 3;

	/** The id of the Heatmap. It does not change after construction. */
	protected int id;

	/** The values */
	protected double[][] values;

	/** Description of this heatmap */
	protected String label;

	/**
	 * The minimum value of a specific heatmap.
	 * All colors to be rendered are from range <min, max>, where min is the lowest possible value and max is the highest possible.
	 * Usually from read data, but they can be set by the user.
	 */
	private double min;
	/** The maximum value of a specific heatmap, usually from read data */
	private double max;
	/**
	 * Cache of the generated image.
	 * 
	 * <p>
	 * Only the output of {@link #getImage()} is cached, not that of {@link #getScaledImage(double)} nor {@link #getImage(int, int)}
	 */
	protected transient BufferedImage image;

	/**
	 * The actually initialized number columns (not the theoretical number).
	 */
	protected int cols;
	/**
	 * The actually initialized number rows (not the theoretical number).
	 */
	protected int rows;
	
	public int getId() {
		return id;
	}

	/**
	 * Creates a heatmap with the given values, the given label and id.
	 * All heatmaps created by this constructor have set automatically
	 * minimum and maximum range to the highest and lowest value of the given values.
	 * 
	 * @param values the heatmap values.
	 * @param label the heatmap label
	 * @param id   the heatmap id
	 */
	public HeatMap(double[][] values, String label, int id) {
		this(values, id);
		this.label = label;
	}


	/**
	 * Creates a heatmap with the given values and the given id.
	 * All heatmaps created by this constructor have set automatically
	 * minimum and maximum range to the highest and lowest value of the given values.
	 * 
	 * @param values the heatmap values.
	 * @param id     the heatmap id
	 */
	public HeatMap(double[][] values, int id) {
		// The 0 to 1 range here is a placeholder. findMinMax replaces it with the real extremes.
		this(values, 0.0, 1.0, id);
		findMinMax();
	}


	/**
	 * Creates a heatmap with the given paramters.
	 * @param values Heatmap values
	 * @param min Minimum in the range for the values. It can be easily set or found later with {@link #findMinMax()}.
	 * @param max Maximum in the range for the values. It can be easily set or found later with {@link #findMinMax()}.
	 * @param id Id of the heatmap
	 */
	public HeatMap(double[][] values, double min, double max, int id) {
		this.id = id;
		this.values = values;

		this.min = min;
		this.max = max;

		updateRowsCols();
	}

	public HeatMap(String label, int id) {
		this.label = label;
		this.id = id;
		// The first index is the column, so this gives 24 columns by 16 rows of zeros. Min and max
		// stay 0 until setValue, setMin or setMax change them.
		values = new double[DEFAULT_COLS][DEFAULT_ROWS];
		updateRowsCols();
	}


	public int getColumns() {
		return cols;
	}

	public int getRows() {
		return rows;
	}


	/**
	 * The row count is taken from the first column, so every column is expected to be the same
	 * length. An empty outer array gives 0 by 0.
	 */
	public void updateRowsCols() {
		cols = values.length;
		if (cols == 0) {
			rows = 0;
		} else {
			rows = values[0].length;
		}
	}


	public double getMin() {
		return min;
	}


	public double getMax() {
		return max;
	}


	public void setMin(double min) {
		this.min = min;
	}


	public void setMax(double max) {
		this.max = max;
	}


	public String getLabel() {
		return label;
	}


	/**
	 * @return the cached image if exists, if not creates the image with the source dimensions (no scaling).
	 * This operation is expensive, so first call it after all set* (like {@link #setValue(double, int, int)}) calls are made.
	 */
	public BufferedImage getImage() {
		if (image == null)
			image = createImage();
		return image;
	}


	/**
	 * Gets a scaled or enlarged image from this heat map.
	 * @param factor The factor of enlargement for the image
	 * @return a scaled version of this heat map image.
	 */
	public BufferedImage getScaledImage(double factor) {
		// The size is truncated by the int cast. For example, 3 columns at factor 2.5 give a width
		// of 7 px.
		int width = (int) (getColumns() * factor);
		int height = (int) (getRows() * factor);
		// don't use cache for differently scaled Images
		return getImage(width, height);
	}

	/**
	 * Gets an image with non-proportional dimensions.
	 * The aspect ratio is not preserved!
	 * @param width
	 * @param height
	 * @return non necessaritly scaled image of fixed dimensions
	 */
	public BufferedImage getImage(int width, int height) {
		return createImage(width, height);
	}


	/**
	 * Creates heat image from the values.
	 * The dimensions of the image are as of the values.
	 * @return created BufferedImage
	 */
	protected BufferedImage createImage() {
		BufferedImage image = new BufferedImage(getColumns(), getRows(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		paint(g);
		g.dispose();
		return image;
	}


	/**
	 * <p>
	 * Creates heat image from the values. The size of the image may be different than the size of the values.
	 * if the scale should not be preserved.
	 * <p>
	 *
	 * @param width
	 *            wanted width of the new image (doesn't depend on actual size of the source image)
	 * @param height
	 *            wanted height
	 * @return created BufferedImage
	 */
	protected BufferedImage createImage(int width, int height) {
		BufferedImage toReturn = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// Nearest neighbour copies each source pixel into a solid block. Each cell stays one flat
		// colour instead of being blended with its neighbours.
		Graphics2D toReturnGraphics = toReturn.createGraphics();
		// NEAREST_NEIGHBOR is fast, but still good enough for scaling of the heatmaps
		toReturnGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				                  RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

		// Scaling always starts from the one-pixel-per-cell image, which is built once and reused.
		BufferedImage image = getImage(); // Cached / non-scaled(!) version

		// drawImage scales according the values given
		toReturnGraphics.drawImage(image,
				   0, 0, toReturn.getWidth(), toReturn.getHeight(),
				   0, 0, image.getWidth(), image.getHeight(), null);
		toReturnGraphics.dispose();

		return toReturn;
	}


	/**
	 * Paints the image from {@link #values}.
	 * Values equal to -1 are painted white.
	 * 
	 * @param g Graphics to paint the heatmap into.
	 */
	public void paint(Graphics2D g) {
		for (int x = 0; x < getColumns(); x++) {
			for (int y = 0; y < getRows(); y++) {
				double value = values[x][y];
				float saturation = 1;
				// A value of exactly -1 gets saturation 0, which with brightness 1 is white
				// whatever its hue.
				if (value == -1) {
					saturation = 0;
				}
				g.setColor(Color.getHSBColor((float) normValue(value), saturation, 1));
				g.fillRect(x, y, 1, 1);
			}
		}
	}


	/**
	 * Normalizes value so that it's in the range from start hue to stop hue.
	 * All colors to be rendered are from range (min,max)
	 * The minimum color corresponds to min and maximum color corresponds to max. Other
	 * values are colored by color between minimum and maximum color that has appropirate hue.
	 * <ul>
	 * 	<li>if value smaller then min, then it is treatead same as min</li>
	 * 	<li>if value is bigger then max, then is is treated same as max</li>
	 * </ul>
	 * 
	 * @param val value to evaluate.
	 * @return normalized value, belonging into the required range of hues
	 */
	public double normValue(double val) {
		// This requires max greater than min, since max minus min is the divisor below. Values
		// outside the range are clamped first. For min 0 and max 10, a value of 10 gives hue 0
		// (red), 0 gives 2/3 (blue) and 5 gives 1/3.
		assert max > min;
		if (val > max) {
			val = max;
		} else if (val < min) {
			val = min;
		}
		double hueSize = hueStop - hueStart;
		// substract from 1 so that the lowest values are blue and the highest red
		return hueSize * (1 - ((val - min) / (max - min)));
	}


	/**
	 * Updates the max and min values according to actual values.
	 * @see #setMax(double)
	 */
	public void findMinMax() {
		// This starts from the first cell, so it needs at least one column and one row.
		double max = values[0][0];
		double min = values[0][0];
		for (int x = 0; x < getColumns(); x++) {
			for (int y = 0; y < getRows(); y++) {
				if (values[x][y] > max) {
					max = values[x][y];
					assert values[x][y] >= min;
				} else if (values[x][y] < min) {
					min = values[x][y];
				}
			}
		}
		setMin(min);
		setMax(max);
	}


	/**
	 * Sets one (any) value at the wellcol-wellrow position. Updates min and max of the map,
	 * if value is greater or smaller then the current min or max. If this method is used for values bigger then the range <min,max> of
	 * HeatMap, then some values may not be shown correctly. Resizes the values array if needed, except for a negative parameter.
	 * @param value value to set at col - row position
	 * @param wellcol column
	 * @param wellrow row
	 * @throws IllegalArgumentException if wellcol or wellrow is negative.
	 */
	public void setValue(double value, int wellcol, int wellrow) {
		// The cached image is cleared before any change, so the next getImage repaints.
		invalidateImage();
		if (wellcol < 0 || wellrow < 0)
			throw new IllegalArgumentException("Row and column must not be negative");
		try {
			// The write is tried first. Only an out-of-range index leads to growing the array.
			values[wellcol][wellrow] = value;
		} catch (ArrayIndexOutOfBoundsException e) {
			// checking if the needed size
			int newCols = values.length;
			int newRows = values[0].length;
			if (wellcol + 1 > getColumns()) {
				logger.debug("wellcol (" + wellcol + ") > actual # of columns");
				// Each dimension grows to at least double its size, so repeated appends stay
				// cheap. With 24 columns, setting column 30 grows the array to 48 columns, and
				// column 60 grows it to 61.
				newCols = Math.max(newCols * 2, wellcol + 1);
			}
			if (wellrow + 1 > getRows()) {
				logger.debug("wellrow (" + wellrow + ") > actual # of rows");
				newRows = Math.max(newRows * 2, wellrow + 1);
			}
			double[][] newVals = new double[newCols][newRows];
			// Old values keep their [column][row] positions, and the new cells start at 0.
			arrayCopy2D(values, newVals);

			// set the new values
			values = newVals;
			values[wellcol][wellrow] = value;

			updateRowsCols();
		}
		// if the set value is below/above current limits, then update min/max
		if (value > max)
			max = value;
		if (value < min)
			min = value;
	}


	private void invalidateImage() {
		this.image = null;
	}
	

	/**
	 * Copies two dim array into another. Used when internal structure should be
	 * extended.
	 * 
	 * @param from
	 *            source arr
	 * @param to
	 *            destination arr
	 */
	public static void arrayCopy2D(double[][] from, double[][] to) throws ArrayIndexOutOfBoundsException {
		// The column length is taken from the first source column. The destination must be at
		// least as large in both dimensions, or an ArrayIndexOutOfBoundsException is thrown.
		for (int i = 0; i < from.length; i++) {
			for (int j = 0; j < from[0].length; j++) {
				to[i][j] = from[i][j];
			}
		}
	}

}
