/*
 * Declares the viewer as an abstract Swing panel that is also a WebCGMMetafile and a
 * WindowListener, so one object can be a content pane, answer document queries and react to its
 * host window. The static factory is the only shown way to get an instance, and it always builds a
 * CgmPageViewer. Hosts hold this type and drive the viewer through its abstract operations: file
 * loading, zoom and view modes, highlighting, printing and redline tools.
 */
package de.syrevik.jillus.viewer;

import app.draw.CgmPageViewer;

import de.syrevik.jillus.toolkit.JillusCore;
import de.syrevik.jillus.toolkit.dom.WebCGMMetafile;

import java.awt.Color;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.List;

import javax.swing.JPanel;

public abstract class JillusViewer extends JPanel implements WebCGMMetafile, WindowListener {

    /**
     * Both arguments are passed to CgmPageViewer unchanged; the applet passes its code base as url
     * and the standalone entry point passes null.
     */
    public static JillusViewer createJillusViewer(String configFile, URL url) {
        
        return new CgmPageViewer(configFile, url);
    }

    abstract public JillusCore getViewPanel();

    abstract public void setToolbarVisibility(boolean b);

    abstract public void toggleScrollbarVisibility();

    abstract public void setZoomingRange(float min, float max);

    abstract public void closeFile();

    /**
     * The shown callers always pass addToHistory true and tryBrowser false, with url either a
     * resolved URL string or a raw file name.
     */
    abstract public void openFile(String url, boolean addToHistory, boolean tryBrowser);

    abstract public void prevFile();

    abstract public void nextFile();

    abstract public void zoomPlus();

    abstract public void zoomMinus();

    abstract public void setNavigationMode();

    abstract public void setPanMode();

    abstract public void setInteractiveMode();

    abstract public void setMagnifyMode();

    abstract public void setBirdsEyeMode();

    abstract public void fitWin();

    abstract public void fitVert();

    abstract public void fitHor();

    abstract public void rotateDocument(int rot);

    abstract public List getApsList();

    abstract public void highlightAllHotspots(Color color, int effect);

    abstract public void highlightById(String id, Color color, int effect);

    abstract public void highlightApsByName(String name, Color color, int effect);

    /**
     * The applet calls this once per id, so several ids can be highlighted in turn.
     */
    abstract public void addHighlightByID(String id, Color color, int effect);

    abstract public void highlightRed(String id);

    abstract public void invertColors();

    abstract public void convert2PDF();

    abstract public void nextPage();

    abstract public void prevPage();

    abstract public void open();

    abstract public void help();

    abstract public void pageSetup();

    abstract public void openPreview();

    abstract public void closePreview();

    abstract public void print();

    abstract public void toggleRasterQuality();

    abstract public void setAPSCallback(String name);

    /**
     * Registered listeners receive the JillusViewerListener callbacks.
     */
    abstract public void addJillusListener(JillusViewerListener aListener);

    abstract public void removeJillusListener(JillusViewerListener aListener);

    /* Redline functions */
    abstract public void setRedlineMode(boolean mode);

    abstract public void showRedlineOptions();

    abstract public void setRedlineLineMode();

    abstract public void setRedlineRectMode();

    abstract public void setRedlineEllipseMode();

    abstract public void setRedlineFreehandMode();

    abstract public void setRedlineTextMode();

    abstract public void setRedlineHighlightMode();

    abstract public void setRedlineToolMode();
}
