package de.syrevik.jillus.toolkit;

import app.draw.HeaderFooter;
import app.draw.RedlineException;
import app.draw.ViewerCore;
import app.draw.Document3;

import de.syrevik.jillus.toolkit.converter.PDFConverterOptions;
import de.syrevik.jillus.toolkit.dom.WebCGMAppStructure;
import de.syrevik.jillus.toolkit.dom.WebCGMMetafile;
import de.syrevik.jillus.toolkit.dom.WebCGMPicture;

import java.awt.Color;
import java.awt.event.AdjustmentListener;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * JillusCore is an abstract class which provides the user interface for a Jillus Metafile Viewer.
 * It can be integrated in a Java Panel.  It includes additional methods for setting Hotlinks 
 * (Adding Listeners). For loading your own cgm files, it has load functions 
 * (loadStream). The Redlining Functions are controlled by this class.
 */
public abstract class JillusCore extends JPanel {
  /**
   * Modes are plain ints, not an enum, so any int compiles as a mode. Values 0 to 4 are view modes
   * and 5 to 10 and 12 are redline modes, all within one numbering.
   */
  public static final int VIEW_MODE_NAVIGATION = 0;
  public static final int VIEW_MODE_PAN = 1;
  public static final int VIEW_MODE_INTERACTIVE_ZOOM = 2;
  public static final int VIEW_MODE_MAGNIFY = 3;
  public static final int VIEW_MODE_BIRDS_EYE = 4;
  public static final int REDLINE_MODE_LINE = 5;
  public static final int REDLINE_MODE_RECT = 6;
  public static final int REDLINE_MODE_ELLIPSE = 7;
  public static final int REDLINE_MODE_FREEHAN = 8;
  public static final int REDLINE_MODE_TEXT = 9;
  public static final int REDLINE_MODE_HIGHLIGHT = 10;
  /**
   * This value is 12, and no mode constant in this class takes 11.
   */
  public static final int REDLINE_MODE_TOOL = 12;
  /**
   * Initial views reuse 0 to 2, the same values as VIEW_MODE_NAVIGATION, VIEW_MODE_PAN and
   * VIEW_MODE_INTERACTIVE_ZOOM. An initial view passed where a mode is expected, or the reverse,
   * still compiles.
   */
  public static final int INITIAL_VIEW_FIT_TO_WINDOWS = 0;
  public static final int INITIAL_VIEW_FIT_TO_WIDTH = 1;
  public static final int INITIAL_VIEW_FIT_TO_HEIGHT = 2;

  /** Initial value for static ints */
  protected static final int UNSET = -1;

  /** HighlightEffect: No effect */
  public static final int HIGHLIGHT_EFFECT_NONE = UNSET;

  /** HighlightEffect: Remove highlighting */
  public static final int HIGHLIGHT_EFFECT_DEHIGHLIGHT = 0;

  /** HighlightEffect: Colorize the entire appstructure */
  public static final int HIGHLIGHT_EFFECT_COLORIZE = 1;

  /** HighlightEffect: Fill bounding box of appstructure */
  public static final int HIGHLIGHT_EFFECT_FILL = 2;

  /** HighlightEffect: Frame bounding box of appstructurre */
  public static final int HIGHLIGHT_EFFECT_FRAME = 4;

  /** HighlightEffect: Center vs. bb of appstructure */
  public static final int HIGHLIGHT_EFFECT_CENTER = 8;

  /** HighlightEffect: Hide appstructure */
  public static final int HIGHLIGHT_EFFECT_HIDE = 16;

  /** HighlightEffect: Flash appstructure */
  public static final int HIGHLIGHT_EFFECT_FLASH = 32;

  /** HighlightEffect: Zoom bounding box of appstructure */
  public static final int HIGHLIGHT_EFFECT_ZOOM = 64;

  /** 0000007F */
  protected static final int SEVEN_BIT_MASK = 127;

  /** Application's version */
  private static final String APP_VERSION = "4.0";

  /** Application's build number */
  private static final String APP_BUILD = "494";

