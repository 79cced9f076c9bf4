package cz.fentaro.img.knime.heatmap;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Annotated (has labels, title and scale) heatmap generated from {@link HeatMap}.
 * 
 */
public class AnnotatedHeatMap  {
	public static final double DEFAULT_SCALE_FACTOR = 25.0;

	private static final long serialVersionUID = 8796972373726639277L;

	// below is cached so that it can be used in drawTitle and drawGrid
	private transient int lBorder;
	private transient int rBorder;
	private transient int upBorder;
	private transient int downBorder;
	private transient int w;
	private transient int h;
	private transient double factor;
	
	/** Source heatmap */
	protected HeatMap heatmap;

	/**
	 * From HeatMap hm a new AnnotatedHeatMap is created.
	 * @param hm A HeatMap to create this AnnotatedHeatMap from. hm is not copied, so changing values in hm will change values in this AnnotatedHeatMap too.
	 */ 
	public AnnotatedHeatMap(HeatMap hm) {
		heatmap = hm;
	}

	public int getId() {
		return heatmap.getId();
	}

	
	/**
	 * The layout fields are filled at the start of this method, and drawTitle and drawGrid read
	 * them. Both must run after the fields are set. With factor 25 the borders are 25 px left and
	 * right, 40 px on top and 75 px below.
	 */
	public BufferedImage getScaledImage(double factor) {
		// Create background (alloc space for labels around HeatMap)
		// lBorder, rBorder, upBorder, downBorder = nr of px around HeatMap where labels, title etc. are drawn
		// For the bottom border (for the scale) allocate 3 lines
		// For the top border (for title) allocate 1.6 line = 0.8*2
		BufferedImage hm = heatmap.getScaledImage(factor);
		w = hm.getWidth();
		h = hm.getHeight();
		this.factor = factor;
		lBorder = (int) factor;
		rBorder = (int) factor;
		upBorder = (int) (0.8 * 2 * factor);
		downBorder = (int) (3 * factor);
		BufferedImage i = new BufferedImage(w + lBorder + rBorder, h + upBorder + downBorder, hm.getType());
		Graphics2D g = i.createGraphics();

		// fill all the image with white
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, i.getWidth(), i.getHeight());
		g.setColor(Color.BLACK);


		// draw heat map itself
		g.drawImage(hm, lBorder, upBorder, lBorder + w, upBorder + h, // dest
		            0, 0, w, h,   // src
		            null);


			// draw labels etc.
			drawTitle(g);
			drawGrid(g);
			// The scale starts five cells in from the left and is ten cells narrower than the map.
			// With 24 columns at factor 25 that is 350 px wide. Its top is 1.5 factor below the
			// map, under the column labels, and it ends 2.5 factor below the map, inside the
			// 3-factor bottom border.
			drawScale(g,
						(int)(lBorder + 5 * factor),
			            (int)(upBorder + h + 1.5*factor),  // #of pixs from left, #of pixs from top
			            (int)((heatmap.getColumns()-2*5) * factor),
			            (int)factor,
			            heatmap.getMin(), heatmap.getMax() );

