package app.draw;

import de.syrevik.jillus.toolkit.HotspotListItem;
import de.syrevik.jillus.toolkit.JillusConfigSettings;
import de.syrevik.jillus.toolkit.JillusListener;
import de.syrevik.jillus.toolkit.converter.PDFConverterOptions;
import de.syrevik.jillus.toolkit.dom.WebCGMAppStructure;
import de.syrevik.jillus.toolkit.dom.WebCGMMetafile;
import de.syrevik.jillus.toolkit.dom.WebCGMNode;
import de.syrevik.jillus.toolkit.dom.WebCGMNodeList;
import de.syrevik.jillus.toolkit.dom.WebCGMPicture;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

/**
 * The view panel showing one loaded document: the current page fitted into the panel, zoomed,
 * panned and rotated, with hotspots, highlights and redlines. The page position is kept as the
 * point of the page at the view centre (0..1 of the page as shown), so it survives resizing.
 */
public class ViewerCore extends ViewerContext {
  /**
   * Only these four drawn effects reach setEffect; the centre, zoom and flash bits are masked off
   * here because the view itself acts on them.
   */
  private static final int HIGHLIGHT_FLAGS = HIGHLIGHT_EFFECT_COLORIZE | HIGHLIGHT_EFFECT_FILL
      | HIGHLIGHT_EFFECT_FRAME | HIGHLIGHT_EFFECT_HIDE;
  /**
   * Thickness in pixels of each scrollbar; doLayout also stops each bar this far short of the
   * corner so the two bars don't overlap.
   */
  private static final int BAR = 16;

  RedlineManager redlineManager;
  private JillusConfigSettings settings = new JillusConfigSettings();
  /**
   * JillusListener objects; every notification loops over a copy, so a listener may add or remove
   * listeners while it is being called.
   */
  private Vector listeners = new Vector();
  /** DOM of the current page; null while no page is shown. */
  private PictureNode picture;
  /**
   * Wrapper over the RedlineManager's document for the get_metafile... getters, which return null
   * or 0 while it is null.
   */
  private MetafileWrapper metafile;
  /**
   * mode holds one of the VIEW_MODE_ or REDLINE_MODE_ constants; fitMode holds the
   * INITIAL_VIEW_FIT_ constant that pageRect uses to compute the base scale.
   */
  private int mode, fitMode;
  /**
   * Factor on top of the fitted scale: 1 shows the page exactly as fitMode fits it.
   */
  private float zoom = 1;
  /**
   * centerX/centerY are the page fractions at the view centre. lensZoom is the magnifier's zoom in
   * percent (200 draws the page twice as large); it starts at magnifyZoomMin and each wheel notch
   * changes it by 25.
   */
  private double centerX = 0.5, centerY = 0.5, lensZoom;
  /**
   * updatingBars is set while updateView writes the bar values, so the adjustment listener doesn't
   * feed them back. movingRedlines records that a tool-mode press hit a redline, so the drag moves
   * the selection instead of drawing a band.
   */
  private boolean inverted, redlineMode = true, contextMenuVisible, updatingBars, movingRedlines;
  private JPopupMenu contextMenu;
  /**
   * Both bars count thousandths of the page: the value is the part of the page before the view and
   * the visible amount is the part the view shows.
   */
  private JScrollBar hBar = new JScrollBar(Adjustable.HORIZONTAL, 0, 1000, 0, 1000);
  private JScrollBar vBar = new JScrollBar(Adjustable.VERTICAL, 0, 1000, 0, 1000);
  private Color highlightColor = Color.red;
  /**
   * Default effect used by applyHighlightCommand; setDefaultHighlight replaces it.
   */
  private int highlightEffect = HIGHLIGHT_EFFECT_COLORIZE | HIGHLIGHT_EFFECT_CENTER | HIGHLIGHT_EFFECT_ZOOM;
  /** Press point of the current drag, the last mouse point and the points of a freehand stroke. */
  private Point pressPoint, mousePoint;
  /**
   * Pixel points of the freehand stroke collected by dragged, after the press point; cleared on
   * every press and release.
   */
  private Vector stroke = new Vector();
  /** Holds the redline XML last written; a write after close starts it anew. */
  private ByteArrayOutputStream redlineOutput = new ByteArrayOutputStream() {
    // Set by close; the next write clears the buffer first, so the XML written after a close
    // replaces the previous XML instead of being appended to it.
    boolean closed;
    public synchronized void write(byte[] b, int off, int len) { restart(); super.write(b, off, len); }
    public synchronized void write(int b) { restart(); super.write(b); }
    public void close() { closed = true; }
    private void restart() { if (closed) { reset(); closed = false; } }
  };

