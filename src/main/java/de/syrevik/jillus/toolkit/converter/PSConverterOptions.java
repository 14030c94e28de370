package de.syrevik.jillus.toolkit.converter;

import java.awt.geom.Point2D;
import java.util.Hashtable;

/**
 * Options for the {@link PSConverter}.
 */
public class PSConverterOptions extends ConverterOptions {

	/**
	 * Paper size 8.5 x 11 inches.
	 */
	public static int PAPER_SIZE_0 = 0;
	/**
	 * Paper size 11 x 17 inches.
	 */
	public static int PAPER_SIZE_1 = 1;
	/**
	 * Paper size 17 x 22 inches.
	 */
	public static int PAPER_SIZE_2 = 2;
	/**
	 * Paper size 22 x 34 inches.
	 */
	public static int PAPER_SIZE_3 = 3;
	/**
	 * Paper size 34 x 44 inches.
	 */
	public static int PAPER_SIZE_4 = 4;
	/**
	 * Paper size 33.11 x 46.81 inches.
	 */
	public static int PAPER_SIZE_5 = 5;
	/**
	 * Paper size 23.39 x 33.11 inches.
	 */
	public static int PAPER_SIZE_6 = 6;
	/**
	 * Paper size 16.54 x 23.39 inches.
	 */
	public static int PAPER_SIZE_7 = 7;
	/**
	 * Paper size 11.69 x 16.54 inches.
	 */
	public static int PAPER_SIZE_8 = 8;
	/**
	 * Paper size 8.27 x 11.69 inches.
	 */
	public static int PAPER_SIZE_9 = 9;
	/**
	 * Paper size 5.83 x 8.27 inches.
	 */
	public static int PAPER_SIZE_10 = 10;
	/**
	 * Paper size 4.13 x 5.83 inches.
	 */
	public static int PAPER_SIZE_11 = 11;
	/**
	 * Paper size 2.91 x 4.13 inches.
	 */
	public static int PAPER_SIZE_12 = 12;
	/**
	 * Paper size 2.07 x 2.91 inches.
	 */
	public static int PAPER_SIZE_13 = 13;
	/**
	 * Paper size 1.46 x 2.07 inches.
	 */
	public static int PAPER_SIZE_14 = 14;
	/**
	 * Paper size 1.03 x 1.46 inches.
	 */
	public static int PAPER_SIZE_15 = 15;
	/**
	 * Paper size 39.37 x 55.67 inches.
	 */
	public static int PAPER_SIZE_16 = 16;
	/**
	 * Paper size 27.83 x 39.37 inches.
	 */
	public static int PAPER_SIZE_17 = 17;
	/**
	 * Paper size 19.68 x 27.83 inches.
	 */
	public static int PAPER_SIZE_18 = 18;
	/**
	 * Paper size 13.9 x 19.68 inches.
	 */
	public static int PAPER_SIZE_19 = 19;
	/**
	 * Paper size 9.84 x 13.9 inches.
	 */
	public static int PAPER_SIZE_20 = 20;
	/**
	 * Paper size 6.93 x 9.84 inches.
	 */
	public static int PAPER_SIZE_21 = 21;
	/**
	 * Paper size 4.92 x 6.93 inches.
	 */
	public static int PAPER_SIZE_22 = 22;
	/**
	 * Paper size 3.46 x 4.92 inches.
	 */
	public static int PAPER_SIZE_23 = 23;
	/**
	 * Paper size 2.44 x 3.46 inches.
	 */
	public static int PAPER_SIZE_24 = 24;
	/**
	 * Paper size 1.73 x 2.44 inches.
	 */
	public static int PAPER_SIZE_25 = 25;
	/**
	 * Paper size 1.22 x 1.73 inches.
	 */
	public static int PAPER_SIZE_26 = 26;
	/**
	 * Paper size 36 x 51.2 inches.
	 */
	public static int PAPER_SIZE_27 = 27;
	/**
	 * Paper size 25.6 x 36 inches.
	 */
	public static int PAPER_SIZE_28 = 28;
	/**
	 * Paper size 18 x 25.6 inches.
	 */
	public static int PAPER_SIZE_29 = 29;
	/**
	 * Paper size 12.8 x 18 inches.
	 */
	public static int PAPER_SIZE_30 = 30;
	/**
	 * Paper size 9 x 12.8 inches.
	 */
	public static int PAPER_SIZE_31 = 31;
	/**
	 * Paper size 6.4 x 9 inches.
	 */
	public static int PAPER_SIZE_32 = 32;
	/**
	 * Paper size 4.5 x 6.4 inches.
	 */
	public static int PAPER_SIZE_33 = 33;
	/**
	 * Paper size 3.2 x 4.5 inches.
	 */
	public static int PAPER_SIZE_34 = 34;
	/**
	 * Paper size 2.25 x 3.2 inches.
	 */
	public static int PAPER_SIZE_35 = 35;
	/**
	 * Paper size 1.6 x 2.25 inches.
	 */
	public static int PAPER_SIZE_36 = 36;
	/**
	 * Paper size 1.12 x 1.6 inches.
	 */
	public static int PAPER_SIZE_37 = 37;
	/**
	 * The number of defined paper sizes.
	 */
	public static int PAPER_SIZE_COUNT = 38;