		g.dispose();
		return i;
	}

	private void drawTitle(Graphics2D g) {
		g.setColor(Color.BLACK);
		double centerX = (w + lBorder + rBorder)/2.0;
		double centerY = 0.8 * factor;
		g.setFont(new Font("SansSerif", Font.BOLD, 14));
		String title = "Plate id: " + getId(); //$NON-NLS-1$
		if (heatmap.getLabel() != null && !heatmap.getLabel().equals("")) //$NON-NLS-1$
			title = heatmap.getLabel() + " " + title; //$NON-NLS-1$
		drawCenteredString(g, title, centerX, centerY);
	}


	private void drawGrid(Graphics2D g) {
		g.setColor(Color.BLACK);
		// draw outer border
		g.drawRect(lBorder, upBorder, w, h);

		// draw row and column labels and the grid lines
		Font font = new Font("SansSerif", Font.PLAIN, 14);
		g.setFont(font);

		for (int y = 0; y < heatmap.getRows(); y++) {
			// Row y is labelled 'A' plus y, so row 0 is A and row 1 is B.
			String row = Character.toString((char) ('A' + y));

			// draw row label
			drawCenteredString(g, row, (float) (lBorder - 0.5*factor), (float) ((y + 0.5) * factor + upBorder));

			// draw line above the row
			g.drawLine(lBorder, upBorder + (int) (factor * (y)), lBorder + w, upBorder + (int) (factor * (y)));
		}

		// Columns are labelled from 1. Each pass draws the line on the right edge of column x.
		for (int x = 1; x <= heatmap.getColumns(); x++) {

			// draw col label
			drawCenteredString(g, String.valueOf(x), (float) (lBorder + (x - 0.5) * factor), (float) (h + upBorder + factor/2));

			// draw line after the col
			g.drawLine(lBorder + (int) (factor * (x)), upBorder, lBorder + (int) (factor * (x)), upBorder + h);
		}
	}


	/**
	 * Draws a color scale.
	 * All coordinates and sizes are in pixels.
	 * @param g Graphics2D to draw
	 * @param x left coordinate    		where the scale should start
	 * @param y upper coordinate
	 * @param w total width
	 * @param h total height
	 */
	public static void drawScale(Graphics2D g, int x, int y, int w, int h, double min, double max) {
		// background
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(x, y, w, h);

		// cache font and border-rendering thing
		Font font = g.getFont();
		FontRenderContext frc = g.getFontRenderContext();

		g.setColor(Color.black);
		// Rounded to one decimal place only for the label. The colours are not affected.
		double rMin = Math.round(min*10) / 10.0; // cuts to one decimal place
		Rectangle2D minBounds = font.getStringBounds(String.valueOf(rMin), frc);
		drawCenteredString(g, String.valueOf(rMin), x + 4 + minBounds.getWidth() / 2.0, y + h / 2.0);
		// cuts to one decimal place
		double rMax = Math.round(max*10) / 10.0;
		Rectangle2D maxBounds = font.getStringBounds(String.valueOf(rMax), frc);
		drawCenteredString(g, String.valueOf(rMax), x + w - 4 - maxBounds.getWidth() / 2.0, y + h / 2.0);

		// draw the scale:
		int startScale = x + 8 + (int) minBounds.getWidth();
		int endScale = x + w - 8 - (int) maxBounds.getWidth();
		int scaleLength = endScale - startScale;

		// This matches HeatMap.normValue. Segment 0 gets hue 2/3 (blue) at the min end, and
		// segment 255 gets hue 0 (red) at the max end.
		double colorStep = (HeatMap.hueStop - HeatMap.hueStart) / 255; // hue step, 255 steps span the hue range of the heatmap
		double xStep = scaleLength / 256.0; // 256 = number of color segments
		for (int i = 0; i < 256; i++) {
			g.setColor(Color.getHSBColor((float) colorStep * (255 - i), 1, 1));
			// +1 so that neighbouring segments leave no gaps
			g.fillRect((int) (xStep * i) + startScale, y + 4, (int) xStep + 1, h - 8);
		}

		// boundaries of the scale
		g.setColor(Color.black);
		g.drawRect(startScale - 1, y + 4 - 1, scaleLength + 1, h - 8);
	}

	/**
	 * @return a scaled image with the default scaling factor.
	 */
	public BufferedImage getScaledImage() {
		return getScaledImage(DEFAULT_SCALE_FACTOR);
	}

	/**
	 * draws a String centered on the x,y coords.
	 * 
	 * @param g Graphics2D to draw the String
	 * @param text the String
	 * @param x coordinate of the String center
	 * @param y coordinate of the String center
	 */
	public static void drawCenteredString(Graphics2D g, String text, double x, double y) {
		FontRenderContext frc = g.getFontRenderContext();
		Font font = g.getFont();
		// determine border's of the string
		Rectangle2D bounds = font.getStringBounds(text, frc);
		float w = (float) bounds.getWidth();
		float h = (float) bounds.getHeight();
		// compute the offset of the string's origin
		x = x - bounds.getX() - (w / 2.0);
		y = y - bounds.getY() - (h / 2.0);
		g.drawString(text, (float) x, (float) y);
	}
}
