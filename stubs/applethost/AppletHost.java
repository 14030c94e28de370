/*
 * Stand-in for the web browser that hosts JillusApplet (JDK 17 has no browser plug-in and no
 * appletviewer). It starts the applet in a frame. Its AppletStub gives the applet parameters from
 * the command line as Name=value (ConfigFile, OpenFile, HighlightAPS, APSCallback, HelpURL), with
 * the current directory as code base and document base. Its AppletContext's showDocument opens the
 * URL through the desktop, or prints it when there is no desktop browser.
 * Run: java --limit-modules java.se -cp CLASSES applethost.AppletHost OpenFile=drawing.cgm "HighlightAPS=a;b"
 */
package applethost;

import de.syrevik.jillus.viewer.applet.JillusApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

public class AppletHost implements AppletStub, AppletContext {
  public final Map<String, String> parameters = new HashMap<>();
  final Map<String, InputStream> streams = new HashMap<>();
  public final JillusApplet applet = new JillusApplet();

  public static void main(String[] args) {
    AppletHost host = new AppletHost();
    for (String arg : args) {
      int i = arg.indexOf('=');
      if (i > 0) host.parameters.put(arg.substring(0, i), arg.substring(i + 1));
    }
    host.start();
  }

  /** Puts the applet into a frame, then runs init and start as a browser does. */
  public JFrame start() {
    applet.setStub(this);
    JFrame frame = new JFrame("Jillus Applet");
    frame.add(applet);
    frame.setSize(1024, 800);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
      }
    });
    frame.setVisible(true);
    applet.init();
    applet.start();
    applet.invalidate();
    frame.validate();
    return frame;
  }

  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    try {
      return new File(System.getProperty("user.dir")).toURI().toURL();
    } catch (Exception e) {
      return null;
    }
  }

  public URL getCodeBase() {
    return getDocumentBase();
  }

  public String getParameter(String name) {
    return parameters.get(name);
  }

  public AppletContext getAppletContext() {
    return this;
  }

  public void appletResize(int width, int height) {
    applet.setSize(width, height);
  }

  public AudioClip getAudioClip(URL url) {
    return null;
  }

  public Image getImage(URL url) {
    return Toolkit.getDefaultToolkit().getImage(url);
  }

  public Applet getApplet(String name) {
    return null;
  }

  public Enumeration<Applet> getApplets() {
    return Collections.enumeration(Collections.singletonList((Applet)applet));
  }

  public void showDocument(URL url) {
    showDocument(url, "_self");
  }

  public void showDocument(URL url, String target) {
    System.out.println("showDocument " + url + " " + target);
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        Desktop.getDesktop().browse(url.toURI());
    } catch (Exception e) {
      System.out.println(e);
    }
  }

  public void showStatus(String status) {
    System.out.println(status);
  }

  public void setStream(String key, InputStream stream) {
    streams.put(key, stream);
  }

  public InputStream getStream(String key) {
    return streams.get(key);
  }

  public Iterator<String> getStreamKeys() {
    return streams.keySet().iterator();
  }
}
