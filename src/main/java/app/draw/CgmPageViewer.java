/*
 * Displays drawings in a JillusCore panel under a toolbar and keeps the toolbar, hotspot list and
 * back/forward history in step with whichever core is current. openFile loads a document into a
 * fresh core and swaps it in only after loading succeeds; clicks on hotspots feed script
 * callbacks, registered listeners and link following. For printing and PDF export, scanPageFiles
 * builds a page catalog from a print spec file or from numbered sibling files, getPrintable loads
 * one page into printCore and records its catalog index, and print(Graphics, PageFormat, int)
 * paints printCore with that entry's header and footer. Page setup is kept in user preferences
 * between runs.
 */
package app.draw;

import de.syrevik.jillus.toolkit.HotspotListItem;
import de.syrevik.jillus.toolkit.JillusCore;
import de.syrevik.jillus.toolkit.JillusListener;
import de.syrevik.jillus.toolkit.converter.PDFConverterOptions;
import de.syrevik.jillus.toolkit.dom.WebCGMAppStructure;
import de.syrevik.jillus.toolkit.dom.WebCGMEvent;
import de.syrevik.jillus.toolkit.dom.WebCGMPicture;
import de.syrevik.jillus.viewer.Aps;
import de.syrevik.jillus.viewer.JillusViewer;
import de.syrevik.jillus.viewer.JillusViewerListener;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GridLayout;
import java.awt.JobAttributes;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.AccessController;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.PrinterName;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import netscape.javascript.JSObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Acts as its own Pageable and Printable: the printer job asks getPrintable for a page, which
 * loads it into printCore and returns this, and then calls print(Graphics, PageFormat, int) to
 * paint it.
 */
public class CgmPageViewer extends JillusViewer implements JillusListener, DropTargetListener, ActionListener, Pageable, Printable {
  /**
   * Core shown in the centre; openFile replaces it with a newly loaded core, so other code must
   * read this field each time rather than keep a reference.
   */
  private JillusCore viewCore;
  /**
   * Core being printed or exported; null when idle. It may be viewCore itself, and every close of
   * it here is skipped in that case so the shown document stays open.
   */
  private JillusCore printCore = null;

  private ViewToolBar toolbar;
  private PagePreview previewPanel;
  private ViewerActions actions;

  /**
   * Filled lazily by defaultPageFormat, or earlier by loadPageSetup and pageSetup; once set it is
   * reused for every printed page and every PDF.
   */
  PageFormat pageFormat = null;
  private JPanel toolbarPanel = new JPanel();

  /**
   * Page count from the last scan; 0 means the document is handled as a single page taken from the
   * view core.
   */
  private int pageCount = 0;
  private URL currentUrl = null;
  /**
   * The top of backStack is the document now shown, so going back needs at least two entries;
   * forwardStack holds documents left by going back.
   */
  private Stack backStack = new Stack();
  private Stack forwardStack = new Stack();
  private boolean previewShown = false;
  /**
   * True while refreshHotspots refills the combo; highlightRed ignores calls meanwhile.
   */
  private boolean updatingHotspots = false;
  /**
   * Name of the last printer used; it is stored in preferences and used to preselect the printer
   * in pageSetup and print.
   */
  private String printerName = null;
  /**
   * Name of a script function asked before a link is followed; null means links are followed
   * without asking.
   */
  private String apsCallback = null;
  private String configSource = null;
  /**
   * Configuration text passed to every core created here, for the view, for loaded documents and
   * for print pages.
   */
  private String configText = null;
  /**
   * Base against which openFile resolves relative names.
   */
  private URL baseUrl = null;

  /**
   * Page catalog of the current document; openFile sets it back to null so the next scan rebuilds
   * it.
   */
  private PageCatalog pageSet;

  private Set listeners = new HashSet();

  /**
   * When false, the highlight methods do nothing; mouseMoved clears it while it selects a combo
   * entry itself.
   */
  private boolean selectionEnabled = true;

  /**
   * Maps an event type to the set of script function names registered for it.
   */
  private HashMap eventHandlers = new HashMap();
  /**
   * Drag verdict decided in dragEnter and reused by dragOver until dragExit resets it.
   */
  private ResponseState dragState = ResponseState.Waiting;

  public CgmPageViewer(final String cfg, final URL baseUrl) {
    super();
    this.configSource = cfg;
    this.baseUrl = baseUrl;

    // The configuration must be read before initLayout, because the first core is created from
    // configText.
    if (configSource != null) {
      this.loadConfig(this.configSource);
    }
    initLayout();
  }

  private void initLayout() {

    // Setup the main panel.
    this.setBackground(Color.white);

    this.setLayout(new BorderLayout());

    toolbarPanel.setLayout(new BorderLayout());

    this.add(toolbarPanel, BorderLayout.NORTH);
    // Viewer core.
    viewCore = JillusCore.createJillusCore(configText);
    this.add(viewCore, BorderLayout.CENTER);

    // Construct toolbar.
    actions = new ViewerActions(this);

    // The core is built before the toolbar because the toolbar profile comes from the core's
    // settings; for profile "6" the toolbar is built but not added to the panel.
    toolbar = new ViewToolBar(actions, viewCore.getJillusConfigSettings().toolbar_profile);
    if (!viewCore.getJillusConfigSettings().toolbar_profile.equals("6")) {
      toolbarPanel.add(toolbar, BorderLayout.SOUTH);
    }

    previewPanel = new PagePreview();

    this.add(new JLabel("Ready"), BorderLayout.SOUTH);

    viewCore.addJillusListener(this);

    // Both history buttons start disabled because no document is in the history yet.
    if (actions.backAction.control != null)
      actions.backAction.control.setEnabled(false);
    if (actions.forwardAction.control != null)
      actions.forwardAction.control.setEnabled(false);

    // Loads the remembered printer and page format so the first print or export already uses them.
    loadPageSetup();
    // Registers this panel as a drop target for link drops; dragEnter, dragOver and drop below
    // decide whether a drag is accepted.
    new DropTarget(this, DnDConstants.ACTION_LINK, this, true);
  }

  // Methods for JillusViewer.
  public JillusCore getViewPanel() {
    return viewCore;
  }

  public void setToolbarVisibility(boolean visible) {
    if (visible) {
      toolbarPanel.add(toolbar, BorderLayout.SOUTH);
    } else {
      toolbarPanel.remove(toolbar);
    }
    updateUI();
  }

  /**
   * The checkbox is selected when scrollbars are hidden, so it is set to the inverse of the core's
   * visibility after the toggle.
   */
  public void toggleScrollbarVisibility() {
    viewCore.toggleScrollbarVisibility();
    actions.hideScrollbarsAction.control.setSelected(!viewCore.getScrollbarVisibility());
  }

  public void setZoomingRange(float minFactor, float maxFactor) {
    viewCore.setZoomingRange(minFactor, maxFactor);
  }

  // Methods for ViewerActions.
  public void closeFile() {
    // A failure to close is ignored; the panel is laid out and repainted either way.
    try {
      viewCore.closeDocument();
    } catch (RedlineException e) {
    }
    this.doLayout();
    this.repaint();
  }

