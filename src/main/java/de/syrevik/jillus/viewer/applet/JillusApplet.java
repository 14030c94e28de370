/*
 * Runs the viewer either as an applet, where init reads the page parameters, or as a standalone
 * frame, where main reads command-line arguments. Both paths build the viewer through the factory,
 * give it a white background, make it the content pane and then optionally open a file. The
 * instance methods openFile, destroy and getWebCGMDocument work on the field set by init.
 */
package de.syrevik.jillus.viewer.applet;

import de.syrevik.jillus.toolkit.JillusCore;
import de.syrevik.jillus.toolkit.dom.GetWebCGMDocument;
import de.syrevik.jillus.toolkit.dom.WebCGMMetafile;
import de.syrevik.jillus.viewer.JillusViewer;

import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.UIManager;

public class JillusApplet extends JApplet implements GetWebCGMDocument {

    /**
     * Assigned only in init; main uses its own local viewer, so the instance methods depend on
     * init having run.
     */
    JillusViewer viewer;

    public void init() {
	
	// A look-and-feel failure is printed and ignored, leaving the default look.
	try {
	    UIManager.setLookAndFeel(
		UIManager.getSystemLookAndFeelClassName());
	} catch (Exception e) {
	    e.printStackTrace();
	}

	String configFile = null;
	// If getParameter throws NullPointerException, the catch leaves configFile null and startup
	// continues.
	try {
	    if (getParameter("ConfigFile") != null)
		configFile = getParameter("ConfigFile");
	} catch (NullPointerException e) {
	}

	URL url = null;
	
	// If getCodeBase fails, url stays null, so later relative names cannot be resolved against it.
	try {
	    url = getCodeBase();
	}
	catch(Exception e) {
	}
	
	viewer = JillusViewer.createJillusViewer(configFile, url);
	viewer.setBackground(Color.white);
	setContentPane(viewer);
	setSize(1024, 800);
	setVisible(true);
	// Lays out the viewer, so that a fragment of OpenFile is shown on a view of its size.
	validate();
	
	try {
	    if (getParameter("OpenFile") != null) {
		try {
		    // A relative name is resolved against the code base directory; if it forms no valid
		    // URL, the raw parameter is opened instead.
		    viewer.openFile(new URL(url, getParameter("OpenFile")).toString(), true, false);
		}
		catch(MalformedURLException e) {
		    viewer.openFile(getParameter("OpenFile"), true, false);
		}
	    }
	    
	    if (getParameter("HighlightAPS") != null) {
		// Semicolon-separated ids, so "a;b" adds two red colorize highlights.
		String[] ids = getParameter("HighlightAPS").split(";");
		for (int i = 0; i < ids.length; i++) {
		      viewer.addHighlightByID(ids[i], new Color(255,0,0), JillusCore.HIGHLIGHT_EFFECT_COLORIZE);
		}
	    }
	    if (getParameter("APSCallback") != null) {
		viewer.setAPSCallback(getParameter("APSCallback"));
	    }
	}
	catch (NullPointerException e) {
	}
    }

    public void destroy() {
	viewer.closeFile();
    }

    /**
     * The result is always 0, whatever happens while opening.
     */
    public int openFile(String fileName) {
	viewer.openFile(fileName, true, false);
	return 0;
    }
    
    public static void main(String args[]) {
	try {
	    UIManager.setLookAndFeel(
		UIManager.getSystemLookAndFeelClassName());
	} catch (Exception e) {
	    e.printStackTrace();
	}
	String configFile = null;
	String openFile = null;
	
	// "-version" prints and returns before any window exists; "-c" consumes the next argument, and
	// a trailing "-c" is ignored; every other argument replaces openFile, so "-c conf.xml a.cgm
	// b.cgm" opens only b.cgm.
	for (int i = 0; i < args.length; i++) {
	    if (args[i].equals("-version")) {
                System.out.println(JillusCore.getAppName() + " " + 
                                   JillusCore.getAppVersion() + "."+ 
                                   JillusCore.getBuild());
	      return;
	    }
	    else if (args[i].equals("-c")) {
		if (++i < args.length) {
		    configFile = args[i];
		}
	    }
	    else
		openFile = args[i];
	}
	
	JillusViewer viewer = JillusViewer.createJillusViewer(configFile, null);
	viewer.setBackground(Color.white);
	JFrame frame = new JFrame();
	frame.setContentPane(viewer);
	frame.setSize(1024, 800);
    // The earlier size becomes the restored size.
    frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	// The viewer implements WindowListener, so it receives this frame's window events.
	frame.addWindowListener(viewer);
	frame.setLocationRelativeTo(null);
	frame.setVisible(true);
	frame.setTitle("Jillus Viewer");
	
	// The file opens only after the frame is visible.
	if (openFile != null)
	    viewer.openFile(openFile, true, false);
    }

    public String getAppName() {
	return JillusCore.getAppName();
    }

    public String getAppVersion() {
	return JillusCore.getAppVersion();
    }
    
    /**
     * Returns null if init has not run.
     */
    public WebCGMMetafile getWebCGMDocument() {
        return viewer;
    }
}
