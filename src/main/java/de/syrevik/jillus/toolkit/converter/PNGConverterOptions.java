package de.syrevik.jillus.toolkit.converter;

import java.awt.Color;

/**
 * Options for the {@link PNGConverter}.
 */
public class PNGConverterOptions extends ConverterOptions {

	/**
	 * Image mode 1.
	 */
	public static final int IMAGE_MODE_1 = 1;
	/**
	 * Image mode 2.
	 */
	public static final int IMAGE_MODE_2 = 2;
	/**
	 * Image mode 3.
	 */
	public static final int IMAGE_MODE_3 = 3;
	/**
	 * Image mode 4.
	 */
	public static final int IMAGE_MODE_4 = 4;

	/**
	 * Kept in 1 to 4 by setImageMode; the constructor starts it at IMAGE_MODE_1.
	 */
	int imageMode;
	Color transparentColor;
	boolean transparency;
	/**
	 * usePalette and compressionLevel get defaults in the constructor, but no accessor in this
	 * class reads or writes them.
	 */
	@SuppressWarnings("unused")
	boolean usePalette;
	@SuppressWarnings("unused")
	int compressionLevel;

	/**
	 * Default constructor of the class PNGConverterOptions
	 */
	public PNGConverterOptions() {
		imageMode = IMAGE_MODE_1;
		transparentColor = Color.white;
		transparency = false;
		usePalette = false;
		compressionLevel = 1;
		// pixelsPerInch is inherited from ConverterOptions. PNG output starts at 150, while the
		// PostScript options start at 72.
		pixelsPerInch = 150;
	}

	/**
	 * Sets the output resolution in pixels/inch.
	 * 
	 * @param aDPI
	 *            the output resolution.
	 * @exception IllegalArgumentException
	 *                is thrown if the parameter aDPI is smaller than 1 or bigger
	 *                than 1200.
	 */
	public void setOutputResolution(int aDPI) {
		// Accepts 1 to 1200 inclusive, so zero and negative values are refused. The message prints
		// the upper bound as the float 1200.0.
		if (aDPI <= 0 || aDPI > highResolutionDpi) {
			throw new IllegalArgumentException(
					"setOutputResolution(int aDPI). " + getResourceBundle().getString("Parameter") + " aDPI = "
							+ aDPI + " " + getResourceBundle().getString("OutOfRange") + " 1 - " + highResolutionDpi); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			this.pixelsPerInch = aDPI;
		}
	}

	/**
	 * Gets the output resolution in pixels/inch.
	 * 
	 * @return the output resolution.
	 */
	public int getOutputResolution() {
		// The cast drops any fraction the inherited field may hold. Values set through
		// setOutputResolution are always whole.
		return (int) this.pixelsPerInch;
	}

	/**
	 * Sets the image mode.
	 * 
	 * @param aMode
	 *            the image mode, 1 to 4.
	 * @exception IllegalArgumentException
	 *                is thrown if the mode is smaller than 1 or bigger than 4
	 */
	public void setImageMode(int aMode) {
		if (aMode < IMAGE_MODE_1 || aMode > IMAGE_MODE_4) {
			throw new IllegalArgumentException("setImageMode(int aMode). " + getResourceBundle().getString("Parameter")
					+ " aMode = " + aMode + " " + getResourceBundle().getString("OutOfRange") + " 1 - 4"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			this.imageMode = aMode;
		}
	}

	/**
	 * Gets the image mode.
	 * 
	 * @return the Image mode.
	 * @see #setImageMode(int aMode)
	 */
	public int getImageMode() {
		return imageMode;
	}

	/**
	 * Sets the color for transparent fill.
	 * 
	 * @param c
	 *            a Color object.
	 * @exception NullPointerException
	 *                is thrown if the color is null.
	 */
	public void setTransparentColor(Color c) {
		// Null is refused here, and the constructor starts with white, so the setter never stores
		// null.
		if (c == null) {
			throw new NullPointerException("setTransparentColor(Color c). " + getResourceBundle().getString("Parameter")
					+ " c " + getResourceBundle().getString("IsNull")); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			this.transparentColor = c;
		}
	}

	/**
	 * Gets the color for transparent fill
	 * 
	 * @return the color for transparent fill.
	 * @see #setTransparentColor(Color c)
	 */
	public Color getTransparentColor() {
		return transparentColor;
	}

	/**
	 * Set the global transparency flag.
	 * 
	 * @param b
	 *            is true or false.
	 */
	public void setTransparency(boolean b) {
		this.transparency = b;
	}

	/**
	 * Gets the global transparency flag.
	 * 
	 * @return global transparency flag >true or false.
	 * @see #setTransparency(boolean b)
	 */
	public boolean getTransparency() {
		return transparency;
	}
}