  /**
   * The name is resolved against baseUrl and, when that gives no valid URL, treated as a local
   * file path; with a null baseUrl a bare path has no protocol and so takes the file route.
   * tryBrowser decides whether a document the core cannot read is handed to the browser or
   * desktop, or only reported in a message.
   */
  public void openFile(String url, boolean addToHistory, boolean tryBrowser) {
    // Load the file into the Jillus Core.
    URL resolvedUrl = null;
    try {

      try {
        resolvedUrl = new URL(baseUrl, url);
      }
      catch (MalformedURLException ex) {
        resolvedUrl = new File(url).toURL();
      }

      viewCore.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // Construct a new Jillus Viewer and open the file into it.
      InputStream is = resolvedUrl.openStream();
      // A fresh core loads the stream while the old one stays shown, so a load failure leaves the
      // current document and history untouched.
      JillusCore newViewerCore = JillusCore.createJillusCore(configText);
      try {
        newViewerCore.loadStream(is, url);
      }
      finally {
        // The stream is closed even when loading throws.
        is.close();
      }
      // currentUrl is set before the old core closes; link resolution, page scanning and the PDF
      // file name all read it later.
      currentUrl = resolvedUrl;
      // The redline mode carries over from the old core to the new one.
      newViewerCore.setRedlineMode(viewCore.getRedlineMode());

      // On success replace the old viewer with the new one.
      // Remove old core.
      viewCore.closeDocument();
      viewCore.removeJillusListener(this);
      this.remove(viewCore);
      // Clearing the catalog forces scanPageFiles to rescan for the new document.
      pageSet = null;

      // Assign new core to current viewer.
      viewCore = newViewerCore;

      this.add(viewCore, BorderLayout.CENTER);

      // The context menu and this listener are attached to each new core here, after the old core
      // has been detached.
      viewCore.setContextMenu(new ViewPopupMenu(actions));
      viewCore.setContextMenuVisibility(true);

      viewCore.addJillusListener(this);

      // When the configuration asks for it, the enclosing frame's title shows the opened file's
      // path; outside a frame nothing changes.
      if (viewCore.getJillusConfigSettings().overwriteJFrameTitle == 1) {
        Frame f = this.findFrame();
        if (f != null) {
          f.setTitle("Jillus Viewer  " + currentUrl.getFile());
        }
      }

      // The opened name becomes the new top and forward history is dropped. For example back [A,
      // B] and forward [C]: opening D gives back [A, B, D] and an empty forward stack, with back
      // enabled.
      if (addToHistory) {
        backStack.push(url);
        forwardStack.clear();
        if (actions.backAction.control != null && backStack.size() > 1) actions.backAction.control.setEnabled(true);
        if (actions.forwardAction.control != null) actions.forwardAction.control.setEnabled(false);
      }

      // Rebuilds the hotspot combo for the new document and resyncs the mode, scrollbar and
      // history controls before the highlight fragment is applied.
      refreshHotspots();
      this.doLayout();

      // A "#..." fragment in the URL is applied as a highlight command once the document has
      // loaded and the new core has its size.
      String highlightRef = currentUrl.getRef();
      if (highlightRef != null && highlightRef.length() > 0) {
        ((ViewerCore)viewCore).applyHighlightCommand(highlightRef);
      }

      notifyFileOpened();

      this.repaint();
    }
    catch (RedlineException rEx) {
      /*
       * the viewer cannot load the file, hand it to the browser or desktop
       */
      if (tryBrowser) {
        // The applet context is tried first, opening the document in a new browser window.
        boolean succeeded = false;
        try {
          final Applet a = this.findApplet();
          if (a != null) {
            final AppletContext ctx = a.getAppletContext();
            if (ctx != null) {
              ctx.showDocument(resolvedUrl, "_blank");
              succeeded = true;
            }
          }
        }
        catch (Exception aEx) {
          //not succeeded = false;
        }
        boolean declined = false;
        // Outside an applet the user is asked; java.awt.Desktop is reached by reflection, so any
        // failure there lands in the catch and counts as not succeeded. A file URL is opened as a
        // local file, any other URL goes to the browser.
        if (!succeeded) {
          final File target = new File(resolvedUrl.getPath());
          final int answer = JOptionPane.showConfirmDialog(this, "Open " + target.getPath() + " with the associated application?", "Open File", JOptionPane.YES_NO_OPTION);
          if (answer == JOptionPane.YES_OPTION) {
            try {
              final Class desktopClass = Class.forName("java.awt.Desktop");
              final Object desktop = desktopClass.getMethod("getDesktop").invoke(null);
              // A remote document goes to the browser; only a file URL names a local file.
              if (resolvedUrl.getProtocol().equals("file"))
                desktopClass.getMethod("open", File.class).invoke(desktop, target);
              else
                desktopClass.getMethod("browse", URI.class).invoke(desktop, resolvedUrl.toURI());
              succeeded = true;
            }
            catch (Exception dEx) {
              //not succeeded = false;
            }
          }
          else {
            declined = true;
          }
        }
        // A message is shown only if nothing opened the document and the user did not answer no.
        if (!succeeded && !declined) {
          JOptionPane.showMessageDialog(this, "Cannot open file: " + url);
        }
      }
      else {
        this.showError(rEx);
      }
    }
    catch (FileNotFoundException fnfEx) {
      // Only the last path segment is shown, with backslash and slash both counting as separators:
      // a path "/docs/manual005.cgm" gives "manual005.cgm not found!".
      String msg = resolvedUrl.getPath();
      int lastSeparator = Math.max(msg.lastIndexOf(92) /*'\\'*/, msg.lastIndexOf(47) /*'/'*/);
      if (lastSeparator > -1) {
        msg = msg.substring(lastSeparator + 1);
      }
      JOptionPane.showMessageDialog(this, msg + " not found!");
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(this, ex.getMessage());
    }
    // Reached on every path, since each exception is caught above.
    viewCore.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Moves the current top of backStack to forwardStack and reopens the entry below it without
   * adding history. For example back [A, B, C] gives back [A, B], forward [C], and B is opened.
   */
  public void prevFile() {
    if (backStack.size() > 1) {
      String url = (String)backStack.pop();
      forwardStack.push(url);
      if (actions.forwardAction.control != null) {
        actions.forwardAction.control.setEnabled(true);
      }
      openFile((String)backStack.lastElement(), false, false);
    }
    // Checked after the move as well, so the button turns off once only the current document
    // remains.
    if (backStack.size() <= 1) {
      if (actions.backAction.control != null) {
        actions.backAction.control.setEnabled(false);
      }
    }
  }

  /**
   * Moves the newest forward entry onto backStack, where it becomes the current document, and
   * opens it without adding history again; back [A, B], forward [C] gives back [A, B, C] and C is
   * opened.
   */
  public void nextFile() {
    if (forwardStack.size() > 0) {
      String url = (String)forwardStack.pop();
      backStack.push(url);
      if (actions.backAction.control != null) {
        actions.backAction.control.setEnabled(true);
      }
      openFile(url, false, false);
    }
    if (forwardStack.size() == 0) {
      if (actions.forwardAction.control != null)
        actions.forwardAction.control.setEnabled(false);
    }
  }

  /**
   * The combo lists the core's hotspots followed by a separator and four command entries whose id
   * equals their label; highlightById recognizes those ids as commands. With no hotspots the combo
   * is disabled and holds no command entries.
   */
  private void refreshHotspots() {
    updatingHotspots = true;
    toolbar.hotspotCombo.removeAllItems();
    HotspotListItem[] items = viewCore.getHotspotList();
    // The items are sorted by their natural order only when names are displayed; in id mode the
    // core's order is kept.
    if (!toolbar.comboRenderer.displayById) { //sort by name
      Arrays.sort(items);
    }
    if (items.length > 0) {
      toolbar.hotspotCombo.enable();
      for (int i = 0; i < items.length; i++) {
        toolbar.hotspotCombo.addItem(items[i]);
      }
      toolbar.hotspotCombo.addItem(new HotspotListItem(ViewToolBar.separatorLabel, ViewToolBar.separatorLabel));
      toolbar.hotspotCombo.addItem(new HotspotListItem(ViewToolBar.highlightAllLabel, ViewToolBar.highlightAllLabel));
      toolbar.hotspotCombo.addItem(new HotspotListItem(ViewToolBar.clearHighlightLabel, ViewToolBar.clearHighlightLabel));
      toolbar.hotspotCombo.addItem(new HotspotListItem(ViewToolBar.displayByIdLabel, ViewToolBar.displayByIdLabel));
      toolbar.hotspotCombo.addItem(new HotspotListItem(ViewToolBar.displayByNameLabel, ViewToolBar.displayByNameLabel));
    }
    else {
      toolbar.hotspotCombo.disable();
    }
    updatingHotspots = false;
    // After the combo, the mode toggles, scrollbar checkbox and history buttons are re-derived
    // from the current core and the stacks, which closePreview relies on too.
    int mode = viewCore.getMode();
    // The mode toggle of the core's mode is selected, the other mode toggles are cleared.
    CommandAction.selectMode(actions.actions, mode);
    if (actions.hideScrollbarsAction.control != null)
      actions.hideScrollbarsAction.control.setSelected(!viewCore.getScrollbarVisibility());
    if (actions.backAction.control != null)
      actions.backAction.control.setEnabled(backStack.size() > 1);
    if (actions.forwardAction.control != null)
      actions.forwardAction.control.setEnabled(forwardStack.size() > 0);
    toolbar.revalidate();
    toolbar.repaint();
  }

  /**
   * The chooser starts in the current document's path when one is open; cancel returns, otherwise
   * the chosen absolute path is opened and added to history.
   */
  public void open() {
    JFileChooser fc;
    if (currentUrl == null) {
      fc = new JFileChooser();
    }
    else {
      fc = new JFileChooser(currentUrl.getPath());
    }
    if (fc.showOpenDialog(CgmPageViewer.this) == JFileChooser.CANCEL_OPTION) return;
    openFile(fc.getSelectedFile().getAbsolutePath(), true, false);
  }

  /**
   * The factor grows by one increment: factor 2.0 with increment 0.25 gives 2.0 × 1.25 = 2.5. An
   * IllegalArgumentException from the core is ignored.
   */
  public void zoomPlus() {
    try {
      float factor = viewCore.getZoomFactor();
      factor *= viewCore.getZoomIncrement() + 1.0F;
      viewCore.zoomDocument(factor);
    }
    catch (RedlineException ex) {
      ex.printStackTrace();
    }
    catch (IllegalArgumentException ex) {
    }
  }

  /**
   * The inverse of zoomPlus, clamped at the core's minimum: 2.5 / 1.25 = 2.0, and a result below
   * the minimum zoom is raised to it.
   */
  public void zoomMinus() {
    try {
      float factor = viewCore.getZoomFactor();
      factor /= (viewCore.getZoomIncrement() + 1.0f);

      viewCore.zoomDocument(Math.max(factor, viewCore.getMinZoomingRange()));
    }
    catch (RedlineException ex) {
      ex.printStackTrace();
    }
    catch (IllegalArgumentException ex) {
    }
  }

  public void setNavigationMode() {
    viewCore.setMode(JillusCore.VIEW_MODE_NAVIGATION);
  }

  public void setPanMode() {
    viewCore.setMode(JillusCore.VIEW_MODE_PAN);
  }

  public void setInteractiveMode() {
    viewCore.setMode(JillusCore.VIEW_MODE_INTERACTIVE_ZOOM);
  }

  public void setMagnifyMode() {
    viewCore.setMode(JillusCore.VIEW_MODE_MAGNIFY);
  }

  public void setBirdsEyeMode() {
    viewCore.setMode(JillusCore.VIEW_MODE_BIRDS_EYE);
  }

  public void fitWin() {
    try {
      viewCore.fitWin();
    }
    catch (RedlineException ex) {
      ex.printStackTrace();
    }
  }

  public void fitVert() {
    try {
      viewCore.fitVert();
    }
    catch (RedlineException ex) {
      ex.printStackTrace();
    }
  }

  public void fitHor() {
    try {
      viewCore.fitHor();
    }
    catch (RedlineException ex) {
      ex.printStackTrace();
    }
  }

  private void showError(RedlineException exc) {
    JOptionPane.showMessageDialog(this, exc.getMessage());
  }

  public void rotateDocument(int rot) {
    try {
      viewCore.rotateDocument(rot);
    }
    catch (RedlineException e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds one Aps per hotspot, in the core's list order, from its id and name.
   */
  public List getApsList() {
    HotspotListItem[] items = viewCore.getHotspotList();
    List apses = new ArrayList();
    for (int i = 0; i < items.length; i++) {
      apses.add(new Aps(items[i].id, items[i].name));
    }
    return apses;
  }

  /**
   * Passes false as the last argument, unlike the other highlight calls here, which pass true.
   */
  public void highlightAllHotspots(Color col, int effect) {
    viewCore.highlightAll(col, effect, false);
    viewCore.repaint();
  }

  /**
   * Dispatch on the combo id: the separator does nothing and the highlight-all label highlights
   * everything. Any other id first clears highlights; then the clear label stops there, the two
   * display labels switch the combo's ordering and rebuild it, and a hotspot id highlights that
   * one object. Every exception is swallowed, so an unknown id leaves the view as it is.
   */
  public void highlightById(String id, Color col, int effect) {
    if (this.selectionEnabled) {
      try {
        if (!ViewToolBar.separatorLabel.equals(id)) {
          if (ViewToolBar.highlightAllLabel.equals(id)) {
            viewCore.highlightAll(col, effect, true);
          }
          else {
            // Effect 0 clears the current highlights before the single object is highlighted or a
            // command runs.
            viewCore.highlightAll(col, JillusCore.HIGHLIGHT_EFFECT_DEHIGHLIGHT, true);
            if (ViewToolBar.clearHighlightLabel.equals(id)) {
              //nothing to do
            }
            else if (ViewToolBar.displayByIdLabel.equals(id)) {
              toolbar.comboRenderer.displayById = true;
              refreshHotspots();
            }
            else if (ViewToolBar.displayByNameLabel.equals(id)) {
              toolbar.comboRenderer.displayById = false;
              refreshHotspots();
            }
            else {
              viewCore.highlightObject(id, col, effect, true);
            }
          }
          viewCore.repaint();
        }
      }
      catch (Exception ex) {
      }
    }
  }

  /**
   * Clears highlights, then highlights every application structure the core returns for the name;
   * when none match, the view is left cleared.
   */
  public void highlightApsByName(String apsName, Color col, int effect) {
    if (this.selectionEnabled) {
      try {
        viewCore.highlightAll(col, JillusCore.HIGHLIGHT_EFFECT_DEHIGHLIGHT, true);
        WebCGMAppStructure[] apses = viewCore.getApsByName(apsName);
        for (int i = 0; i < apses.length; i++) {
          viewCore.highlightAps(apses[i], col, effect, true);
        }
        viewCore.repaint();
      }
      catch (IllegalArgumentException ex) {
      }
    }
  }

  /**
   * Adds to the current highlights without clearing them first.
   */
  public void addHighlightByID(String id, Color col, int effect) {
    if (this.selectionEnabled) {
      try {
        viewCore.highlightObject(id, col, effect, true);
        viewCore.repaint();
      }
      catch (IllegalArgumentException ex) {
      }
    }
  }

  /**
   * Ignored while refreshHotspots is filling the combo; otherwise highlightById runs with red and
   * effect 9.
   */
  public void highlightRed(String id) {
    if (!this.updatingHotspots)
      this.highlightById(id, Color.red, 9);
  }

  public void invertColors() {
    try {
      viewCore.invertColors();
    }
    catch (RedlineException e) {
      e.printStackTrace();
    }
  }

  /**
   * Exports either the current view (the preselected "Selection" choice) or a page range; "All"
   * keeps the full range 1 to max(pageCount, 1).
   */
  public void convert2PDF() {
    this.pageCount = this.scanPageFiles();
    // Display a Save File Dialog
    JFileChooser fc = new JFileChooser();
    fc.addChoosableFileFilter(new PdfFileFilter(this));
    // Default file name from the current URL: fragment, folders and everything from the first dot
    // are removed. "/docs/manual005.cgm#x" gives "manual005.pdf"; "a.b.cgm" gives "a.pdf".
    if (currentUrl != null) {
      String fileName = currentUrl.getFile();
      if (fileName.indexOf('#') != -1)
        fileName = fileName.substring(0, fileName.indexOf('#'));
      if (fileName.lastIndexOf('\\') != -1)
        fileName = fileName.substring(fileName.lastIndexOf('\\') + 1);
      if (fileName.lastIndexOf('/') != -1)
        fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
      if (fileName.indexOf('.') != -1)
        fileName = fileName.substring(0, fileName.indexOf('.'));
      fileName += ".pdf";
      fc.setSelectedFile(new File(fileName));
    }

    final JCheckBox afterCreation = new JCheckBox("Display PDF after creation");
    final JRadioButton all = new JRadioButton("All");
    final JRadioButton pages = new JRadioButton("Pages");
    final JRadioButton selection = new JRadioButton("Selection");
    final ButtonGroup allGroup = new ButtonGroup();
    allGroup.add(all);
    allGroup.add(pages);
    allGroup.add(selection);
    selection.setSelected(true);

    JPanel range = new JPanel(new GridLayout(0, 1));
    range.add(all);
    JPanel fromTo = new JPanel(new GridLayout(1, 0));
    fromTo.add(pages);
    fromTo.add(new JLabel("from:", SwingConstants.RIGHT));
    JTextField fromTextField = new JTextField("1");
    fromTo.add(fromTextField);
    fromTo.add(new JLabel("to:", SwingConstants.RIGHT));
    // The range fields start at 1 and the page count, with 1 used when no pages were found.
    JTextField toTextField = new JTextField("" + (this.pageCount == 0 ? 1 : this.pageCount));
    fromTo.add(toTextField);
    range.add(fromTo);
    range.add(selection);
    range.setBorder(BorderFactory.createTitledBorder("Range"));
    JPanel pdfOptions = new JPanel(new BorderLayout());
    pdfOptions.add(range, BorderLayout.SOUTH);
    pdfOptions.add(afterCreation, BorderLayout.CENTER);
    fc.setAccessory(pdfOptions);

    // Show the Dialog
    if (fc.showSaveDialog(CgmPageViewer.this) == JFileChooser.CANCEL_OPTION) return;
    final File f = fc.getSelectedFile();
    try {
      if (selection.isSelected()) {
        // create PDF from the current view
        PDFConverterOptions option = new PDFConverterOptions();
        HeaderFooter hf = null;
        // The opened page's catalog entry, when there is one, supplies header and footer for the
        // single-view export.
        if (this.pageSet != null && this.pageSet.count > this.pageSet.openedEntry) {
          hf = (HeaderFooter)this.pageSet.entries.get(this.pageSet.openedEntry);
        }
        // The view core's current view is rendered and the result written straight to the chosen
        // file.
        this.viewCore.currentView2PDF(option, this.defaultPageFormat(), hf).writeTo(f);
      }
      else {
        // The fields are parsed, fall back to the defaults on bad text and are clamped to
        // 1..max(pageCount, 1), with to raised to from when smaller. For pageCount 12: from "0"
        // and to "40" give 1 to 12; from "9" and to "3" give 9 to 9; from "x" gives 1.
        int from = 1;
        int to = this.pageCount == 0 ? 1 : this.pageCount;
        if (pages.isSelected()) {
          try {
            from = Integer.parseInt(fromTextField.getText());
          }
          catch (NumberFormatException e) {
            from = 1;
          }
          try {
            to = Integer.parseInt(toTextField.getText());
          }
          catch (NumberFormatException e) {
            to = this.pageCount == 0 ? 1 : this.pageCount;
          }

          if (from < 1)
            from = 1;
          if (from > (this.pageCount == 0 ? 1 : this.pageCount))
            from = (this.pageCount == 0 ? 1 : this.pageCount);
          if (to < 1)
            to = 1;
          if (to > (this.pageCount == 0 ? 1 : this.pageCount))
            to = (this.pageCount == 0 ? 1 : this.pageCount);
          if (to < from)
            to = from;
        }
        boolean useColors = this.viewCore.getRedlineMode();
        // getPrintable sets pageSet.printedEntry to the page, so each rendered page gets its own header
        // and footer entry. All pages go into one builder, which is written once.
        Printable p = this.getPrintable(from - 1);
        // A null Printable means the first page could not be loaded, so nothing is written.
        if (p == null)
          return;
        PDFConverterOptions option = new PDFConverterOptions();
        // Exceptions from loading or rendering become a RedlineException, which the outer catch
        // reports in a message.
        try {
          PdfBuilder builder = new PdfBuilder();
          HeaderFooter hf = null;
          if (this.pageSet != null && this.pageSet.count > this.pageSet.printedEntry) {
            hf = (HeaderFooter)this.pageSet.entries.get(this.pageSet.printedEntry);
          }
          ((ViewerCore)printCore).renderToPdf(builder, option, this.defaultPageFormat(), hf);
          for (int i = from + 1; i <= to; i++) {
            p = this.getPrintable(i - 1);
            // A later page that fails to load is skipped rather than ending the export.
            if (p != null) {
              option = new PDFConverterOptions();
              hf = null;
              if (this.pageSet != null && this.pageSet.count > this.pageSet.printedEntry) {
                hf = (HeaderFooter)this.pageSet.entries.get(this.pageSet.printedEntry);
              }
              // getPrintable has loaded this page into a new print core.
              ((ViewerCore)printCore).renderToPdf(builder, option, this.defaultPageFormat(), hf);
            }
          }
          // The builder is written once, with the view core's redline mode captured before the
          // pages were loaded.
          builder.build(option, useColors).writeTo(f);
        }
        catch (Exception ex) {
          throw new RedlineException(ex.getMessage());
        }
        finally {
          // The core of the last exported page is closed; the view core stays open.
          if (this.printCore != this.viewCore)
            this.printCore.closeDocument();
          this.printCore = null;
        }
      }
      // Only a missing Desktop class is silently ignored; other reflection failures reach the
      // outer catch and show a message, after the PDF has been written.
      if (afterCreation.isSelected()) {
        try {
          final Class desktopClass = Class.forName("java.awt.Desktop");
          final Object desktop = desktopClass.getMethod("getDesktop").invoke(null);
          desktopClass.getMethod("open", File.class).invoke(desktop, f);
        }
        catch (ClassNotFoundException cnEx) {
          //no desktop methods available
        }
      }
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(this, ex.getMessage());
    }
  }

  public void nextPage() {
    try {
      viewCore.nextPage();
    }
    catch (RedlineException ex) {
      ex.printStackTrace();
    }
  }

  public void prevPage() {
    try {
      viewCore.prevPage();
    }
    catch (RedlineException ex) {
      ex.printStackTrace();
    }
  }

  private void logEvent(String message) {
  }

  /**
   * In navigation mode the first hit structure's id is looked up case-insensitively in the combo
   * and selected. selectionEnabled is cleared around the selection so highlightById and the other
   * highlight methods ignore any call it triggers.
   */
  public void mouseMoved(Point2D screenPoint, Point2D masterCGMPoint, Vector apsList) {
    if (masterCGMPoint != null) {
      this.logEvent("Event: mouseMoved. x:" + masterCGMPoint.getX() + " y:" + masterCGMPoint.getY() + " apsList:" + apsList.size() + " aps hitted");
    }
    //in navigation mode, select the hovered aps in the hotspot list
    if (viewCore.getMode() == JillusCore.VIEW_MODE_NAVIGATION && apsList != null && apsList.size() > 0) {
      WebCGMAppStructure aps = (WebCGMAppStructure)apsList.get(0);
      String apsId = aps.get_apsId();
      for (int ix = 0; ix < this.toolbar.hotspotCombo.getItemCount(); ix++) {
        HotspotListItem item = (HotspotListItem)this.toolbar.hotspotCombo.getItemAt(ix);
        if (item.id.equalsIgnoreCase(apsId)) {
          this.selectionEnabled = false;
          this.toolbar.hotspotCombo.setSelectedIndex(ix);
          this.selectionEnabled = true;
          break;
        }
      }
    }
  }

  /**
   * Prints one line per hit structure with screen and CGM coordinates; nothing happens without a
   * CGM point.
   */
  public void mouseButtonDoubleClick(int button, Point2D screenPoint, Point2D masterCGMPoint, Vector apsList) {
    if (masterCGMPoint == null) {
      return;
    }
    this.logEvent("Event: mouseButtonDoubleClick. x:" + masterCGMPoint.getX() + " y:" + masterCGMPoint.getY() + " apsList:" + apsList.size() + " aps hitted");
    for (int i = 0; i < apsList.size(); i++) {
      WebCGMAppStructure aps = (WebCGMAppStructure)apsList.get(i);
      String apsId = aps.get_apsId();
      System.out.println("Event: mouseButtonDoubleClick. Screen coordinates: x=" + screenPoint.getX() + " y=" + screenPoint.getY() +
                         " CGM coordinates:" + " x=" + masterCGMPoint.getX() + " y=" + masterCGMPoint.getY() +
                         " APSID=" + apsId);
    }
  }

  /**
   * A click with hits runs up to three stages, each on the first hit only: every registered script
   * click handler, every JillusViewerListener, and in navigation mode link following.
   */
  public void mouseButtonClick(int button, Point2D screenPoint, Point2D masterCGMPoint, Vector apsList) {
    if (masterCGMPoint != null)
      this.logEvent("Event: mouseButtonClick. x:" + masterCGMPoint.getX() + " y:" + masterCGMPoint.getY() + " apsList:" + apsList.size() + " aps hitted");
    //callback for onClick events
    if (this.eventHandlers.containsKey("click") && apsList.size() > 0) {
      WebCGMEvent evt = new WebCGMEvent((AppStructureNode)apsList.get(0));
      try {
        final Applet a = this.findApplet();
        if (a != null) {
          // Handlers are called through the applet's browser window; any failure, including one
          // from running outside a browser page, is printed and skipped.
          final JSObject w = JSObject.getWindow(a);
          HashSet handlers = (HashSet)this.eventHandlers.get("click");
          for (Iterator it = handlers.iterator(); it.hasNext(); ) {
            String name = (String)it.next();
            w.call(name, evt);
          }
        }
      }
      catch (Throwable ex2) {
        ex2.printStackTrace();
      }
    }
    // The label given to listeners is the first "name" attribute value, or empty when the element
    // has none.
    if (this.listeners.size() > 0 && apsList.size() > 0) {
      GraphicElement element = ((AppStructureNode)apsList.get(0)).element;
      Iterator it = this.listeners.iterator();
      while (it.hasNext()) {
        Vector names = element.getValues("name");
        String name = "";
        if (names.size() > 0)
          name = ((Attribute)names.get(0)).formatValue("");
        ((JillusViewerListener)it.next()).apsClicked(new Aps(element.name, name));
      }
    }
    // Follow url if clicked in navigation mode.
    if (viewCore.getMode() == JillusCore.VIEW_MODE_NAVIGATION && apsList.size() > 0) {
      GraphicElement element = ((AppStructureNode)apsList.get(0)).element;

      // No link ends here, one link is followed at once, and several open a popup that lists them,
      // headed by the screen tip when there is one.
      Vector values = element.getValues("linkuri");
      if (values.size() == 0)
        return;
      if (values.size() == 1) {
        // The formatted value is split on double quotes, so index 1 holds the first quoted piece
        // and index 3 the second; the first is used as the link and the second as the menu label.
        String[] parts = ((Attribute)values.get(0)).formatValue("\"").split("\"");
        this.followLink(element, parts[1]);
        return;
      }

      OverflowMenu popupMenu = new OverflowMenu();
      // Add screen tip
      String tip = element.lookup("screentip");
      if (tip != null && tip.length() > 0) {
        JMenuItem mi = new PlainMenuItem(this, tip);
        mi.setEnabled(true);
        popupMenu.add(mi);
        popupMenu.addSeparator();
      }
      // Add links
      for (int i = 0; i < values.size(); i++) {
        String[] parts = ((Attribute)values.get(i)).formatValue("\"").split("\"");
        JMenuItem mi = new NamedMenuItem(this, parts[3], parts[1], element);
        mi.addActionListener(this);
        popupMenu.add(mi);
      }
      // The point is in the view core's coordinates.
      popupMenu.show(viewCore, (int)screenPoint.getX(), (int)screenPoint.getY());
    }
  }

  /**
   * The popup link entries built in mouseButtonClick register this listener; the source is cast to
   * NamedMenuItem to get its element and link.
   */
  public void actionPerformed(ActionEvent e) {
    final NamedMenuItem mi = (NamedMenuItem)e.getSource();
    this.followLink(mi.element, mi.link);
  }

  /**
   * The script callback, when set, receives the element name and the link; only a Boolean false
   * cancels, while any other result or a failure lets the link be followed. A link starting with
   * '#' after trimming is a highlight command for the current document; any other is resolved
   * against currentUrl and opened with history and the browser fallback on.
   */
  private void followLink(final GraphicElement element, final String link) {
    if (link != null) {

      boolean follow = true;
      if (this.apsCallback != null) {
        try {
          final Applet a = this.findApplet();
          if (a != null) {
            Object ret = JSObject.getWindow(a).call(this.apsCallback, new String[] { element.name, link });
            // handle response
            if (ret != null && ret instanceof Boolean && !(Boolean)ret) {
              follow = false;
            }
          }
        }
        catch (Throwable ex2) {
          ex2.printStackTrace();
        }
      }
      if (follow) {
        if (link.trim().charAt(0) == '#')
          ((ViewerCore)viewCore).applyHighlightCommand(link.trim());
        else {
          try {
            openFile(new URL(this.currentUrl, link).toString(), true, true);
          }
          catch (MalformedURLException mfEx) {
            ;
          }
        }
      }
    }
  }

  public void mouseButtonDown(int button, Point2D screenPoint, Point2D masterCGMPoint, Vector apsList) {
    if (masterCGMPoint != null)
      this.logEvent("Event: mouseButtonDown. x:" + masterCGMPoint.getX() + " y:" + masterCGMPoint.getY() + " apsList:" + apsList.size() + " aps hitted");
  }

  public void mouseButtonUp(int button, Point2D screenPoint, Point2D masterCGMPoint, Vector apsList) {
    if (masterCGMPoint != null)
      this.logEvent("Event: mouseButtonUp. x:" + masterCGMPoint.getX() + " y:" + masterCGMPoint.getY() + " apsList:" + apsList.size() + " aps hitted");
  }

  public void mouseWheelDown(Point2D screenPoint, Point2D masterCGMPoint, Vector apsList) {
    if (masterCGMPoint != null)
      this.logEvent("Event: mouseWeelDown. x:" + masterCGMPoint.getX() + " y:" + masterCGMPoint.getY() + " apsList:" + apsList.size() + " aps hitted");
  }

  public void mouseWheelUp(Point2D screenPoint, Point2D masterCGMPoint, Vector apsList) {
    if (masterCGMPoint != null)
      this.logEvent("Event: mouseWeelUp. x:" + masterCGMPoint.getX() + " y:" + masterCGMPoint.getY() + " apsList:" + apsList.size() + " aps hitted");
  }

  public void jillusGraphicLoaded() {
    logEvent("Event: Jillus Graphic Loaded");
  }

  /**
   * Falls back to the printer job's default page turned to landscape; a format from loadPageSetup
   * or pageSetup takes precedence because the field is already set then.
   */
  private PageFormat defaultPageFormat() {
    if (this.pageFormat == null) {
      final PrinterJob pj = PrinterJob.getPrinterJob();
      this.pageFormat = pj.defaultPage();
      this.pageFormat.setOrientation(PageFormat.LANDSCAPE);
    }
    return this.pageFormat;
  }

  /**
   * Preselects the remembered printer by matching PrinterName text; a PrinterException keeps the
   * default printer.
   */
  public void pageSetup() {
    final PrinterJob pj = PrinterJob.getPrinterJob();
    if (this.printerName != null) {
      //select the previously used printer
      final PrintService[] svc = PrintServiceLookup.lookupPrintServices(null, null);
      for (int ix = 0; ix < svc.length; ix++) {
        PrinterName cur = (PrinterName)svc[ix].getAttribute(PrinterName.class);
        if (cur.toString().equals(this.printerName)) {
          try {
            pj.setPrintService(svc[ix]);
            break;
          }
          catch (PrinterException pEx) {
            break; //ignore and choose default
          }
        }
      }
    }
    // pageDialog returns the unchanged format when cancelled, so the printer name and format are
    // stored either way.
    final PageFormat pf = pj.pageDialog(this.defaultPageFormat());
    if (pf != null) {
      this.printerName = ((PrinterName)pj.getPrintService().getAttribute(PrinterName.class)).toString();
      this.pageFormat = pf;
      this.savePageSetup();
    }
  }

  /**
   * Stores the printer name and a one-element XML document with orientation, paper size and
   * imageable area under this package's user preferences node; loadPageSetup reads the same keys
   * and attributes back. Any failure is ignored.
   */
  private void savePageSetup() {
    try {
      final Preferences prefs = Preferences.userNodeForPackage(this.getClass());
      if (this.printerName != null) {
        prefs.put("Page Setup Printer Name", this.printerName);
      }
      if (this.pageFormat != null) {
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        final DocumentBuilder db = dbf.newDocumentBuilder();
        final Document doc = db.newDocument();
        final Element node = doc.createElement("PageFormat");
        node.setAttribute("Orientation", Picture.intToString(this.pageFormat.getOrientation()));
        final Paper p = this.pageFormat.getPaper();
        node.setAttribute("Width", Picture.doubleToString(p.getWidth()));
        node.setAttribute("Height", Picture.doubleToString(p.getHeight()));
        node.setAttribute("ImageableX", Picture.doubleToString(p.getImageableX()));
        node.setAttribute("ImageableY", Picture.doubleToString(p.getImageableY()));
        node.setAttribute("ImageableWidth", Picture.doubleToString(p.getImageableWidth()));
        node.setAttribute("ImageableHeight", Picture.doubleToString(p.getImageableHeight()));
        doc.appendChild(node);
        final TransformerFactory tFactory = TransformerFactory.newInstance();
        final Transformer transformer = tFactory.newTransformer();
        final DOMSource source = new DOMSource(doc);
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        transformer.transform(source, new StreamResult(os));
        prefs.putByteArray("Page Setup Page Format", os.toByteArray());
      }
    }
    catch (Exception ex) {
    }
    catch (Throwable ignore) {}
  }

  /**
   * Runs from initLayout, so a saved setup is in place before defaultPageFormat is first called.
   */
  private void loadPageSetup() {
    try {
      final Preferences prefs = Preferences.userNodeForPackage(this.getClass());
      this.printerName = prefs.get("Page Setup Printer Name", null);
      final byte[] pageSetupData = prefs.getByteArray("Page Setup Page Format", null);
      if (pageSetupData != null) {
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // the stored page format never contains a DOCTYPE; refuse external entities
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        final DocumentBuilder db = dbf.newDocumentBuilder();
        final Document doc = db.parse(new ByteArrayInputStream(pageSetupData));
        final Element node = doc.getDocumentElement();
        final PageFormat pf = new PageFormat();
        // Orientation goes on the PageFormat, size and imageable area on a new Paper that is set
        // afterwards.
        pf.setOrientation(Picture.parseInt(node.getAttribute("Orientation")));
        final Paper p = new Paper();
        double width, height, ix, iy;
        // Any parse failure leaves pageFormat null, so defaultPageFormat is used.
        width = Picture.parseDouble(node.getAttribute("Width"));
        height = Picture.parseDouble(node.getAttribute("Height"));
        ix = Picture.parseDouble(node.getAttribute("ImageableX"));
        iy = Picture.parseDouble(node.getAttribute("ImageableY"));
        double iw = Picture.parseDouble(node.getAttribute("ImageableWidth"));
        double ih = Picture.parseDouble(node.getAttribute("ImageableHeight"));
        p.setSize(width, height);
        p.setImageableArea(ix, iy, iw, ih);
        pf.setPaper(p);
        this.pageFormat = pf;
      }
    }
    catch (Exception ex) {
    }
    catch (Throwable ignore) {}
  }

  /**
   * Rescans pages, starts the preview at the opened page's catalog index and swaps the view core
   * for the preview panel with a compact toolbar. Scrollbars are hidden only while
   * previewPanel.open runs and are then restored; previewShown keeps a second call from swapping
   * again.
   */
  public void openPreview() {
    if (!this.previewShown) {
      this.scanPageFiles();
      this.pageSet.printedEntry = this.pageSet.openedEntry;
      this.previewShown = true;
      //define page format for future use
      this.defaultPageFormat();
      boolean scrollbarVisible = this.viewCore.getScrollbarVisibility();
      this.viewCore.setScrollbarVisibility(false);
      this.printCore = null;
      this.previewPanel.open(this);
      this.viewCore.setScrollbarVisibility(scrollbarVisible);
      this.remove(this.viewCore);
      this.add(this.previewPanel, BorderLayout.CENTER);
      this.toolbar.buildCompactToolbar();
      this.revalidate();
      this.repaint();
      this.toolbar.revalidate();
      this.toolbar.repaint();
    }
  }

  /**
   * Reverses openPreview; the toolbar is rebuilt from the core's profile and refreshHotspots
   * restores the combo, toggles and history buttons.
   */
  public void closePreview() {
    if (this.previewShown) {
      this.previewShown = false;
      this.remove(this.previewPanel);
      this.add(this.viewCore, BorderLayout.CENTER);

      this.toolbar.rebuild(viewCore.getJillusConfigSettings().toolbar_profile);
      this.refreshHotspots();

      this.revalidate();
      this.repaint();
    }
  }

  /**
   * Methods for Pageable
   */

  public int getNumberOfPages() {
    // At least one page: with no page files found, the single page is the view core's content.
    if (this.pageCount == 0)
      return 1;
    return this.pageCount;
  }

  /**
   * Every page uses the same format.
   */
  public PageFormat getPageFormat(int page) {
    return this.defaultPageFormat();
  }

  /**
   * The page index is 0-based. Each call closes the previous print core, unless it is the view
   * core, and loads the page into a new core, and this object then does the painting. It returns
   * null when the page cannot be loaded; convert2PDF stops or skips the page on null.
   */
  public Printable getPrintable(int page) {
    // page index starts with 0
    //if no pages - print viewer content
    if (this.pageCount == 0) {
      this.printCore = viewCore;
      if (this.pageSet != null) {
        this.pageSet.printedEntry = this.pageSet.openedEntry;
      }
      return this;
    }
    // printedEntry is set before loading, so print picks this page's header and footer.
    this.pageSet.printedEntry = page;
    String fileName;
    // Without a catalog entry for the index the name is derived: "docs/manual005.cgm#x" and index
    // 1 give "docs/manual" + "002" + ".cgm"; the 7 characters dropped are the three-digit number
    // and ".cgm".
    if (this.pageSet != null && this.pageSet.count > page) {
      fileName = ((HeaderFooter)this.pageSet.entries.get(page)).fileName;
    }
    else {
      String cgmFileName = this.currentUrl.toString();
      if (cgmFileName.indexOf('#') != -1)
        cgmFileName = cgmFileName.substring(0, cgmFileName.indexOf('#'));
      String filePrefix = cgmFileName.substring(0, cgmFileName.length() - 7);
      String pageNumber = "00" + (page + 1);
      pageNumber = pageNumber.substring(pageNumber.length() - 3);
      fileName = filePrefix + pageNumber + ".cgm";
    }
    try {
      if (this.printCore != null && this.printCore != this.viewCore) {
        this.printCore.closeDocument();
      }
      this.printCore = JillusCore.createJillusCore(configText);
      InputStream is = (new URL(fileName)).openStream();
      this.printCore.loadStream(is, fileName);
      is.close();
      is = null;
      // The print core is never added to this container, so it gets a fixed 1024 by 768 size and a
      // layout pass here before print reads its visible area.
      this.printCore.setSize(1024, 768);
      this.printCore.layout();
      this.printCore.setRedlineMode(this.viewCore.getRedlineMode());
      return this;
    }
    catch (final Exception e) {
      System.out.println("Error printing: " + e);
      return null;
    }
  }

  /**
   * Page discovery runs once per document: the catalog is kept until openFile clears it, and later
   * calls only return its count, even when that count is 0.
   */
  private int scanPageFiles() {
    if (this.pageSet != null) {
      //re-use collected information from previous scanning
      return this.pageCount = this.pageSet.count;
    }
    this.pageSet = new PageCatalog();
    this.pageSet.count = 0;

    try {
      this.pageCount = 0;
      String cgmFileName = this.currentUrl.toString();
      if (cgmFileName.indexOf('#') != -1)
        cgmFileName = cgmFileName.substring(0, cgmFileName.indexOf('#'));
      // Names not ending in ".cgm" (case-sensitive) and, below, names with fewer than four
      // separators return 0 at once, without the numbered-file fallback.
      if (!cgmFileName.endsWith(".cgm")) //not a page
        return this.pageCount;
      //collect directories
      String[] dirName = new String[4];
      // Peels off the file name and the three folders above it. For ".../a/b/c/d/manual005.cgm",
      // dirName becomes [manual005.cgm, d, c, b] and cgmFileName ".../a", with each separator kept
      // as found.
      char[] dirSeparator = new char[4];
      for (int i = 0; i < 4; i++) {
        int lastDirBegin = Math.max(cgmFileName.lastIndexOf('/'), cgmFileName.lastIndexOf('\\'));
        if (lastDirBegin == -1) //no directory entry further up
          return this.pageCount;
        dirSeparator[i] = cgmFileName.charAt(lastDirBegin);
        dirName[i] = cgmFileName.substring(lastDirBegin + 1);
        cgmFileName = cgmFileName.substring(0, lastDirBegin);
      }
      // filePrefix drops the three-digit number and extension ("manual"); currentFileName drops
      // only the extension ("manual005").
      if (dirName[0].length() >= 7 && dirName[0].endsWith(".cgm")) {
        String filePrefix = dirName[0].substring(0, dirName[0].length() - 7);
        String currentFileName = dirName[0].substring(0, dirName[0].length() - 4);

        //get list of pages with descriptions if available
        String catalogFile = cgmFileName + dirSeparator[3] + dirName[3] + dirSeparator[2] + dirName[2] + dirSeparator[1] + "jillus_print_specs.dt";
        // The catalog is read from folder c, one level above the file's folder d, as
        // ".../a/b/c/jillus_print_specs.dt"; page entries are resolved in d.
        InputStream is = new URL(catalogFile).openStream();
        BufferedReader dr = new BufferedReader(new InputStreamReader(is));
        String row;
        while ((row = dr.readLine()) != null) {
          //format is filename|footer text|page label
          String[] fields = row.split("\\|");
          // Rows with at least three fields whose file name starts with the prefix, ignoring case,
          // are kept in file order; ".cgm" is appended when the name lacks it.
          if (fields != null && fields.length >= 3 && fields[0].toUpperCase().startsWith(filePrefix.toUpperCase())) {
            HeaderFooter pageHF = new HeaderFooter();
            pageHF.fileName = cgmFileName + dirSeparator[3] + dirName[3] + dirSeparator[2] + dirName[2] + dirSeparator[1] + dirName[1] + dirSeparator[0] +
                fields[0];
            if (!pageHF.fileName.toLowerCase().endsWith(".cgm"))
              pageHF.fileName += ".cgm";
            pageHF.enabled = true;
            pageHF.pageLabel = fields[2];
            pageHF.footerText = fields[1] + "  ";
            // The header text ends in the current date in ddMMMyyyy form.
            pageHF.headerText = "  PAGE PRINTED ON " + (new SimpleDateFormat("ddMMMyyyy")).format(Calendar.getInstance().getTime());
            this.pageSet.entries.add(pageHF);
            // "openedEntry" points to the catalog entry of the opened file. Printing the selection and
            // the preview start from it.
            if (fields[0].toUpperCase().startsWith(currentFileName.toUpperCase())) {
              this.pageSet.openedEntry = this.pageSet.entries.size() - 1;
            }
          }
        }
        is.close();
        // The count is set only after the whole catalog is read; a missing or unreadable catalog
        // throws into the catch below and leaves pageCount 0.
        this.pageCount = this.pageSet.count = this.pageSet.entries.size();
      }
    }
    catch (Exception ex) {
      ; // fall back to scanning numbered page files
    }
    // Both an empty catalog and a failed read lead to the numbered-file scan.
    if (this.pageCount == 0)
      this.scanNumberedPages();

    return this.pageCount;
  }

  /**
   * Fills pageSet with numbered siblings of the current file: "docs/manual005.cgm" gives the
   * prefix "docs/manual", and the loop below probes from manual001.cgm upward.
   */
  private int scanNumberedPages() {
    try {
      this.pageCount = 0;
      String s = this.currentUrl.toString();
      if (s.indexOf('#') != -1)
        s = s.substring(0, s.indexOf('#'));
      if (s.length() < 7 || !s.endsWith(".cgm")) //not a page image
        return this.pageCount;
      final String currentFile = s;
      String prefix = s.substring(0, s.length() - 7);
      this.pageCount = 0;
      // Probes prefix001.cgm, prefix002.cgm and so on up to 999. It stops at the first file that
      // cannot be opened or fails CgmReader.isValid, so a gap ends the sequence. These entries
      // have header and footer disabled.
      for (int i = 1; i < 1000; i++) {
        String nr = "00" + i;
        nr = nr.substring(nr.length() - 3);
        s = prefix + nr + ".cgm";
        try (InputStream is = (new URL(s)).openStream()) {
          if (!CgmReader.isValid(is)) {
            break;
          }
        }
        catch (Exception ex) {
          break;
        }
        HeaderFooter pageHF = new HeaderFooter();
        pageHF.fileName = prefix + nr + ".cgm";
        pageHF.enabled = false;
        this.pageSet.entries.add(pageHF);
        this.pageSet.count = this.pageSet.entries.size();
        this.pageCount++;
        // Compares the full URL text without the fragment, ignoring case, to mark the opened page.
        if (currentFile.equalsIgnoreCase(s)) ///full file string equality
          this.pageSet.openedEntry = this.pageSet.entries.size() - 1; //index of current page entry
      }
    }
    catch (Exception ex) {
      ;
    }
    return this.pageCount;
  }

  /**
   * Shows the AWT print dialog, then prints through the underlying PrinterJob with this object as
   * Pageable. A page range is printed only when page files exist and the user chose something
   * other than the selection; otherwise pageCount is forced to 0 so getNumberOfPages gives 1 and
   * getPrintable uses the view core.
   */
  public void print() {
    try {
      this.pageCount = this.scanPageFiles();
      // The dialog offers pages 1 to max(pageCount, 1), preselects "selection" and is given the
      // remembered printer name. The highest page accepted is Integer.MAX_VALUE, the end of the
      // range that the dialog hands back for "All".
      java.awt.JobAttributes ja = new java.awt.JobAttributes(1, JobAttributes.DefaultSelectionType.SELECTION, JobAttributes.DestinationType.PRINTER,
          JobAttributes.DialogType.NATIVE, null, Integer.MAX_VALUE, 1, JobAttributes.MultipleDocumentHandlingType.SEPARATE_DOCUMENTS_UNCOLLATED_COPIES, new int[][] {
          {1, this.pageCount == 0 ? 1 : this.pageCount}}, this.printerName, JobAttributes.SidesType.ONE_SIDED);
      java.awt.PrintJob j = this.getToolkit().getPrintJob(this.findFrame(), "Jullus Print", ja, null);
      if (j != null) {
        // The preview is closed before printing so the view core is back in the panel.
        this.closePreview();

        // The PrinterJob is read from the print job's private "printerJob" field by reflection and
        // its printer name is remembered; if that field is absent the exception ends printing here
        // with only a printed message.
        java.lang.reflect.Field printerJobField = j.getClass().getDeclaredField("printerJob");
        printerJobField.setAccessible(true);
        java.awt.print.PrinterJob printerJob = (java.awt.print.PrinterJob)printerJobField.get(j);
        this.printerName = printerJob.getPrintService().getAttributes().get(PrinterName.class).toString();

        if (this.pageCount != 0 && ja.getDefaultSelection() != JobAttributes.DefaultSelectionType.SELECTION) {
          //print SINGLE or RANGE
          this.printCore = null;
        }
        else {
          //print SELECTION. AND pageCount is 0
          this.pageCount = 0;
          this.printCore = viewCore;
        }
        printerJob.setPageable(this);
        printerJob.print();
        // In the selection case printCore is the view core and is only released; a page core is
        // closed below.
        if (this.pageCount == 0) {
          this.printCore = null;
        }
      }
    }
    catch (Exception ex) {
      System.out.println("Printing error: " + ex.getMessage());
    }
    // Closes the last page core getPrintable left open; the view core is never closed here.
    if (this.printCore != null && this.printCore != this.viewCore) {
      try {
        this.printCore.closeDocument();
      }
      catch (RedlineException ex2) {
        ;
      }
    }
    this.printCore = null;
  }

  /**
   * Fits the print core's visible area into the imageable area minus header and footer bands,
   * centred, with one scale for both axes. Example: imageable origin (36, 36) and size 720 × 540
   * with header and footer on gives bands of 32.4 and 475.2 left; a 1000 × 500 area scales by
   * min(0.72, 0.9504) = 0.72 to 720 × 360, so x0 = 36 and y0 = 36 + 57.6 + 32.4 = 126.
   */
  public int print(final Graphics g, final PageFormat format, final int page) {
    // Work on a copy of the graphics context
    final Graphics2D g2D = (Graphics2D)g.create();
    double pageWidth = format.getImageableWidth();
    double pageHeight = format.getImageableHeight();
    //header is 6% of the imageable height
    double headheight = 0.06 * pageHeight;
    double footheight = 0.06 * pageHeight;
    HeaderFooter hf = null;
    if (this.pageSet != null && this.pageSet.count > this.pageSet.printedEntry) {
      hf = (HeaderFooter)this.pageSet.entries.get(this.pageSet.printedEntry);
    }
    // Without an enabled catalog entry both bands are 0 and the drawing may use the full imageable
    // height.
    if (hf == null || !hf.enabled) {
      footheight = headheight = 0.0;
    }
    pageHeight -= headheight + footheight;

    // When print is reached without getPrintable having set a core, the view core is printed.
    if (this.printCore == null) {
      this.printCore = this.viewCore;
    }

    final ViewerCore viewer = (ViewerCore)this.printCore;
    double documentWidth = viewer.getVisibleArea().width;
    double documentHeight = viewer.getVisibleArea().height;

    double imageRatio = (documentWidth / documentHeight);
    //zoom to top of the page - preserve aspect ratio
    double scaleX = pageWidth / documentWidth;
    double scaleY = pageHeight / documentHeight;
    double totalScale = Math.min(scaleX, scaleY); //used common scaling factor for X/Y
    double x0 = format.getImageableX() + (pageWidth - (documentWidth * totalScale)) / 2.0;
    double y0 = format.getImageableY() + (pageHeight - (documentHeight * totalScale)) / 2.0 + headheight;
    final double x0origin = x0;
    final double y0origin = y0;
    final double x1 = format.getImageableX() + pageWidth - (pageWidth - (documentWidth * totalScale)) / 2.0;

    // Clipping happens before scaling, so the rectangle is in page units.
    g2D.clipRect((int)x0, (int)y0, (int)(documentWidth * totalScale), (int)(documentHeight * totalScale));

    g2D.scale(totalScale, totalScale);
    // The translation is applied after the scale, so the offset is divided by it first: y0 of 126
    // becomes 175 scaled units, which the scale maps back to 126 on the page.
    x0 /= totalScale;
    y0 /= totalScale;
    g2D.translate(x0, y0);

    boolean isPrinterDevice = false;
    if (g2D.getDeviceConfiguration().getDevice().getType() == GraphicsDevice.TYPE_PRINTER) {
      isPrinterDevice = true;
    }
    // On a non-printer device the visible area's top-left corner is shifted to the origin; a
    // printer device gets no such shift.
    if (!isPrinterDevice) {
      //move the top-left corner of the visible area to the origin
      g2D.translate(-viewer.getVisibleArea().x, -viewer.getVisibleArea().y);
    }
    //set rendering hints
    RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    rh.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    rh.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    g2D.setRenderingHints(rh);
    //call component paint()
    final boolean previous = this.printCore.getScrollbarVisibility();
    // Scrollbars are hidden and double buffering is switched off so only the drawing is painted,
    // directly into g2D; afterwards scrollbars return to their previous state and double buffering
    // is switched on.
    this.printCore.setScrollbarVisibility(false);
    disableDoubleBuffering(this.printCore);
    this.printCore.paint(g2D);
    enableDoubleBuffering(this.printCore);
    this.printCore.setScrollbarVisibility(previous);
    //write header/footer texts
    if (hf != null && hf.enabled) {
      g.setFont(new Font("Monospaced", Font.PLAIN, (int)(footheight / 5.0)));
      g.setColor(Color.BLACK);
      x0 = x0origin;
      y0 = y0origin;
      g.drawString(hf.footerText, (int)(x1 - g.getFontMetrics().stringWidth(hf.footerText)), (int)(format.getImageableY() + pageHeight + headheight + footheight - footheight / 5.0 * 3.0));
      g.drawString(hf.headerText, (int)x0, (int)(format.getImageableY() + pageHeight + headheight + footheight - footheight / 5.0 * 3.0));
      g.drawString(hf.watermarkText, (int)x0, (int)(format.getImageableY() + pageHeight + headheight + footheight - footheight / 5.0 * 1.5));
      g.setFont(new Font("Monospaced", Font.BOLD, (int)(footheight / 5.0)));
      g.setColor(Color.BLACK);
      double x = (x1 + x0) / 2.0 - g.getFontMetrics().stringWidth(hf.pageLabel) / 2.0;
      g.drawString(hf.pageLabel, (int)x, (int)(format.getImageableY() + pageHeight + headheight + footheight - footheight / 5.0 * 3.0));
    }
    g2D.dispose();
    // Always reports the page as present; the page limit comes from getNumberOfPages.
    return Printable.PAGE_EXISTS;
  }

  private static void disableDoubleBuffering(Component c) {
    RepaintManager currentManager = RepaintManager.currentManager(c);
    currentManager.setDoubleBufferingEnabled(false);
  }

  private static void enableDoubleBuffering(Component c) {
    RepaintManager currentManager = RepaintManager.currentManager(c);
    currentManager.setDoubleBufferingEnabled(true);
  }

  public void toggleRasterQuality() {
    // 1 - q switches a quality of 0 to 1 and 1 to 0.
    viewCore.setRasterQuality(1 - viewCore.getRasterQuality());
  }

  /**
   * Prefers the HelpURL parameter of an active enclosing applet, otherwise the core's help URL. In
   * an applet the link is resolved against the document base and opened in a new browser window;
   * otherwise the text is tried as an absolute URL, then as a local file path, and the result goes
   * to Desktop.browse through reflection.
   */
  public void help() {
    String helpURL = "";
    final Applet a = this.findApplet();
    if (a != null && a.isActive() && a.getParameter("HelpURL") != null) {
      //search first own helpfile
      helpURL = a.getParameter("HelpURL");
    }
    else {
      helpURL = this.viewCore.getHelpURL();
    }
    // Without a help URL there is nothing to open; an empty one would resolve to the current
    // directory or the document base.
    if (helpURL == null || helpURL.length() == 0) {
      System.out.println("No help URL set.");
      return;
    }
    URL helpLink = null;
    try {
      if (a != null && a.isActive()) {
        helpLink = new URL(a.getDocumentBase(), helpURL);
      }
      else
        helpLink = new URL(helpURL);
    }
    catch (MalformedURLException ex) {
      ; //do nothing
    }
    // Text that is no valid URL is taken as a local path, made absolute through its canonical form
    // and turned into a file URL.
    if (helpLink == null) try {
      String fileName = (new File(helpURL)).getCanonicalPath();
      helpLink = (new File(fileName)).toURI().toURL();
    }
    catch (MalformedURLException ex) {
      ; //do nothing
    }
    catch (IOException ioEx) {
      //do nothing
    }
    if (helpLink == null) {
      System.out.println("Help file " + helpURL + " not found.");
      return;
    }
    if (a != null && a.isActive()) {
      a.getAppletContext().showDocument(helpLink, "_blank");
    }
    else {
      try {
        final Class desktopClass = Class.forName("java.awt.Desktop");
        final Object desktop = desktopClass.getMethod("getDesktop").invoke(null);
        desktopClass.getMethod("browse", URI.class).invoke(desktop, new URI(helpLink.toString()));
      }
      catch (Exception ex1) {
        System.out.println(ex1.getMessage());
      }
    }
  }

  /**
   * Walks up the parent chain; null when this panel is not inside an applet.
   */
  private Applet findApplet() {
    Component c = this;
    while (c != null) {
      if (c instanceof Applet) {
        return (Applet)c;
      }
      c = c.getParent();
    }
    return null;
  }

  /**
   * Walks up the parent chain; null when this panel is not inside a frame.
   */
  private Frame findFrame() {
    Component c = this;
    while (c != null) {
      if (c instanceof Frame) {
        return (Frame)c;
      }
      c = c.getParent();
    }
    return null;
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  /**
   * Closing the window closes the current document; a failure to close is ignored.
   */
  public void windowClosing(WindowEvent e) {
    try {
      viewCore.closeDocument();
    }
    catch (RedlineException ex) {
    }
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }

  /**
   * Reads the whole text from the URL in 1 KB chunks decoded with the platform default charset;
   * any failure, such as a plain path that is no URL, retries the name as a local file read in one
   * go. If both fail only a message is printed and the cores are created with whatever configText
   * holds.
   */
  private void loadConfig(final String url) {
    try {
      InputStream in = new URL(url).openConnection().getInputStream();
      this.configText = "";
      byte[] fileData = new byte[1024];
      while (true) {
        int cnt = in.read(fileData);
        // A read of 0 or -1 bytes ends the loop.
        if (cnt > 0) {
          this.configText += new String(fileData, 0, cnt);
        }
        else {
          break;
        }
      }
      in.close();
    }
    catch (Exception ex) {
      try {
        File file = new File(url);
        byte[] buf = new byte[(int)file.length()];
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        raf.readFully(buf);
        raf.close();
        this.configText = new String(buf);
      }
      catch (Exception rEx) {
        System.out.println("Cannot read config file " + url);
      }
    }
  }

  /**
   * These getters read from whichever core is currently shown, so their results change after
   * openFile.
   */
  public WebCGMPicture getFirstPicture() {
    return this.viewCore.getFirstPicture();
  }

  public String get_metafileDescription() {
    return this.viewCore.get_metafileDescription();
  }

  public String get_metafileID() {
    return this.viewCore.get_metafileID();
  }

  public int get_metafileVersion() {
    return this.viewCore.get_metafileVersion();
  }

  public String get_src() {
    return this.viewCore.get_src();
  }

  /**
   * Opens through OpenFileAction inside doPrivileged, so the open runs with this code's own
   * permissions rather than those of a script caller.
   */
  public void set_src(final String fileName) {
    AccessController.doPrivileged(new OpenFileAction(this).withFileName(fileName));
  }

  /**
   * Duplicate callbacks are ignored by the set. In this class only the "click" type is dispatched,
   * from mouseButtonClick.
   */
  public void addEventListener(final String eventType, final String callback) {
    if (!this.eventHandlers.containsKey(eventType))
      this.eventHandlers.put(eventType, new HashSet());
    ((HashSet)this.eventHandlers.get(eventType)).add(callback);
  }

  /**
   * An emptied set is removed, so a key present in the map always has at least one callback.
   */
  public void removeEventListener(final String eventType, final String callback) {
    if (!this.eventHandlers.containsKey(eventType))
      return;
    ((HashSet)this.eventHandlers.get(eventType)).remove(callback);
    if (((HashSet)this.eventHandlers.get(eventType)).size() == 0) {
      this.eventHandlers.remove(eventType);
    }
  }

  /**
   * Accepts only drags carrying a Java file list whose data is a List; the verdict stays in
   * dragState for dragOver until dragExit resets it.
   */
  public void dragEnter(DropTargetDragEvent e) {
    this.dragState = ResponseState.Reject;
    final Transferable transferable = e.getTransferable();
    // flavor not supported, reject drop
    if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      try {
        final Object transferData = transferable.getTransferData(DataFlavor.javaFileListFlavor);
        if ((transferData instanceof List)) {
          this.dragState = ResponseState.Accept;
        }
      }
      catch (UnsupportedFlavorException ex) {
      }
      catch (IOException ex) {
      }
    }
    if (this.dragState == ResponseState.Accept) {
      e.acceptDrag(DnDConstants.ACTION_LINK);
    }
    else {
      e.rejectDrag();
    }
    this.repaint();
  }

  public void dragOver(DropTargetDragEvent e) {
    if (this.dragState == ResponseState.Accept) {
      e.acceptDrag(DnDConstants.ACTION_LINK);
    }
  }

  public void dragExit(DropTargetEvent e) {
    this.dragState = ResponseState.Waiting;
  }

  /**
   * The drop checks the flavor again, independent of dragState. Each dropped File is opened in
   * list order and added to history, so the last one stays shown.
   */
  public void drop(DropTargetDropEvent e) {
    final Transferable transferable = e.getTransferable();

    if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      try {
        e.acceptDrop(DnDConstants.ACTION_LINK);
        final Object transferData = transferable.getTransferData(DataFlavor.javaFileListFlavor);
        if ((transferData instanceof List)) {
          Iterator iterator = ((List)transferData).iterator();
          while (iterator.hasNext()) {
            final Object fileObj = iterator.next();
            if ((fileObj instanceof File)) {
              final File file = (File)fileObj;
              openFile(file.getPath(), true, false);
            }
          }
        }
        e.dropComplete(true);
      }
      catch (Exception exp) {
        exp.printStackTrace();
        e.dropComplete(false);
      }
    }
    this.repaint();
  }

  public void dropActionChanged(DropTargetDragEvent e) {
  }

  public void setAPSCallback(String callback) {
    this.apsCallback = callback;
  }

  public void addJillusListener(JillusViewerListener listener) {
    listeners.add(listener);
  }

  public void removeJillusListener(JillusViewerListener listener) {
    listeners.remove(listener);
  }

  /**
   * Called by openFile after a successful load, once per registered listener.
   */
  private void notifyFileOpened() {
    Iterator it = listeners.iterator();
    while (it.hasNext()) {
      JillusViewerListener listener = (JillusViewerListener)it.next();
      listener.fileOpened();
    }
  }

  /**
   * Implemented Redline additions for the Viewer
   */
  public void setRedlineMode(boolean enable) {
    // Enables or disables the redline tool controls together with the core's redline mode; when
    // disabled, clicking the navigate control leaves any redline tool mode.
    actions.optionsAction.control.setEnabled(enable);
    actions.lineAction.control.setEnabled(enable);
    actions.rectAction.control.setEnabled(enable);
    actions.ellipseAction.control.setEnabled(enable);
    actions.freehandAction.control.setEnabled(enable);
    actions.textAction.control.setEnabled(enable);
    actions.highlightToolAction.control.setEnabled(enable);
    actions.toolAction.control.setEnabled(enable);
    viewCore.setRedlineMode(enable);
    if (!enable) {
      //set viewer to navigation mode as no redlining available
      actions.navigateAction.control.doClick();
    }
  }

  public void showRedlineOptions() {
    viewCore.showRedlineOptions(-1);
  }

  public void setRedlineLineMode() {
    viewCore.setMode(JillusCore.REDLINE_MODE_LINE);
  }

  public void setRedlineRectMode() {
    viewCore.setMode(JillusCore.REDLINE_MODE_RECT);
  }

  public void setRedlineEllipseMode() {
    viewCore.setMode(JillusCore.REDLINE_MODE_ELLIPSE);
  }

  public void setRedlineFreehandMode() {
    viewCore.setMode(JillusCore.REDLINE_MODE_FREEHAN);
  }

  public void setRedlineTextMode() {
    viewCore.setMode(JillusCore.REDLINE_MODE_TEXT);
  }

  public void setRedlineHighlightMode() {
    viewCore.setMode(JillusCore.REDLINE_MODE_HIGHLIGHT);
  }

  public void setRedlineToolMode() {
    viewCore.setMode(JillusCore.REDLINE_MODE_TOOL);
  }

}