  /**
   * Creates the view panel.
   * @param container the container hosting the viewer, or null
   * @param config the configuration's text (Java properties named as the fields of
   *               JillusConfigSettings), or null for the defaults
   */
  public ViewerCore(Container container, String config) {
    // May be null; ViewerContext keeps it for the RedlineManager.
    this.container = container;
    // With no layout manager, doLayout places the two scrollbars itself.
    setLayout(null);
    setBackground(Color.gray);
    // The key listener only receives Delete and Ctrl+Z while the panel has the focus; pressed
    // requests it on every mouse press.
    setFocusable(true);
    add(hBar);
    add(vBar);
    AdjustmentListener scroll = new AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent e) {
        // Skipped while updateView sets the bars, which would otherwise loop back into updateView,
        // and while no page is shown.
        if (updatingBars || picture == null) return;
        // The bar's centre becomes the view centre: a value of 250 with 500 visible gives (250 +
        // 250) / 1000 = 0.75 of the page.
        if (e.getAdjustable() == hBar) centerX = (hBar.getValue() + hBar.getVisibleAmount() / 2.0) / 1000;
        else centerY = (vBar.getValue() + vBar.getVisibleAmount() / 2.0) / 1000;
        updateView();
      }
    };
    hBar.addAdjustmentListener(scroll);
    vBar.addAdjustmentListener(scroll);
    // A null configuration loads as an empty one, so every setting keeps its default. ISO-8859-1
    // is the encoding Properties.load reads from a byte stream. The configuration must be loaded
    // first because the RedlineManager is created with its verboseLevel.
    loadConfiguration(new ByteArrayInputStream((config == null ? "" : config).getBytes(StandardCharsets.ISO_8859_1)));
    redlineManager = new RedlineManager(this, settings.verboseLevel);
    MouseAdapter mouse = new MouseAdapter() {
      public void mousePressed(MouseEvent e) { pressed(e); }
      public void mouseReleased(MouseEvent e) { released(e); }
      public void mouseClicked(MouseEvent e) { clicked(e); }
      public void mouseMoved(MouseEvent e) { moved(e); }
      public void mouseDragged(MouseEvent e) { dragged(e); }
      public void mouseWheelMoved(MouseWheelEvent e) { wheel(e); }
    };
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
    addMouseWheelListener(mouse);
    // Keys act only in a redline mode: Delete removes the selected redlines and Ctrl+Z undoes the
    // last edit.
    addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (!redlining()) return;
        if (e.getKeyCode() == KeyEvent.VK_DELETE) redlineManager.deleteSelected();
        else if (e.getKeyCode() == KeyEvent.VK_Z && e.isControlDown()) redlineManager.undo();
        repaint();
      }
    });
  }

  // Loading and configuration.

  public void loadConfiguration(InputStream configStream) throws RedlineException {
    // An I/O failure while reading the properties is rethrown as a RedlineException carrying the
    // same message.
    Properties properties = new Properties();
    try {
      properties.load(configStream);
    }
    catch (IOException e) {
      throw new RedlineException(e.getMessage());
    }
    // Each key must name a public field of JillusConfigSettings, and its value is parsed by the
    // field's type (int, float, double, boolean, else String). Unknown keys are skipped. A value
    // that fails to parse, such as zoomMin=abc, throws with the key and value, and keys applied
    // before it stay set. Boolean.valueOf never fails; any text other than true gives false.
    for (String key : properties.stringPropertyNames()) {
      String value = properties.getProperty(key).trim();
      try {
        Field field = JillusConfigSettings.class.getField(key);
        Class type = field.getType();
        field.set(settings, type == int.class ? (Object)Integer.valueOf(value) : type == float.class ? (Object)Float.valueOf(value)
            : type == double.class ? (Object)Double.valueOf(value) : type == boolean.class ? (Object)Boolean.valueOf(value) : value);
      }
      catch (NoSuchFieldException e) {
        // not a viewer setting
      }
      catch (Exception e) {
        throw new RedlineException("Invalid configuration value " + key + "=" + value);
      }
    }
    // Applies the settings that change the panel at once; the magnifier zoom also restarts at its
    // minimum.
    setScrollbarVisibility(settings.scrollbarVisible);
    setMode(settings.initialMode);
    lensZoom = settings.magnifyZoomMin;
  }

  public int loadStream(InputStream in) throws RedlineException {
    // An empty system identifier is passed on when the caller has none.
    return loadStream(in, "");
  }

  public int loadStream(InputStream in, String systemId) throws RedlineException {
    // The method's result is the load time in milliseconds, measured from here to the listener
    // notifications.
    long start = System.currentTimeMillis();
    redlineManager.loadDocument(in, systemId);
    metafile = new MetafileWrapper(redlineManager.document);
    // Applies an empty redline document with the current redline style before the first page is
    // built.
    redlineManager.applyRedlines(new ByteArrayInputStream("<redline/>".getBytes()), redlineModel);
    // Builds page 0's PictureNode and fits it with the initial view.
    setPage(0);
    for (Object listener : new Vector(listeners)) {
      ((JillusListener)listener).jillusGraphicLoaded();
    }
    return (int)(System.currentTimeMillis() - start);
  }

  public void closeDocument() {
    redlineManager.closeDocument();
    // With picture null, painting, hit tests, updateView and the PDF output skip all page work.
    picture = null;
    metafile = null;
    repaint();
  }

  // Pages.

  public void setPage(int pageNumber) {
    // Ignored while no document is open.
    if (!redlineManager.isOpen()) return;
    // Clamps the page number into range: with 5 pages, setPage(7) shows page 4 and setPage(-1)
    // shows page 0. For the same reason nextPage and prevPage stop at the last and the first page.
    redlineManager.pageIndex = Math.max(0, Math.min(pageNumber, getNumPages() - 1));
    ReportSource page = redlineManager.document.getPage(redlineManager.pageIndex);
    // A page the document can't supply leaves picture null, so nothing is drawn.
    picture = page == null ? null : new PictureNode(page, this);
    // Every page change resets the zoom and the centre.
    restoreInitialView();
  }

  public int getPage() {
    return redlineManager.pageIndex;
  }

  public int getNumPages() {
    return redlineManager.isOpen() ? redlineManager.getPageCount() : 0;
  }

  public void nextPage() {
    setPage(getPage() + 1);
  }

  public void prevPage() {
    setPage(getPage() - 1);
  }

  // Geometry.

  private double viewWidth() {
    // At least one pixel, so scale ratios stay finite before the panel is laid out.
    return Math.max(getWidth(), 1);
  }

  private double viewHeight() {
    return Math.max(getHeight(), 1);
  }

  /**
   * The page's rectangle in this component for a fit, zoom and view centre. A page smaller than the
   * view is centred, a larger one keeps the view filled.
   */
  private Rectangle2D pageRect(int fit, float zoom, double centerX, double centerY) {
    // The page size may carry a sign; only its magnitude is used.
    Point2D.Double size = redlineManager.getPageSize();
    double pageWidth = Math.abs(size.x), pageHeight = Math.abs(size.y);
    // Base scale: the view width over the page width, the view height over the page height, or for
    // fit-to-window the smaller of the two, so the whole page fits. Example: a 400x200 page in an
    // 800x600 view fitted to the window gives min(2, 3) = 2, an 800x400 rectangle.
    double scale = zoom * (fit == INITIAL_VIEW_FIT_TO_WIDTH ? viewWidth() / pageWidth : fit == INITIAL_VIEW_FIT_TO_HEIGHT
        ? viewHeight() / pageHeight : Math.min(viewWidth() / pageWidth, viewHeight() / pageHeight));
    double width = pageWidth * scale, height = pageHeight * scale;
    // Continuing the example at centre 0.5: x = 400 - 0.5 * 800 = 0; the view spans 600/400 = 1.5
    // page heights, so clampCenter returns 0.5 and y = 300 - 200 = 100, centring the page
    // vertically.
    return new Rectangle2D.Double(viewWidth() / 2 - clampCenter(centerX, viewWidth() / width) * width,
        viewHeight() / 2 - clampCenter(centerY, viewHeight() / height) * height, width, height);
  }

  private static double clampCenter(double center, double shown) {
    // shown is the page fraction the view spans. At 1 or more the page fits and is centred;
    // otherwise the centre stays in [shown/2, 1 - shown/2] so no gap opens at an edge. With shown
    // 0.4, a centre of 0.1 becomes 0.2.
    return shown >= 1 ? 0.5 : Math.max(shown / 2, Math.min(1 - shown / 2, center));
  }

  /** The page rectangle as painted: the whole page in bird's eye mode, the zoomed view otherwise. */
  private Rectangle2D shownRect() {
    // In bird's eye mode the whole page is always shown, fitted to the window at zoom 1 and
    // centred, whatever the zoomed view is.
    return mode == VIEW_MODE_BIRDS_EYE ? pageRect(INITIAL_VIEW_FIT_TO_WINDOWS, 1, 0.5, 0.5) : pageRect(fitMode, zoom, centerX, centerY);
  }

  /** Maps this component's pixels to document coordinates for the page shown in the rectangle. */
  private AffineTransform toDocument(Rectangle2D page) {
    Point2D o = redlineManager.toDocumentPoint(new Point2D.Double(0, 0));
    Point2D x = redlineManager.toDocumentPoint(new Point2D.Double(1, 0));
    Point2D y = redlineManager.toDocumentPoint(new Point2D.Double(0, 1));
    AffineTransform t = new AffineTransform(x.getX() - o.getX(), x.getY() - o.getY(), y.getX() - o.getX(), y.getY() - o.getY(), o.getX(), o.getY());
    // Scale and translate are appended after the matrix, so they act on a pixel first: subtract
    // the page corner, divide by the page size to get a fraction, then map that fraction.
    t.scale(1 / page.getWidth(), 1 / page.getHeight());
    t.translate(-page.getX(), -page.getY());
    return t;
  }

  /** The document point under a pixel; null without a page, or outside it when onPage. */
  private Point2D documentPoint(Point2D p, boolean onPage) {
    if (picture == null) return null;
    Rectangle2D page = shownRect();
    // With onPage false, points outside the page are still mapped, which redline drawing needs
    // near the page edge.
    return onPage && !page.contains(p) ? null : toDocument(page).transform(p, new Point2D.Double());
  }

  /**
   * The document region currently shown, in this component's pixels; the whole component while no
   * page is shown. Never null or empty.
   * @return the visible part of the page
   */
  public Rectangle getVisibleArea() {
    // At least 1x1, like viewWidth and viewHeight.
    Rectangle view = new Rectangle(0, 0, (int)viewWidth(), (int)viewHeight());
    if (picture == null) return view;
    Rectangle shown = shownRect().getBounds().intersection(view);
    // A page scrolled or sized so that it doesn't cover the view still yields the whole view.
    return shown.isEmpty() ? view : shown;
  }

  /** Normalises the view centre, updates the scrollbars and repaints. */
  private void updateView() {
    if (picture != null) {
      // pageRect clamps the centre, and the clamped value is stored back. A centre of 0.1 with 0.4
      // of the page shown is saved as 0.2, so later pans start from what is visible.
      Rectangle2D page = pageRect(fitMode, zoom, centerX, centerY);
      centerX = (viewWidth() / 2 - page.getX()) / page.getWidth();
      centerY = (viewHeight() / 2 - page.getY()) / page.getHeight();
      updatingBars = true;
      // Example: a page 2000 pixels wide at x = -500 in an 800-pixel view gives value 250 and
      // visible 400. Read back by the scroll listener, that is (250 + 200) / 1000 = 0.45, the same
      // centre computed above.
      hBar.setValues((int)Math.max(0, -1000 * page.getX() / page.getWidth()), (int)Math.min(1000, 1000 * viewWidth() / page.getWidth()), 0, 1000);
      vBar.setValues((int)Math.max(0, -1000 * page.getY() / page.getHeight()), (int)Math.min(1000, 1000 * viewHeight() / page.getHeight()), 0, 1000);
      updatingBars = false;
    }
    repaint();
  }

  /** Centres the view on a rectangle of this component, zooming to it when fit is set. */
  private void showArea(Rectangle2D area, boolean fit) {
    // The area is in current pixels, so the page rectangle is taken before the zoom changes.
    Rectangle2D page = pageRect(fitMode, zoom, centerX, centerY);
    // Multiplies the zoom by the ratio that makes the area fill the view in its tighter direction,
    // within the zoom range. Example: zoom 1, an 800x600 view and a 200x100 area give min(4, 6) =
    // 4.
    if (fit) zoom = Math.max(settings.zoomMin, Math.min(settings.zoomMax,
        (float)(zoom * Math.min(viewWidth() / area.getWidth(), viewHeight() / area.getHeight()))));
    // Page fractions don't depend on the zoom, so the area's centre as a fraction of the old
    // rectangle stays the right centre for the new zoom.
    centerX = (area.getCenterX() - page.getX()) / page.getWidth();
    centerY = (area.getCenterY() - page.getY()) / page.getHeight();
    updateView();
  }

  /** Centres the view on a document rectangle, zooming to it when fit is set. */
  private void showDocumentArea(Rectangle2D area, boolean fit) {
    try {
      showArea(toDocument(pageRect(fitMode, zoom, centerX, centerY)).createInverse().createTransformedShape(area).getBounds2D(), fit);
    }
    catch (NoninvertibleTransformException e) {
      // an empty page cannot be shown
    }
  }

  public void doLayout() {
    // The horizontal bar runs along the bottom and the vertical bar along the right edge;
    // updateView then recomputes both bars for the new size.
    hBar.setBounds(0, getHeight() - BAR, getWidth() - BAR, BAR);
    vBar.setBounds(getWidth() - BAR, 0, BAR, getHeight() - BAR);
    updateView();
  }

  // Painting.

  protected void paintComponent(Graphics g0) {
    // CgmPageViewer.print moves the visible area to the origin of every device but a printer.
    if (((Graphics2D)g0).getDeviceConfiguration().getDevice().getType() == GraphicsDevice.TYPE_PRINTER) {
      // Shifting by the visible area's corner puts the shown part of the page at the printer's
      // origin.
      Rectangle visible = getVisibleArea();
      g0.translate(-visible.x, -visible.y);
    }
    super.paintComponent(g0);
    if (picture == null) return;
    // Drawing goes to a copy, so colour and XOR changes don't leak into the caller's Graphics; the
    // copy is disposed at the end.
    Graphics2D g = (Graphics2D)g0.create();
    Rectangle2D page = shownRect();
    drawPage(g, page, new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
    g.setColor(Color.red);
    if (mode == VIEW_MODE_BIRDS_EYE) {
      // the part of the page the zoomed view shows
      Rectangle2D zoomed = pageRect(fitMode, zoom, centerX, centerY);
      // k converts pixels of the zoomed view into pixels of the whole-page view. Example: a
      // 400-wide page at x 200 here and a 1600-wide page at x -400 in the zoomed view give k =
      // 0.25 and a frame at x = 200 + 100 = 300, a quarter of the view wide.
      double k = page.getWidth() / zoomed.getWidth();
      g.draw(new Rectangle2D.Double(page.getX() - zoomed.getX() * k, page.getY() - zoomed.getY() * k, getWidth() * k, getHeight() * k));
    }
    if (mode == VIEW_MODE_MAGNIFY && mousePoint != null) {
      // The lens is sized in percent of the view; k is its magnification, so lensZoom 200 gives k
      // = 2.
      double lensWidth = getWidth() * settings.magnifyWidth / 100, lensHeight = getHeight() * settings.magnifyHeight / 100, k = lensZoom / 100;
      // A floating lens is centred on the mouse; otherwise it sits fixed at the top left corner.
      Rectangle2D lens = settings.magnifyFloat ? new Rectangle2D.Double(mousePoint.x - lensWidth / 2, mousePoint.y - lensHeight / 2, lensWidth, lensHeight)
          : new Rectangle2D.Double(0, 0, lensWidth, lensHeight);
      g.setColor(Color.white);
      g.fill(lens);
      // Draws the page k times larger, placed so the page point under the mouse lands at the lens
      // centre: that point lies (mouse - page corner) * k from the enlarged corner.
      drawPage(g, new Rectangle2D.Double(lens.getCenterX() + (page.getX() - mousePoint.x) * k, lens.getCenterY() + (page.getY() - mousePoint.y) * k,
          page.getWidth() * k, page.getHeight() * k), lens);
      g.setColor(Color.black);
      g.draw(lens);
    }
    // Shows drag feedback: a band for interactive zoom, for rectangles and for tool-mode selection
    // (not while moving redlines), a straight line, an ellipse inside the band, or the freehand
    // path from the press point through the stroke.
    if (pressPoint != null && mousePoint != null && (mode == VIEW_MODE_INTERACTIVE_ZOOM || redlining())) {
      Rectangle band = new Rectangle(pressPoint);
      band.add(mousePoint);
      if (mode == VIEW_MODE_INTERACTIVE_ZOOM || mode == REDLINE_MODE_RECT || mode == REDLINE_MODE_TOOL && !movingRedlines) g.draw(band);
      else if (mode == REDLINE_MODE_LINE) g.drawLine(pressPoint.x, pressPoint.y, mousePoint.x, mousePoint.y);
      else if (mode == REDLINE_MODE_ELLIPSE) g.draw(new Ellipse2D.Double(band.x, band.y, band.width, band.height));
      else if (mode == REDLINE_MODE_FREEHAN) {
        GeneralPath path = new GeneralPath();
        path.moveTo(pressPoint.x, pressPoint.y);
        for (Object p : stroke) path.lineTo(((Point)p).x, ((Point)p).y);
        g.draw(path);
      }
    }
    g.dispose();
  }

  /** Draws the page, placed at a rectangle, inside a view area: content, then highlights and redlines. */
  private void drawPage(Graphics2D g, Rectangle2D page, Rectangle2D view) {
    // Only the part of the page inside the view area is drawn; a page wholly outside draws
    // nothing.
    Rectangle2D shown = page.createIntersection(view);
    if (shown.isEmpty()) return;
    // The drawn part as fractions of the page. Example: an 800-wide page at x -200 in a 600-wide
    // view shows x 0..600, so the part starts at 0.25 and is 0.75 wide.
    Rectangle2D part = new Rectangle2D.Double((shown.getX() - page.getX()) / page.getWidth(), (shown.getY() - page.getY()) / page.getHeight(),
        shown.getWidth() / page.getWidth(), shown.getHeight() / page.getHeight());
    Graphics2D clip = (Graphics2D)g.create();
    clip.clip(shown);
    // The pass with false is drawn first, so the pass with true paints over it.
    redlineManager.renderPage(clip, shown, part, false);
    redlineManager.renderPage(clip, shown, part, true);
    // In XOR mode with white, filling with black flips every pixel of the shown area, inverting
    // the page, its highlights and its redlines.
    if (inverted) {
      clip.setXORMode(Color.white);
      clip.setColor(Color.black);
      clip.fill(shown);
    }
    clip.dispose();
  }

  // Mouse and events.

  private boolean redlining() {
    // Every mode numbered REDLINE_MODE_LINE or above counts as a redline mode, but only while
    // redline mode is switched on.
    return redlineMode && mode >= REDLINE_MODE_LINE;
  }

  private boolean popup(MouseEvent e) {
    // Opens the context menu only for the platform's popup trigger, when a menu is set and made
    // visible; pressed and released both ask, and they stop handling the event when it opens.
    if (!e.isPopupTrigger() || contextMenu == null || !contextMenuVisible) return false;
    contextMenu.show(this, e.getX(), e.getY());
    return true;
  }

  /** The application structures under a pixel, innermost first. */
  private Vector hitsAt(Point p) {
    Vector hits = new Vector();
    if (picture != null && shownRect().contains(p)) {
      // Tests a 6x6 pixel square around the point, giving a 3-pixel tolerance, after mapping it
      // into document coordinates.
      collect(picture, toDocument(shownRect()).createTransformedShape(new Rectangle(p.x - 3, p.y - 3, 6, 6)).getBounds2D(), hits);
    }
    return hits;
  }

  /**
   * Collects the application structures below a node, children before their parent: all of them
   * without an area, else the active ones touching the document area.
   */
  private void collect(WebCGMNode node, Rectangle2D area, Vector result) {
    // Depth first, so inner structures come before the structures that hold them. Every child is
    // cast to AppStructureNode.
    WebCGMNodeList children = node.get_childNodes();
    for (int i = 0; i < children.get_count(); i++) {
      AppStructureNode child = (AppStructureNode)children.item(i);
      collect(child, area, result);
      // Only active structures that touch the area's rectangle count; an inactive parent can still
      // contribute its active children.
      if (area == null || !child.isInactive() && ((GraphicElement)child.appStructure).isInside(
          new Point2D.Double(area.getMinX(), area.getMinY()), new Point2D.Double(area.getMaxX(), area.getMaxY()))) {
        result.add(child);
      }
    }
  }

  /** All application structures of the current page. */
  private Vector allAps() {
    Vector all = new Vector();
    if (picture != null) collect(picture, null, all);
    return all;
  }

  /** Reports a mouse event to the listeners; returns the structures under the mouse. */
  private Vector fire(MouseEvent e) {
    // The document point is null when the mouse is off the page; the hits are empty then as well.
    Point2D screen = e.getPoint(), document = documentPoint(screen, true);
    Vector hits = hitsAt(e.getPoint());
    // A negative wheel rotation means the wheel moved up, away from the user.
    boolean up = e instanceof MouseWheelEvent && ((MouseWheelEvent)e).getWheelRotation() < 0;
    for (Object o : new Vector(listeners)) {
      JillusListener l = (JillusListener)o;
      switch (e.getID()) {
        case MouseEvent.MOUSE_MOVED: l.mouseMoved(screen, document, hits); break;
        case MouseEvent.MOUSE_PRESSED: l.mouseButtonDown(e.getButton(), screen, document, hits); break;
        case MouseEvent.MOUSE_RELEASED: l.mouseButtonUp(e.getButton(), screen, document, hits); break;
        case MouseEvent.MOUSE_WHEEL: if (up) l.mouseWheelUp(screen, document, hits); else l.mouseWheelDown(screen, document, hits); break;
        // Anything else is a click: a click count of 2 reports a double click, and other counts
        // report single clicks.
        default: if (e.getClickCount() == 2) l.mouseButtonDoubleClick(e.getButton(), screen, document, hits);
                 else l.mouseButtonClick(e.getButton(), screen, document, hits);
      }
    }
    return hits;
  }

  private void moved(MouseEvent e) {
    mousePoint = e.getPoint();
    Vector hits = fire(e);
    // In navigation mode a hand cursor marks a hotspot under the mouse.
    if (mode == VIEW_MODE_NAVIGATION) setCursor(Cursor.getPredefinedCursor(hits.size() > 0 ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    if (mode == REDLINE_MODE_TOOL && picture != null) {
      // In tool mode a move cursor marks a redline that a press would grab.
      setCursor(Cursor.getPredefinedCursor(redlineManager.containsPoint(documentPoint(mousePoint, false)) ? Cursor.MOVE_CURSOR : Cursor.DEFAULT_CURSOR));
    }
    // The magnifier follows the mouse, so every move repaints.
    if (mode == VIEW_MODE_MAGNIFY) repaint();
  }

  private void pressed(MouseEvent e) {
    requestFocusInWindow();
    if (popup(e)) return;
    // pressPoint marks a drag in progress; dragged and released ignore events without it.
    pressPoint = mousePoint = e.getPoint();
    stroke.clear();
    fire(e);
    if (mode == REDLINE_MODE_TOOL && redlining() && picture != null) {
      Point2D p = documentPoint(pressPoint, false);
      // A press on a redline selects it (shift adds to the selection) and starts moving it; a
      // press elsewhere clears the selection unless shift is held, and the drag then draws a
      // selection band.
      movingRedlines = redlineManager.containsPoint(p);
      if (movingRedlines) redlineManager.selectRedline(p, e.isShiftDown());
      else if (!e.isShiftDown()) redlineManager.deselectRedlines();
      repaint();
    }
  }

  private void dragged(MouseEvent e) {
    if (pressPoint == null) return;
    Point last = mousePoint;
    mousePoint = e.getPoint();
    if (picture != null && mode == VIEW_MODE_PAN) {
      Rectangle2D page = shownRect();
      // Subtracts the mouse movement as a page fraction so the page follows the mouse: 100 pixels
      // to the right on a 2000-pixel page moves the centre back by 0.05.
      centerX -= (mousePoint.x - last.x) / page.getWidth();
      centerY -= (mousePoint.y - last.y) / page.getHeight();
      updateView();
    }
    else if (picture != null && mode == VIEW_MODE_BIRDS_EYE) {
      Rectangle2D page = shownRect();
      // In bird's eye mode the dragged page point becomes the zoomed view's centre directly.
      centerX = (mousePoint.x - page.getX()) / page.getWidth();
      centerY = (mousePoint.y - page.getY()) / page.getHeight();
      updateView();
    }
    else if (mode == REDLINE_MODE_FREEHAN) stroke.add(mousePoint);
    else if (mode == REDLINE_MODE_TOOL && redlining() && movingRedlines) redlineManager.dragSelected(documentPoint(mousePoint, false));
    repaint();
  }

  private void released(MouseEvent e) {
    if (popup(e) || pressPoint == null) return;
    fire(e);
    Point p = e.getPoint();
    Rectangle band = new Rectangle(pressPoint);
    band.add(p);
    // A movement of more than 2 pixels counts as a drag; anything shorter is a click.
    boolean drag = p.distance(pressPoint) > 2;
    if (picture != null && mode == VIEW_MODE_INTERACTIVE_ZOOM) {
      // a rubber band zooms to its area, a click zooms in one step (out with shift)
      if (drag) showArea(band, true);
      else zoomStep(!e.isShiftDown(), p);
    }
    else if (picture != null && redlining()) {
      // Not restricted to the page, so shapes may end beyond its edge.
      Point2D a = documentPoint(pressPoint, false), b = documentPoint(p, false);
      if (drag && mode == REDLINE_MODE_LINE) redlineManager.addLine(a, b);
      else if (drag && mode == REDLINE_MODE_RECT) redlineManager.addRectangle(a, b);
      else if (drag && mode == REDLINE_MODE_ELLIPSE) redlineManager.addEllipse(a, b);
      else if (drag && mode == REDLINE_MODE_FREEHAN) {
        Vector points = new Vector();
        points.add(a);
        // The polyline is the press point followed by every collected stroke point, each mapped to
        // document coordinates.
        for (Object q : stroke) points.add(documentPoint((Point)q, false));
        redlineManager.addPolyline(points);
      }
      else if (drag && mode == REDLINE_MODE_TOOL && !movingRedlines) {
        // The band is mapped into document coordinates before selecting; shift adds to the
        // selection.
        redlineManager.selectArea(toDocument(shownRect()).createTransformedShape(band).getBounds2D(), e.isShiftDown());
      }
    }
    // Ends the drag, so further drag events are ignored until the next press.
    pressPoint = null;
    stroke.clear();
    repaint();
  }

  private void clicked(MouseEvent e) {
    // Clicks edit only with button 1, in a redline mode, on the page itself.
    if (e.getButton() == MouseEvent.BUTTON1 && picture != null && redlining() && documentPoint(e.getPoint(), true) != null) {
      if (mode == REDLINE_MODE_TEXT) {
        final JTextArea text = new JTextArea(4, 30);
        JOptionPane pane = new JOptionPane(new JScrollPane(text), JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {
          public void selectInitialValue() {
            text.requestFocusInWindow();
          }
        };
        pane.createDialog(this, "Text").setVisible(true);
        // Cancelling or closing the dialog adds nothing; on OK the text is added at the click
        // point, one line per newline.
        if (Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue())) {
          redlineManager.addText(documentPoint(e.getPoint(), true), text.getText().split("\n"));
        }
      }
      else if (mode == REDLINE_MODE_HIGHLIGHT) {
        Vector hits = hitsAt(e.getPoint());
        // Only the innermost structure under the click is used, which collect puts first.
        if (hits.size() > 0) redlineManager.addPath(new Vector(hits.subList(0, 1)));
      }
      repaint();
    }
    // Listeners hear of the click after any redline edit it made.
    fire(e);
  }

  private void wheel(MouseWheelEvent e) {
    fire(e);
    if (picture == null) return;
    if (mode == VIEW_MODE_MAGNIFY) {
      // Each wheel notch up raises the magnifier zoom by 25 percent and each notch down lowers it,
      // within the magnifier's range.
      lensZoom = Math.max(settings.magnifyZoomMin, Math.min(settings.magnifyZoomMax, lensZoom - 25 * e.getWheelRotation()));
      repaint();
    }
    else zoomStep(e.getWheelRotation() < 0, e.getPoint());
  }

  /** Zooms one increment in or out, within the zoom range, keeping the given pixel in place. */
  private void zoomStep(boolean in, Point p) {
    Rectangle2D page = pageRect(fitMode, zoom, centerX, centerY);
    // One step multiplies or divides the zoom by 1 + zoomIncr within the zoom range: zoom 1 with
    // an increment of 0.25 steps in to 1.25.
    float factor = Math.max(settings.zoomMin, Math.min(settings.zoomMax, in ? zoom * (1 + settings.zoomIncr) : zoom / (1 + settings.zoomIncr)));
    // k is the old zoom over the new one; at a range limit the factor equals the zoom, k is 1 and
    // the centre stays.
    double k = zoom / factor;
    // Chooses the new centre so the page point at p stays at p: it is the point at p, pulled back
    // toward the view centre by (p - view centre) * k. A p at the view centre leaves the centre
    // unchanged.
    centerX = (p.x - (p.x - viewWidth() / 2) * k - page.getX()) / page.getWidth();
    centerY = (p.y - (p.y - viewHeight() / 2) * k - page.getY()) / page.getHeight();
    zoom = factor;
    updateView();
  }

  // View commands.

  public void restoreInitialView() {
    fit(settings.initialView);
  }

  private void fit(int view) {
    fitMode = view;
    // Every fit restarts at zoom 1 with the page centred.
    zoom = 1;
    centerX = centerY = 0.5;
    updateView();
  }

  public void setInitialView(int initialView) {
    // Applies from the next fit, page change or restoreInitialView.
    settings.initialView = initialView;
  }

  public int getInitialView() {
    return settings.initialView;
  }

  /**
   * Sets the zoom factor relative to the fitted page, keeping the view centre.
   * @throws IllegalArgumentException if the factor is outside the zooming range
   */
  public void zoomDocument(float zoomFactor) {
    // Throws IllegalArgumentException outside the range instead of clamping, unlike the mouse zoom
    // steps.
    if (zoomFactor < settings.zoomMin || zoomFactor > settings.zoomMax) {
      throw new IllegalArgumentException("Zoom factor " + zoomFactor + " outside " + settings.zoomMin + ".." + settings.zoomMax);
    }
    zoom = zoomFactor;
    updateView();
  }

  public void fitVert() {
    fit(INITIAL_VIEW_FIT_TO_HEIGHT);
  }

  public void fitHor() {
    fit(INITIAL_VIEW_FIT_TO_WIDTH);
  }

  public void fitWin() {
    fit(INITIAL_VIEW_FIT_TO_WINDOWS);
  }

  public float getZoomFactor() {
    return zoom;
  }

  /** Turns the document by further quarter turns (1 = 90°), then fits it again. */
  public void rotateDocument(int rot) {
    // Rotates by rot quarter turns, then refits in the current fit mode, which resets the zoom and
    // the centre.
    redlineManager.rotate(rot * 90);
    fit(fitMode);
  }

  public void invertColors() {
    inverted = !inverted;
    repaint();
  }

  public void moveDocument(Point2D.Float offset) {
    // The offset is measured from the page middle in page fractions; updateView clamps it as for
    // any centre.
    centerX = 0.5 + offset.x;
    centerY = 0.5 + offset.y;
    updateView();
  }

  public Point2D.Float getDocumentOffset() {
    // Reads back the offset after clamping, which may differ from the one passed to moveDocument.
    return new Point2D.Float((float)(centerX - 0.5), (float)(centerY - 0.5));
  }

  public void zoomMoveDocument(Point2D.Float offset, float zoom) {
    // The zoom goes first, so an invalid factor throws before the view moves.
    zoomDocument(zoom);
    moveDocument(offset);
  }

  public void setZoomingRange(float zoomMin, float zoomMax) {
    // The current zoom is left as it is; the new limits apply to the next step, band zoom or
    // zoomDocument.
    settings.zoomMin = zoomMin;
    settings.zoomMax = zoomMax;
  }

  public float getMinZoomingRange() {
    return settings.zoomMin;
  }

  public float getMaxZoomingRange() {
    return settings.zoomMax;
  }

  public void setZoomIncrement(float zoomIncr) {
    settings.zoomIncr = zoomIncr;
  }

  public float getZoomIncrement() {
    return settings.zoomIncr;
  }

  public void setScrollbarVisibility(boolean visible) {
    // Hidden bars are still kept up to date by updateView.
    settings.scrollbarVisible = visible;
    hBar.setVisible(visible);
    vBar.setVisible(visible);
    repaint();
  }

  public boolean getScrollbarVisibility() {
    return settings.scrollbarVisible;
  }

  public void toggleScrollbarVisibility() {
    setScrollbarVisibility(!settings.scrollbarVisible);
  }

  public void addAdjustmentListener(AdjustmentListener l, int orientation) {
    (orientation == Adjustable.HORIZONTAL ? hBar : vBar).addAdjustmentListener(l);
  }

  public void setMode(int mode) {
    this.mode = mode;
    // Cancels any drag in progress, so its band or stroke isn't finished in the new mode.
    pressPoint = null;
    // A move cursor for pan and bird's eye, the default cursor for navigation and the redline
    // tool, and a crosshair for every other mode.
    setCursor(Cursor.getPredefinedCursor(mode == VIEW_MODE_PAN || mode == VIEW_MODE_BIRDS_EYE ? Cursor.MOVE_CURSOR
        : mode == VIEW_MODE_NAVIGATION || mode == REDLINE_MODE_TOOL ? Cursor.DEFAULT_CURSOR : Cursor.CROSSHAIR_CURSOR));
    repaint();
  }

  public int getMode() {
    return mode;
  }

  public void refresh() {
    // Recomputes the page rectangle and the bars for the current size and settings.
    updateView();
  }

  public void setRasterQuality(int quality) {
    settings.rasterQuality = quality;
    repaint();
  }

  public int getRasterQuality() {
    return settings.rasterQuality;
  }

  /** Sets the magnifier's size in percent of the view's width and height. */
  public void setMagnifyWindowSize(int width, int height) {
    // The new size takes effect at the next paint of the magnifier.
    settings.magnifyWidth = width;
    settings.magnifyHeight = height;
  }

  public void setFontMappingStream(InputStream stream) {
    redlineManager.setFontMapping(new ResourceTable(stream));
    repaint();
  }

  public void setContextMenu(JPopupMenu c) {
    contextMenu = c;
  }

  public JPopupMenu getContextMenu() {
    return contextMenu;
  }

  public void setContextMenuVisibility(boolean visible) {
    contextMenuVisible = visible;
  }

  public boolean getContextMenuVisibility() {
    return contextMenuVisible;
  }

  public void addJillusListener(JillusListener listener) {
    listeners.add(listener);
  }

  public void removeJillusListener(JillusListener listener) {
    listeners.remove(listener);
  }

  public String getHelpURL() {
    return settings.helpURL;
  }

  public JillusConfigSettings getJillusConfigSettings() {
    return settings;
  }

  // Hotspots and highlighting.

  public HotspotListItem[] getHotspotList() {
    // Lists active structures only, each with its identifier and its first name attribute, or an
    // empty name when it has none.
    Vector items = new Vector();
    for (Object o : allAps()) {
      AppStructureNode node = (AppStructureNode)o;
      if (!node.isInactive()) {
        Vector names = node.getAttributeValues("name");
        items.add(new HotspotListItem(node.get_apsId(), names.size() > 0 ? ((Attribute)names.get(0)).formatValue("") : ""));
      }
    }
    return (HotspotListItem[])items.toArray(new HotspotListItem[items.size()]);
  }

  /** Returns the application structures whose identifier is apsID. */
  public WebCGMAppStructure[] getApsByName(String apsID) {
    Vector found = new Vector();
    for (Object o : allAps()) {
      // Matches on the structure identifier, not on name attributes.
      if (((AppStructureNode)o).get_apsId().equals(apsID)) found.add(o);
    }
    return (WebCGMAppStructure[])found.toArray(new WebCGMAppStructure[found.size()]);
  }

  /** Sets the drawn effect (colorize, fill, frame, hide) of every application structure. */
  public void highlightAll(Color hlColor, int hlEffect, boolean append) {
    for (Object o : allAps()) {
      ((AppStructureNode)o).setEffect(hlColor, Math.max(hlEffect, 0) & HIGHLIGHT_FLAGS, true);
    }
    repaint();
  }

  /**
   * Highlights every application structure with the identifier.
   * @throws IllegalArgumentException if the document has none with that identifier
   */
  public void highlightObject(String apsID, Color hlColor, int hlEffect, boolean append) {
    WebCGMAppStructure[] found = getApsByName(apsID);
    if (found.length == 0) throw new IllegalArgumentException("No application structure " + apsID);
    for (int i = 0; i < found.length; i++) {
      // Only the first match honours append; later matches always append, so they don't clear each
      // other.
      highlightAps(found[i], hlColor, hlEffect, append || i > 0);
    }
  }

  /**
   * Highlights one application structure, replacing the other highlights unless append is set.
   * Colorize, fill, frame and hide are drawn from its flags; center, zoom and flash act on the view.
   */
  public void highlightAps(final WebCGMAppStructure aps, final Color hlColor, int hlEffect, boolean append) {
    // Without append, every structure is first set to HIGHLIGHT_EFFECT_DEHIGHLIGHT.
    if (!append) highlightAll(hlColor, HIGHLIGHT_EFFECT_DEHIGHLIGHT, true);
    final int flags = Math.max(hlEffect, 0) & HIGHLIGHT_FLAGS;
    aps.setEffect(hlColor, flags, true);
    // Centring and zooming use the structure's document bounds and happen only when it has bounds.
    if (aps.getBounds() != null && (hlEffect & (HIGHLIGHT_EFFECT_CENTER | HIGHLIGHT_EFFECT_ZOOM)) != 0) {
      showDocumentArea(aps.getBounds(), (hlEffect & HIGHLIGHT_EFFECT_ZOOM) != 0);
    }
    // Flash needs a positive effect: a Swing timer ticks every 250 ms, adding HIDE on odd ticks.
    // The sixth tick, 1.5 s in, is even, so the structure ends with its own flags and the timer
    // stops.
    if (hlEffect > 0 && (hlEffect & HIGHLIGHT_EFFECT_FLASH) != 0) {
      final Timer timer = new Timer(250, null);
      timer.addActionListener(new ActionListener() {
        int count;
        public void actionPerformed(ActionEvent e) {
          aps.setEffect(hlColor, ++count % 2 == 1 ? flags | HIGHLIGHT_EFFECT_HIDE : flags, true);
          if (count == 6) timer.stop();
          repaint();
        }
      });
      timer.start();
    }
    repaint();
  }

  public int isHighlighted(String apsID) {
    WebCGMAppStructure[] found = getApsByName(apsID);
    // The effect of the first structure with that identifier, or HIGHLIGHT_EFFECT_NONE when none
    // exists or its effect is 0.
    return found.length > 0 && found[0].getEffect() != 0 ? found[0].getEffect() : HIGHLIGHT_EFFECT_NONE;
  }

  public void setDefaultHighlight(Color hlColor, int hlEffect) {
    highlightColor = hlColor;
    highlightEffect = hlEffect;
  }

  /**
   * Applies a WebCGM fragment, with or without '#': id(apsid[,action]), name(name[,action]), id(*),
   * or a bare identifier highlighted with the default highlight. Identifiers not in the document
   * are ignored.
   * @param command the fragment
   */
  public void applyHighlightCommand(String command) {
    HyperlinkSpec spec = new HyperlinkSpec(command);
    // A command that doesn't parse is taken as a bare identifier once spaces and a leading '#' are
    // removed.
    String target = spec.valid ? spec.target : command.trim().replaceFirst("^#", "");
    // A bare identifier gets the full default effect. A parsed fragment gets the default drawn
    // flags only when it asks for a highlight, plus zoom or centre when it asks to zoom or move.
    int effect = !spec.valid ? highlightEffect : (spec.highlight ? highlightEffect & HIGHLIGHT_FLAGS : 0)
        | (spec.zoom ? HIGHLIGHT_EFFECT_ZOOM : 0) | (spec.move ? HIGHLIGHT_EFFECT_CENTER : 0);
    // A bare identifier, a new highlight or a clear first removes all highlights.
    if (!spec.valid || spec.newHighlight || spec.clearHighlight) highlightAll(highlightColor, HIGHLIGHT_EFFECT_DEHIGHLIGHT, true);
    if (spec.full) restoreInitialView();
    Rectangle2D area = null;
    for (Object o : allAps()) {
      AppStructureNode node = (AppStructureNode)o;
      // id(*) matches every structure, id(...) compares identifiers, and name(...) compares each
      // name attribute.
      boolean match = spec.allRef || !spec.nameRef && node.get_apsId().equals(target);
      for (Object name : spec.nameRef ? node.getAttributeValues("name") : new Vector()) {
        match |= ((Attribute)name).formatValue("").equals(target);
      }
      // A clear only removes highlights; otherwise matches get the effect, and their bounds are
      // joined so the view can show all of them at once.
      if (match && !spec.clearHighlight) {
        node.setEffect(highlightColor, effect & HIGHLIGHT_FLAGS, true);
        Rectangle2D bounds = node.getBounds();
        if (bounds != null) area = area == null ? bounds : area.createUnion(bounds);
      }
    }
    // Centring or zooming acts once, on the union of the matches' bounds.
    if (area != null && (effect & (HIGHLIGHT_EFFECT_CENTER | HIGHLIGHT_EFFECT_ZOOM)) != 0) {
      showDocumentArea(area, (effect & HIGHLIGHT_EFFECT_ZOOM) != 0);
    }
    repaint();
  }

  // Redlining.

  public void setRedlineMode(boolean redlineMode) {
    this.redlineMode = redlineMode;
    repaint();
  }

  public boolean getRedlineMode() {
    return redlineMode;
  }

  /**
   * Edits the style of new redlines (area options and the line ends) in a modal dialog, then gives
   * the selected redlines that style.
   * @param redlineMode ignored: one style serves all redline modes
   */
  public void showRedlineOptions(int redlineMode) {
    AreaOptionsPanel panel = new AreaOptionsPanel();
    panel.setPreferredSize(new Dimension(300, 190));
    panel.fillFromOptions(redlineModel.areaOptions);
    String[] ends = { "NONE", "ARROW", "ROUND" };
    JComboBox start = new JComboBox(ends), end = new JComboBox(ends);
    start.setSelectedItem(redlineModel.lineOptions.startStyle.label);
    end.setSelectedItem(redlineModel.lineOptions.endStyle.label);
    JPanel lineEnds = new JPanel();
    lineEnds.add(new JLabel("Line Start"));
    lineEnds.add(start);
    lineEnds.add(new JLabel("Line End"));
    lineEnds.add(end);
    // Cancel leaves the style and the redlines unchanged.
    if (JOptionPane.showConfirmDialog(this, new Object[] { panel, lineEnds }, "Redline Options", JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
      panel.applyToOptions(redlineModel.areaOptions);
      redlineModel.lineOptions.startStyle = LineEndStyle.fromLabel((String)start.getSelectedItem());
      redlineModel.lineOptions.endStyle = LineEndStyle.fromLabel((String)end.getSelectedItem());
      // Gives the selected redlines the edited style.
      redlineManager.applyStyle();
      repaint();
    }
  }

  /** The stream holding the redline XML of all pages, rewritten after every redline edit. */
  public OutputStream getRedlineOutputStream() {
    return redlineOutput;
  }

  // Output.

  /**
   * Adds the current page's visible part to a PDF, on a page of the given format.
   * @throws RedlineException if no document is shown
   */
  public void renderToPdf(PdfBuilder builder, PDFConverterOptions options, PageFormat format, HeaderFooter hf) {
    // The page must be shown, because the region is taken from the current view.
    if (picture == null) throw new RedlineException(getMessageBundle().getString("DocumentNotOpened"));
    Rectangle2D page = shownRect();
    Rectangle visible = getVisibleArea();
    ReportSource source = redlineManager.document.getPage(redlineManager.pageIndex);
    // The visible area as fractions of the page, computed the same way drawPage computes its part.
    PlotSettings plotSettings = redlineManager.createRedlineRegion(source, new Rectangle2D.Double((visible.x - page.getX()) / page.getWidth(),
        (visible.y - page.getY()) / page.getHeight(), visible.width / page.getWidth(), visible.height / page.getHeight()));
    double width = Math.abs(plotSettings.end.x - plotSettings.start.x), height = Math.abs(plotSettings.end.y - plotSettings.start.y);
    // The origin holds the region's width and height, swapped when the rotation is 90 or 270
    // degrees.
    plotSettings.origin = redlineManager.rotation % 180 == 0 ? new Point2D.Double(width, height) : new Point2D.Double(height, width);
    plotSettings.pageWidth = (float)format.getWidth();
    plotSettings.pageHeight = (float)format.getHeight();
    plotSettings.marginLeft = (float)format.getImageableX();
    plotSettings.marginTop = (float)format.getImageableY();
    // The right margin is what lies beyond the imageable area: a 612-wide format with x 72 and
    // imageable width 468 leaves 72.
    plotSettings.marginRight = (float)(format.getWidth() - format.getImageableX() - format.getImageableWidth());
    plotSettings.marginBottom = (float)(format.getHeight() - format.getImageableY() - format.getImageableHeight());
    builder.addPage(source, plotSettings, redlineManager.rotation, hf);
  }

  public Document3 currentView2PDF(PDFConverterOptions pdfOpts, PageFormat pageFormat, HeaderFooter hf) throws RedlineException {
    // A fresh builder with just this one page; the redline mode decides how build treats the
    // redlines.
    PdfBuilder builder = new PdfBuilder();
    renderToPdf(builder, pdfOpts, pageFormat, hf);
    return builder.build(pdfOpts, getRedlineMode());
  }

  // WebCGM document.

  public WebCGMMetafile getWebCGMDocument() {
    return metafile;
  }

  public WebCGMPicture getFirstPicture() {
    if (!redlineManager.isOpen()) return null;
    // Reuses the shown picture when page 0 is current; otherwise builds a new node for page 0.
    return redlineManager.pageIndex == 0 && picture != null ? picture : new PictureNode(redlineManager.document.getPage(0), this);
  }

  public String get_metafileDescription() {
    // Each metafile getter returns null, or 0 for the version, while no document is loaded.
    return metafile == null ? null : metafile.get_metafileDescription();
  }

  public String get_metafileID() {
    return metafile == null ? null : metafile.get_metafileID();
  }

  public int get_metafileVersion() {
    return metafile == null ? 0 : metafile.get_metafileVersion();
  }

  public String get_src() {
    return metafile == null ? null : metafile.get_src();
  }
}