  /** Application's name */
  private static final String APP_NAME = "Jillus";

  /**
   * This method creates the JillusCore layout.
   * @return JillusCore
   */
  public static JillusCore createJillusCore() {
    // Each call builds a new ViewerCore with both constructor arguments null.
    return new ViewerCore(null, null);
  }

  /**
   * This method creates the JillusCore layout with parameter setting.
   * @param viewerConfig the configuration's text (Java properties named as the fields of
   *                     JillusConfigSettings)
   * @return JillusCore
   */
  public static JillusCore createJillusCore(String viewerConfig) {
    // The configuration text goes through unchanged as the second constructor argument. A null
    // text makes the same call as createJillusCore().
    return new ViewerCore(null, viewerConfig);
  }

  /**
   * This method closes the document and deletes all data from the buffer.
   */
  public abstract void closeDocument();

  /**
   * This method expects a stream and loads it in the JillusCore.
   * @param in the stream
   * @return the parsing time in milliseconds
   * @throws RedlineException if the loading of the file fails
   */
  public abstract int loadStream(InputStream in) throws RedlineException;

  /**
   * This method expects a stream and loads it in the JillusCore.
   * @param in the stream
   * @param systemId the system identifier required for relative external CGM files
   * @return the parsing time in milliseconds
   * @throws RedlineException if the loading of the file fails
   */
  public abstract int loadStream(InputStream in, String systemId) throws RedlineException;

  /**
   * This method resets the view after scrolling operations to the initial position.
   */
  public abstract void restoreInitialView();

  /**
   * This method loads values from the configuration file, which are used during the
   * loading of a CGM stream.
   * @param configStream the stream
   * @throws RedlineException if the loading of the file fails
   */
  public abstract void loadConfiguration(InputStream configStream) throws RedlineException;

  /**
   * Adds an AdjustmentListener to the scrollbar of the given orientation.
   * @param l AdjustmentListener
   * @param orientation Orientation of the Scrollbar
   */
  public abstract void addAdjustmentListener(AdjustmentListener l, int orientation);

  /**
   * This method sets attributes for the initial view for client integrated JillusCores.
   * The following settings are possible:<br>
   * <ul>
   * <li>INITIAL_VIEW_FIT_TO_WINDOWS</li>
   * <li>INITIAL_VIEW_FIT_TO_WIDTH</li>
   * <li>INITIAL_VIEW_FIT_TO_HEIGHT</li>
   * </ul>
   * @param initialView int in manner of described static int in JillusCore
   */
  public abstract void setInitialView(int initialView);

  /**
   * This method retuns the current initial view. Possible return values are:
   * <ul>
   * <li>INITIAL_VIEW_FIT_TO_WINDOWS</li>
   * <li>INITIAL_VIEW_FIT_TO_WIDTH</li>
   * <li>INITIAL_VIEW_FIT_TO_HEIGHT</li>
   * </ul>
   * @return current initial view
   */
  public abstract int getInitialView();

  /**
   * This method apply the zoom factor.
   * @param zoomFactor zoom factor to set
   */
  public abstract void zoomDocument(float zoomFactor);

  /**
   * This method fits the document to the vertical height of the JillusCore.
   */
  public abstract void fitVert();

  /**
   * This method fits the document to the horizontal width of the JillusCore.
   */
  public abstract void fitHor();

  /**
   * This method fits the document to the window of the JillusCore.
   */
  public abstract void fitWin();

  /**
   * Gets the current zoom factor
   * @return current zoom factor
   */
  public abstract float getZoomFactor();

  /**
   * Rotates the document further, by quarter turns added to its current rotation<br>
   * Input values of rot can be: <br>
   * 0 = 0° <br>
   * 1 = 90° <br>
   * 2 = 180° <br>
   * 3 = 270°
   * @param rot rotation angle
   */
  public abstract void rotateDocument(int rot);

  /**
   * This method inverts the colors of the JillusCore. It does not affect the source file.
   */
  public abstract void invertColors();