	/**
	 * Table that holds the paper size as {@link Point2D} objects.
	 */
	static Hashtable paperSizes = new Hashtable();
	/**
	 * Off by default; only stored and returned here.
	 */
	public boolean rasterCompression = false;

	public int originX;
	public int originY;

	public String title;
	public Hashtable attributes = new Hashtable();

	/**
	 * All four margins start at 0. The setters refuse negative values, but these public fields can
	 * also be assigned directly without that check.
	 */
	public float graphicMarginLeft = 0;
	public float graphicMarginTop = 0;
	public float graphicMarginRight = 0;
	public float graphicMarginBottom = 0;

	public boolean grayscaleOutput = false;
	public boolean monochromeOutput = false;

	public String name;

	public float scaleX;
	public float scaleY;
	public float offsetX;
	public float offsetY;

	/**
	 * Offset used if the {@link #suppressScaling} flag is set.
	 */
	public Point2D.Float suppressScalingOffset = new Point2D.Float(0, 0);

	public boolean useCGMBackgroundColor = true;
	/**
	 * Suppresses the scaling if this flag is set true.
	 */
	public boolean suppressScaling = false;

	/**
	 * The default is PAPER_SIZE_9, 8.27 x 11.69 inches. The constructor also passes it through
	 * setPaperSize, so the inherited output size matches this field.
	 */
	public int paperSize = PAPER_SIZE_9;

