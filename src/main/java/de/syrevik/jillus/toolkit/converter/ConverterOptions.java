/*
 * Holds the output settings the converters share: page size, rotation, font mapping, auto scaling
 * and antialiasing levels. Sizes are kept in inches and turned into pixels at 72 per inch, so the
 * 8.5 by 11 inch default is 612 by 792 pixels. Setters check their input and throw with texts from
 * the English message bundle. JillusConverter reads several fields directly instead of through the
 * getters.
 */
package de.syrevik.jillus.toolkit.converter;

import app.draw.ResourceTable;

import java.awt.Dimension;
import java.io.InputStream;
import java.util.ResourceBundle;

public class ConverterOptions {
	public float outputWidthInInches = 8.5f;
	
	public float outputHeightInInches = 11f;
	
	/**
	 * Set to true by either size setter. convert2PNG uses the stored size only when this is true,
	 * and otherwise derives a size from the picture.
	 */
	public boolean outputSizeSet = false;
	
	public int rotationAngle = 0;
	
	/**
	 * Every inch-to-pixel conversion here and in JillusConverter uses this factor.
	 */
	float pixelsPerInch = 72f;
	
	protected final static float highResolutionDpi = 1200;
	
	/**
	 * Stays null until setFontMappingStream is called. convert2PNG passes it to the plot settings
	 * as resources.
	 */
	public ResourceTable fontMapping;
	
	/**
	 * convert2PDF reads this flag to size metric pages from the drawing itself.
	 */
	boolean autoScale = false;
	
	private int antialiasing = 1;
	
	private int textAntialiasing = 1;

	/**
	 * The bundle is loaded once, when the class is initialised. If it is missing, getBundle throws
	 * and the class can't be used.
	 */
	private final static ResourceBundle messagesBundle = ResourceBundle.getBundle("MessagesBundle_en");
	
	public int getAntialiasing() {
		return antialiasing;
	}
	
	public void setAntialiasing(int a) {
		antialiasing = a;
	}
	
	public int getTextAntialiasing() {
		return textAntialiasing;
	}
	
	public void setTextAntialiasing(int a) {
		textAntialiasing = a;
	}
	
	protected ResourceBundle getResourceBundle() {
		return ConverterOptions.messagesBundle;
	}
	
	/**
	 * The checks use <= 0, so a size of zero is rejected as well.
	 */
	public void setOutputSizeInInches(float aWidth, float aHeight) {
		if (aWidth <= 0) {
			throw new IllegalArgumentException("setOutputSizeInInches(float aWidth, float aHeight). " + getResourceBundle().getString("Parameter") +  " aWidth = " + aWidth + " " + getResourceBundle().getString("Negative"));
		} else if (aHeight <= 0) {
			throw new IllegalArgumentException("setOutputSizeInInches(float aWidth, float aHeight). " + getResourceBundle().getString("Parameter") +  " aHeight = " + aHeight + " " + getResourceBundle().getString("Negative"));
		}
		
		this.outputWidthInInches = aWidth;
		this.outputHeightInInches = aHeight;
		this.outputSizeSet = true;
	}
	
	public float getOutputSizeInInchesWidth() {
		return this.outputWidthInInches;
	}
	
	public float getOutputSizeInInchesHeight() {
		return this.outputHeightInInches;
	}
	
	/**
	 * Pixels are divided by pixelsPerInch, so 800x600 becomes about 11.11x8.33 inches. A zero
	 * width or height passes this check, unlike the inch setter.
	 */
	public void setOutputSizeInPixels(Dimension d) {
		if (d == null) {
			throw new NullPointerException("setOutputSizeInPixels(Dimension d). " + getResourceBundle().getString("Parameter") +  " d " + getResourceBundle().getString("IsNull"));
		} else if (d.width >= 0 && d.height >= 0) {
			this.outputWidthInInches = (float)d.width / this.pixelsPerInch;
			this.outputHeightInInches = (float)d.height / this.pixelsPerInch;
			this.outputSizeSet = true;
		} else {
			throw new IllegalArgumentException("setOutputSizeInPixels(Dimension d). " + getResourceBundle().getString("Parameter") +  " d = " + d + " " + getResourceBundle().getString("Negative"));
		}
	}

	public Dimension getOutputSizeInPixels() {
		// The casts truncate, so any fractional pixel is dropped: 8.5 inches gives exactly 612.
		return new Dimension((int)(outputWidthInInches * this.pixelsPerInch), (int)(outputHeightInInches * this.pixelsPerInch));
	}
	
	public int getOutputSizeInPixelsWidth() {
		return (int)(outputWidthInInches * this.pixelsPerInch);
	}
	
	public int getOutputSizeInPixelsHeight() {
		return (int)(outputHeightInInches * this.pixelsPerInch);
	}
	
	public void setRotationAngle(int angle) {
		// Accepts any multiple of 90 whose absolute value is at most 360, so -90 and 360 pass
		// here. convert2PNG then accepts only 0, 90, 180 and 270.
		if (Math.abs(angle) % 90 == 0 && Math.abs(angle) <= 360) {
			this.rotationAngle = angle;
		} else {
			throw new IllegalArgumentException("setRotationAngle(angle). " + getResourceBundle().getString("Parameter") + " angle = " + angle + " " + getResourceBundle().getString("OutOfRange") + " 0, 90, 180, 270");
		}
	}
	
	public int getRotationAngle() {
		return this.rotationAngle;
	}
	
	public void setFontMappingStream(InputStream in) {
		if (in == null) {
			throw new NullPointerException("setFontMappingStream(InputStream in). " + getResourceBundle().getString("Parameter") +  " in " + getResourceBundle().getString("IsNull"));
		}
		// The stream is handed to a new ResourceTable at once, and each call replaces the previous
		// table.
		this.fontMapping = new ResourceTable(in);
	}
	
	public void setAutoScale(boolean autoScale) {
		this.autoScale = autoScale;
	}
}
