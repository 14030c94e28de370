/*
 * Holds mutable public defaults with no checks on them: zoom spans 1 to 5 in 0.1 steps, and the
 * magnifier zooms between 150 and 300.
 */
package de.syrevik.jillus.toolkit;

/**
 * The JillusConfigSettings class holds all configuration relevant
 * information to control Jillus.
 */
public class JillusConfigSettings {
	public float zoomMin = 1;
	public float zoomMax = 5;
	/**
	 * The cast is needed because 0.1 is a double literal.
	 */
	public float zoomIncr = (float) 0.1;
	public int initialMode = JillusCore.VIEW_MODE_NAVIGATION;
	public int initialView = JillusCore.INITIAL_VIEW_FIT_TO_WINDOWS;
	public boolean scrollbarVisible = false;
	public double offOverlap = 3.0;
	public boolean magnifyFloat = true;
	public double magnifyZoomMin = 150.0;
	public double magnifyZoomMax = 300.0;
	public double magnifyWidth = 30.0;
	public double magnifyHeight = 30.0;
	public boolean magnifyUndockedOnly = false;
	public int verboseLevel = 0;
	public int rasterQuality = 0;
	public String helpURL = "";
	public String toolbar_profile = "1";
  public int antialiasing = 1;
  public int text_antialiasing = 1;
  public int overwriteJFrameTitle = 1;
}