	static {
		// Each index from 0 to 37 maps to width x height in inches, with the shorter side first.
		// setPaperSize casts the looked-up value without a null check, so every index below
		// PAPER_SIZE_COUNT needs an entry. Sizes 0 to 4 step up from 8.5 x 11 to 11 x 17, 17 x 22,
		// 22 x 34 and 34 x 44.
		paperSizes.put(new Integer(PAPER_SIZE_0), new Point2D.Double(8.5, 11));
		paperSizes.put(new Integer(PAPER_SIZE_1), new Point2D.Double(11, 17));
		paperSizes.put(new Integer(PAPER_SIZE_2), new Point2D.Double(17, 22));
		paperSizes.put(new Integer(PAPER_SIZE_3), new Point2D.Double(22, 34));
		paperSizes.put(new Integer(PAPER_SIZE_4), new Point2D.Double(34, 44));

		// In sizes 5 to 15, each entry's long side is the previous entry's short side. For
		// example, 33.11 x 46.81 is followed by 23.39 x 33.11.
		paperSizes.put(new Integer(PAPER_SIZE_5), new Point2D.Double(33.11, 46.81));
		paperSizes.put(new Integer(PAPER_SIZE_6), new Point2D.Double(23.39, 33.11));
		paperSizes.put(new Integer(PAPER_SIZE_7), new Point2D.Double(16.54, 23.39));
		paperSizes.put(new Integer(PAPER_SIZE_8), new Point2D.Double(11.69, 16.54));
		paperSizes.put(new Integer(PAPER_SIZE_9), new Point2D.Double(8.27, 11.69));
		paperSizes.put(new Integer(PAPER_SIZE_10), new Point2D.Double(5.83, 8.27));
		paperSizes.put(new Integer(PAPER_SIZE_11), new Point2D.Double(4.13, 5.83));
		paperSizes.put(new Integer(PAPER_SIZE_12), new Point2D.Double(2.91, 4.13));
		paperSizes.put(new Integer(PAPER_SIZE_13), new Point2D.Double(2.07, 2.91));
		paperSizes.put(new Integer(PAPER_SIZE_14), new Point2D.Double(1.46, 2.07));
		paperSizes.put(new Integer(PAPER_SIZE_15), new Point2D.Double(1.03, 1.46));
		// Sizes 16 to 26 follow the same step-down pattern, starting from 39.37 x 55.67.
		paperSizes.put(new Integer(PAPER_SIZE_16), new Point2D.Double(39.37, 55.67));
		paperSizes.put(new Integer(PAPER_SIZE_17), new Point2D.Double(27.83, 39.37));
		paperSizes.put(new Integer(PAPER_SIZE_18), new Point2D.Double(19.68, 27.83));
		paperSizes.put(new Integer(PAPER_SIZE_19), new Point2D.Double(13.9, 19.68));
		paperSizes.put(new Integer(PAPER_SIZE_20), new Point2D.Double(9.84, 13.9));
		paperSizes.put(new Integer(PAPER_SIZE_21), new Point2D.Double(6.93, 9.84));
		paperSizes.put(new Integer(PAPER_SIZE_22), new Point2D.Double(4.92, 6.93));
		paperSizes.put(new Integer(PAPER_SIZE_23), new Point2D.Double(3.46, 4.92));
		paperSizes.put(new Integer(PAPER_SIZE_24), new Point2D.Double(2.44, 3.46));
		paperSizes.put(new Integer(PAPER_SIZE_25), new Point2D.Double(1.73, 2.44));
		paperSizes.put(new Integer(PAPER_SIZE_26), new Point2D.Double(1.22, 1.73));
		// Sizes 27 to 37 follow the same pattern, starting from 36 x 51.2.
		paperSizes.put(new Integer(PAPER_SIZE_27), new Point2D.Double(36, 51.2));
		paperSizes.put(new Integer(PAPER_SIZE_28), new Point2D.Double(25.6, 36));
		paperSizes.put(new Integer(PAPER_SIZE_29), new Point2D.Double(18, 25.6));
		paperSizes.put(new Integer(PAPER_SIZE_30), new Point2D.Double(12.8, 18));
		paperSizes.put(new Integer(PAPER_SIZE_31), new Point2D.Double(9, 12.8));
		paperSizes.put(new Integer(PAPER_SIZE_32), new Point2D.Double(6.4, 9));
		paperSizes.put(new Integer(PAPER_SIZE_33), new Point2D.Double(4.5, 6.4));
		paperSizes.put(new Integer(PAPER_SIZE_34), new Point2D.Double(3.2, 4.5));
		paperSizes.put(new Integer(PAPER_SIZE_35), new Point2D.Double(2.25, 3.2));
		paperSizes.put(new Integer(PAPER_SIZE_36), new Point2D.Double(1.6, 2.25));
		paperSizes.put(new Integer(PAPER_SIZE_37), new Point2D.Double(1.12, 1.6));
	}

	/**
	 * Default constructor for the {@link PSConverterOptions} class. The paper size
	 * is set to PAPER_SIZE_9 (8.27 x 11.69 inches) and the output resolution is
	 * set to 72 DPI.
	 */
	public PSConverterOptions() {
		// At 72 pixels per inch, one pixel equals one PostScript point of 1/72 inch.
		pixelsPerInch = 72;
		// Calling setPaperSize instead of assigning paperSize also pushes 8.27 x 11.69 inches into
		// the inherited output size.
		setPaperSize(PAPER_SIZE_9);
	}