  /**
   * Moves the document.
   * 
   * @param offset the x- and y-distance of the shift where 0,0 is center view
   */
  public abstract void moveDocument(Point2D.Float offset);

  /**
   * Gets the center of the currently viewed document
   * 
   * @return a Point2D.Float with x,y = 0,0 instance for center of document
   */
  public abstract Point2D.Float getDocumentOffset();

  /**
   * Zooms and moves the document.
   * 
   * @param offset the x- and y-distance of the shift where 0,0 is center view
   * @param zoom the zoom factor
   */
  public abstract void zoomMoveDocument(Point2D.Float offset, float zoom);

  /**
   * Sets the minimum and maximum zoom factors for interactive zooming.
   *
   * @param zoomMin the minimum zoom factor
   * @param zoomMax the maximum zoom factor
   */
  public abstract void setZoomingRange(float zoomMin, float zoomMax);

  /**
   * Returns the minimum allowable zoom factor.
   * @return minimum zoom factor
   */
  public abstract float getMinZoomingRange();

  /**
   * Returns the maximum allowable zoom factor.
   * @return maximum zoom factor
   */
  public abstract float getMaxZoomingRange();

  /**
   * Sets the increment used in interactive zooming mode.  The increment
   * is used to determine the size of a zoom step in interactive zooming
   * mode.
   *
   * @param zoomIncr the zoom increment.
   */
  public abstract void setZoomIncrement(float zoomIncr);

  /**
   * Returns the current zoom increment.  The increment is used to
   * determine the size of a zoom step in interactive zooming mode.
   *
   * @return the zoom increment.
   */
  public abstract float getZoomIncrement();

  /**
   * Sets the visibility of the viewer's scrollbars.  That is, if this flag is
   * true, the scrollbars will be visible.  If false, they will be hidden.
   *
   * @param visible visibility flag for scrollbars.
   */
  public abstract void setScrollbarVisibility(boolean visible);

  /**
   * Returns the visibility flag for the viewer's scrollbars.
   *
   * @return a boolean indicating if the scrollbars are visible or not.
   */
  public abstract boolean getScrollbarVisibility();

  /**
   * Toggles the visibility of the viewer's scrollbars.
   */
  public abstract void toggleScrollbarVisibility();

  /**
   * Current WebCGM document
   * 
   * @return {@link WebCGMMetafile}
   */
  public abstract WebCGMMetafile getWebCGMDocument();

  /**
   * Returns list of HotspotListItems
   * 
   * @return {@link HotspotListItem}
   */
  public abstract HotspotListItem[] getHotspotList();

  /**
   * Get name of Jillus
   * @return Application's name
   */
  public static String getAppName() {
    // The name, version and build are fixed string constants, so every call returns the same
    // value.
    return APP_NAME;
  }

  /**
   * Get version of Jillus
   * @return Application's version
   */
  public static String getAppVersion() {
    return APP_VERSION;
  }

  /**
   * Get build of Jillus
   * @return Application's build number
   */
  public static String getBuild() {
    // The build number is held as a string, so compare it as text and not as a number.
    return APP_BUILD;
  }

  /**
   * Sets the interaction mode.  This mode determines the behavior of the
   * mouse.
   * @param mode {@link #VIEW_MODE_NAVIGATION}, 
   *  {@link #VIEW_MODE_INTERACTIVE_ZOOM}, {@link #VIEW_MODE_PAN}, 
   *  {@link #VIEW_MODE_BIRDS_EYE}, {@link #VIEW_MODE_MAGNIFY},
   *  {@link #REDLINE_MODE_LINE}, {@link #REDLINE_MODE_RECT}, {@link #REDLINE_MODE_ELLIPSE},
   * {@link #REDLINE_MODE_FREEHAN}, {@link #REDLINE_MODE_TEXT}, {@link #REDLINE_MODE_HIGHLIGHT}
   */
  public abstract void setMode(int mode);