	/**
	 * Sets the flag for raster compression.
	 * 
	 * @param aFlag is true or false.
	 */
	public void setRasterCompression(boolean aFlag) {
		rasterCompression = aFlag;
	}

	/**
	 * Gets the flag for raster compression.
	 * 
	 * @return the raster compression flag >true or false.
	 * @see #setRasterCompression(boolean aFlag)
	 */
	public boolean getRasterCompression() {
		return rasterCompression;
	}

	/**
	 * Set the left margin of the graphic.
	 * 
	 * @param m is the left margin of the graphic.
	 */
	public void setGraphicMarginLeft(float m) {
		// Zero is accepted; only values below zero are refused, and then the field keeps its old
		// value.
		if (m < 0)
			throw new IllegalArgumentException("setGraphicMarginLeft(float m). " + getResourceBundle().getString("Parameter") + " m = " + m + " " + getResourceBundle().getString("Negative")); //$NON-NLS-1$ //$NON-NLS-2$
		graphicMarginLeft = m;
	}

	/**
	 * Gets the left margin of the graphic.
	 * 
	 * @return the left margin of the graphic.
	 * @see #setGraphicMarginLeft(float m)
	 */
	public float getGraphicMarginLeft() {
		return graphicMarginLeft;
	}

	/**
	 * Set the top margin of the graphic.
	 * 
	 * @param m is the top margin of the graphic.
	 */
	public void setGraphicMarginTop(float m) {
		if (m < 0)
			throw new IllegalArgumentException("setGraphicMarginTop(float m). " + getResourceBundle().getString("Parameter") + " m = " + m + " " + getResourceBundle().getString("Negative")); //$NON-NLS-1$ //$NON-NLS-2$
		graphicMarginTop = m;
	}

	/**
	 * Gets the top margin of the graphic.
	 * 
	 * @return the top margin of the graphic.
	 * @see #setGraphicMarginTop(float m)
	 */
	public float getGraphicMarginTop() {
		return graphicMarginTop;
	}

	/**
	 * Set the right margin of the graphic.
	 * 
	 * @param m is the right margin of the graphic.
	 */
	public void setGraphicMarginRight(float m) {
		if (m < 0)
			throw new IllegalArgumentException("setGraphicMarginRight(float m). " + getResourceBundle().getString("Parameter") + " m = " + m + " " + getResourceBundle().getString("Negative")); //$NON-NLS-1$ //$NON-NLS-2$
		graphicMarginRight = m;
	}

	/**
	 * Gets the right margin of the graphic.
	 * 
	 * @return the right margin of the graphic.
	 * @see #setGraphicMarginRight(float m)
	 */
	public float getGraphicMarginRight() {
		return graphicMarginRight;
	}

	/**
	 * Set the bottom margin of the graphic.
	 * 
	 * @param m is the bottom margin of the graphic.
	 */
	public void setGraphicMarginBottom(float m) {
		if (m < 0)
			throw new IllegalArgumentException("setGraphicMarginBottom(float m). " + getResourceBundle().getString("Parameter") + " m = " + m + " " + getResourceBundle().getString("Negative")); //$NON-NLS-1$ //$NON-NLS-2$
		graphicMarginBottom = m;
	}

	/**
	 * Gets the bottom margin of the graphic.
	 * 
	 * @return the bottom margin of the graphic.
	 * @see #setGraphicMarginBottom(float m)
	 */
	public float getGraphicMarginBottom() {
		return graphicMarginBottom;
	}

	/**
	 * Set the grayscale flag.
	 * 
	 * @param aFlag is true or false.
	 */
	public void setGrayscaleOutput(boolean aFlag) {
		grayscaleOutput = aFlag;
	}

	/**
	 * Gets the grayscale flag.
	 * 
	 * @return the grayscale flag >true or false.
	 * @see #setGrayscaleOutput(boolean aFlag)
	 */
	public boolean getGrayscaleOutput() {
		return grayscaleOutput;
	}

	/**
	 * Set the monochrome flag.
	 * 
	 * @param aFlag is true or false.
	 */
	public void setMonochromeOutput(boolean aFlag) {
		monochromeOutput = aFlag;
	}