  /**
   * Retrieves the current interaction mode.  This mode determines the behavior
   * of the mouse.
   * @return {@link #VIEW_MODE_NAVIGATION}, 
   *  {@link #VIEW_MODE_INTERACTIVE_ZOOM}, {@link #VIEW_MODE_PAN}, 
   *  {@link #VIEW_MODE_BIRDS_EYE}, {@link #VIEW_MODE_MAGNIFY},
   *  {@link #REDLINE_MODE_LINE}, {@link #REDLINE_MODE_RECT}, {@link #REDLINE_MODE_ELLIPSE},
   * {@link #REDLINE_MODE_FREEHAN}, {@link #REDLINE_MODE_TEXT}, {@link #REDLINE_MODE_HIGHLIGHT}
   */
  public abstract int getMode(); 

  /**
   * Returns an array of {@link WebCGMAppStructure} objects 
   * with the given application structure identifier.
   *
   * @param apsID application structure identifier (created with BEGIN APS command)
   *
   * @return a {@link WebCGMAppStructure}[] object.
   */
  public abstract WebCGMAppStructure[] getApsByName(String apsID);

  /**
   * Highlights all appstructures in the document with the given highlighting options.
   *
   * @param hlColor highlighting color
   * @param hlEffect highlight effect e.g. {@link #HIGHLIGHT_EFFECT_DEHIGHLIGHT}
   * @param append true, if the highlight info should be appended to the backup effects
   *               false, otherwise
   */
  public abstract void highlightAll(Color hlColor, int hlEffect, boolean append);

  /**
   * Highlights all appstructures with the given ID in the document with the
   * given highlighting options.
   *
   * @param apsID application structure identifier
   * @param hlColor highlighting color
   * @param hlEffect highlight effect
   * @param append true, if the highlight info should be appended to the backup effects
   *               false, otherwise
   */
  public abstract void highlightObject(String apsID, Color hlColor, int hlEffect, boolean append);

  /**
   * Highlights the given {@link WebCGMAppStructure} in the document with the
   * given highlighting options.
   *
   * @param appStructure       <code>WebCGMAppStructure</code> Objekte
   *                           appstructures to be highlighted
   * @param hlColor            highlighting color
   * @param hlEffect           Highlight effect
   * @param append true, if the highlight info should be appended to the backup effects
   *               false, otherwise
   */
  public abstract void highlightAps(WebCGMAppStructure appStructure,
            Color hlColor, int hlEffect, boolean append);

  /**
   * Checks if the given app structure is highlighted.  This
   * method returns an integer.  If the value is HIGHLIGHT_EFFECT_NONE,
   * then the appstructure is not highlighted.  If it is any other value, then
   * it is highlighted.  An appstructure can have multiple highlight effects associated
   * with it, so the integer value is a bitmask consisting of the ORed constants.
   *
   * @param apsID application structure identifier
   * @return an integer representing the highlight effects associated
   *         with the appstructure.
   */
  public abstract int isHighlighted(String apsID);

  /**
   * Set the context menu for the JillusCore. The context menu is displayed
   * on right click mouse action.
   * @param c context menu to set
   */
  public abstract void setContextMenu(javax.swing.JPopupMenu c);

  /**
   * Get the context menu for the JillusCore.
   * @return context menu
   */
  public abstract JPopupMenu getContextMenu();

  /**
   * Sets the visibility status of the context menu. If true,
   * the context menu appears on mouse right-click.
   * @param visible true = context menu appears on right click
   */
  public abstract void setContextMenuVisibility(boolean visible);

  /**
   * Returns the visibility status of the context menu. If true,
   * the context menu appears on mouse right-click.
   * @return visibility of the context menu
   */
  public abstract boolean getContextMenuVisibility();

  /**
   * Adds a jillus listener, which is informed about program events
   * such as loaded graphics or mouse events.
   * @param listener JillusListener
   */
  public abstract void addJillusListener(JillusListener listener);

  /**
   * Removes a previously added jillus listener.
   * @param listener JillusListener
   */
  public abstract void removeJillusListener(JillusListener listener);

  /**
   * Goes to the next page.
   */
  public abstract void nextPage();

  /**
   * Goes to the previous page.
   */
  public abstract void prevPage();