	/**
	 * Gets the monochrome flag.
	 * 
	 * @return the monochrome flag >true or false.
	 * @see #setMonochromeOutput(boolean aFlag)
	 */
	public boolean getMonochromeOutput() {
		return monochromeOutput;
	}

	/**
	 * Set the paper size
	 * 
	 * @param aPaperSize paper size
	 * @exception IllegalArgumentException is thrown if the parameter aPaperSize is
	 *                                     smaller than 0 or bigger than
	 *                                     PAPER_SIZE_COUNT-1.
	 */
	public void setPaperSize(int aPaperSize) {
		// Valid indexes run from 0 to PAPER_SIZE_COUNT - 1, which is 0 to 37. The check runs
		// before the lookup, so the lookup only sees indexes that have an entry.
		if (0 <= aPaperSize && aPaperSize < PAPER_SIZE_COUNT) {
			// paperSize is assigned inside the key expression, so it changes only for in-range
			// values. It is assigned before the output size is set.
			Point2D.Double size = (Point2D.Double) paperSizes.get(new Integer(paperSize = aPaperSize));
			// x is the width and y the height, both narrowed to float. For example, PAPER_SIZE_9
			// gives 8.27f x 11.69f.
			setOutputSizeInInches((float) size.x, (float) size.y);
		} else {
			throw new IllegalArgumentException(
					"setPaperSize(int aPaperSize). " + getResourceBundle().getString("Parameter")
							+ " aPaperSize = " + aPaperSize + " " + getResourceBundle().getString("OutOfRange") + " 0 - "
							+ PAPER_SIZE_COUNT);
		}
	}

	/**
	 * Gets the paper size.
	 * 
	 * @return the paper size.
	 */
	public int getPaperSize() {
		return paperSize;
	}

	/**
	 * Set the offset used when scaling is suppressed and turns the suppress
	 * scaling flag on.
	 * 
	 * @param off is the off set coded in a Point2D.Float object.
	 * @exception NullPointerException  is thrown if the parameter off is null.
	 * @exception IllegalArgumentException is thrown if the offset is negative.
	 */
	public void setSuppressScalingOffset(Point2D.Float off) {
		// Both checks run before any field changes, so a refused offset leaves the stored offset
		// and suppressScaling as they were. Zero coordinates are accepted.
		if (off == null) {
			throw new NullPointerException("setSuppressScalingOffset(Point2D.Float off). " + getResourceBundle().getString("Parameter") + " off " + getResourceBundle().getString("IsNull")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (off.x < 0 || off.y < 0) {
			throw new IllegalArgumentException("setSuppressScalingOffset(Point2D.Float off). " + getResourceBundle().getString("Parameter") + " off = " + off + " " + getResourceBundle().getString("Negative")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Setting an offset also turns scaling suppression on. The caller's point object is stored
		// as is, so later changes to it show up here.
		suppressScaling = true;
		suppressScalingOffset = off;
	}

	/**
	 * Gets the offset used when scaling is suppressed.
	 * 
	 * @return the offset coded in a Point2D.Float object.
	 * @see #setSuppressScalingOffset(Point2D.Float off)
	 */
	public Point2D.Float getSuppressScalingOffset() {
		return suppressScalingOffset;
	}

	/**
	 * Set the flag that prevents the scaling.
	 * 
	 * @param aFlag is true or false.
	 */
	public void setSuppressScaling(boolean aFlag) {
		// Switches only the flag; a previously set offset stays stored.
		suppressScaling = aFlag;
	}

	/**
	 * Gets the flag that prevents the scaling.
	 * 
	 * @return the suppress scaling flag >true or false.
	 * @see #setSuppressScaling(boolean aFlag)
	 */
	public boolean getSuppressScaling() {
		return suppressScaling;
	}

	/**
	 * These accessors are private, so other classes reach the flag only through the public field.
	 */
	private void setUseCGMBackgroundColor(boolean aFlag) {
		useCGMBackgroundColor = aFlag;
	}

	private boolean getUseCGMBackgroundColor() {
		return useCGMBackgroundColor;
	}

}