  /**
   * Number of logical pages
   * @return number of pages
   */
  public abstract int getNumPages();

  /**
   * Sets the current page by its zero-based page number.
   *
   * @param pageNumber the zero-based page number.
   */
  public abstract void setPage(int pageNumber);

  /**
   * Returns the current page's zero-based page number.  That is,
   * the current page has a number one less than its logical page number.
   *
   * @return the current page's zero-based page number.
   */
  public abstract int getPage();

  /**
   * This method updates the display of the JillusCore.
   */
  public abstract void refresh();

  /**
   * Sets the default highlight effect.
   *
   * @param hlColor highlighting color
   * @param hlEffect highlight effect e.g. {@link #HIGHLIGHT_EFFECT_DEHIGHLIGHT}
   */
  public abstract void setDefaultHighlight(Color hlColor, int hlEffect);

  /**
   * Converts the current view to a vector PDF document.
   *
   * @param pdfOpts {@link de.syrevik.jillus.toolkit.converter.PDFConverterOptions
   *                PDFConverterOptions} object with the conversion options
   * @param pageFormat the page format
   * @param hf header and footer
   * @return The converted document in form of a Document3 object
   * @throws app.draw.RedlineException if an error occurs while generating the PDF.
   */
  public abstract Document3 currentView2PDF(PDFConverterOptions pdfOpts, 
             PageFormat pageFormat, HeaderFooter hf) throws RedlineException;

  /**
   * Sets the font mapping file to be used by the metafile viewer.
   *
   * @param stream the stream from which the font mapping file can be read.
   */
  public abstract void setFontMappingStream(InputStream stream);

  /**
   * Returns the raster quality
   *
   * @return the raster quality
   */
  public abstract int getRasterQuality();

  /**
   * Sets the current raster quality for the CGM metafile viewer.
   *
   * @param quality Possible modes for raster quality settings: 
   * <ul>
   * <li>0 = rasters are drawn without interpolation</li>
   * <li>1 = rasters are drawn with interpolation</li>
   * </ul>
   */
  public abstract void setRasterQuality(int quality);

  /**
   * Sets the current window size for the magnify window in
   * magnify mode.
   *
   * @param width  window width
   * @param height window height
   */
  public abstract void setMagnifyWindowSize(int width, int height);

  /**
   * Activate or deactivate redlining
   *
   * @param redlineMode true, if redlining is activated
   *                    false, otherwise
   */
  public abstract void setRedlineMode(boolean redlineMode);

  /**
   * Check if redlining is activated
   *
   * @return true  if redining is activated
   *         false otherwise
   */
  public abstract boolean getRedlineMode();

  /**
   * Shows the redline options dialog with a given redline mode.
   *
   * @param redlineMode Show redline options dialog with this mode preselected
   */
  public abstract void showRedlineOptions(int redlineMode);

  /**
   * Get the stream which contains the redline information
   *
   * @return an OutputStream containing the redline information
   */
  public abstract OutputStream getRedlineOutputStream(); 

  /**
   * Get the help URL
   *
   * @return the help URL
   */
  public abstract String getHelpURL(); 

  /**
   * Get the configuration value settings
   *
   * @return JillusConfigSettings holding the current configuration settings
   */
  public abstract JillusConfigSettings getJillusConfigSettings(); 

  /**
   * Gets the first WebCGM Picture object.
   *
   * @return {@link de.syrevik.jillus.toolkit.dom.WebCGMPicture WebCGMPicture} object
   */
  public abstract WebCGMPicture getFirstPicture(); 

  /**
   * Gets the metafile description
   *
   * @return Returns the metafile description.
   */
  public abstract String get_metafileDescription();
  /**
   * Gets the metafileID
   *
   * @return Returns the metafileID.
   */
  public abstract String get_metafileID();
  /**
   * Gets the metafileVersion
   *
   * @return Returns the metafileVersion.
   */
  public abstract int get_metafileVersion();
  /**
   * Gets the source
   *
   * @return Returns the src.
   */
  public abstract String get_src();  
}
