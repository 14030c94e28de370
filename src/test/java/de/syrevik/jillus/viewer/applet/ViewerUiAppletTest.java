/*
 * Tests the viewer's program start and the applet hosted in AppletHost, driving the applet through
 * its parameters and on the event thread via edt. Tests that read output redirect System.out into
 * text, and the link test sets the static JSObject.answer; stop puts both back and disposes
 * windows so no test leaks state into the next.
 */
package de.syrevik.jillus.viewer.applet;

import static app.draw.ViewerUiFixture.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.draw.ViewerCore;
import app.draw.ViewerUiFixture;
import applethost.AppletHost;

import de.syrevik.jillus.toolkit.JillusCore;
import de.syrevik.jillus.viewer.JillusViewer;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Vector;

import netscape.javascript.JSObject;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The viewer program's start: -version, and the applet in its host with its parameters.
 */
public class ViewerUiAppletTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Kept so stop can restore standard output after a test redirects it into text.
   */
  final PrintStream out = System.out;
  final ByteArrayOutputStream text = new ByteArrayOutputStream();

  @After
  public void stop() throws Exception {
    System.setOut(out);
    // The stub's answer is static, so a value left here would decide the next test's callback.
    JSObject.answer = null;
    ViewerUiFixture.disposeWindows();
  }

  @Test
  public void versionPrintsNameVersionAndBuild() {
    System.setOut(new PrintStream(text, true));
    JillusApplet.main(new String[] {"-version"});
    assertEquals("Jillus 4.0.494", text.toString().trim());
  }

  @Test
  public void anOpenFileFragmentShowsItsObjectAsTheShownFileDoes() throws Exception {
    // Skipped rather than failed when no display exists, since the host opens a frame.
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    AppletHost host = new AppletHost();
    // The fragment after # names the object the viewer should show on opening.
    host.parameters.put("OpenFile", ViewerUiFixture.write(folder.getRoot(), "drawing.cgm", ViewerUiFixture.DRAWING).toURI() + "#id(box1)");
    edt(() -> host.start());
    ViewerCore core = (ViewerCore)((JillusViewer)host.applet.getWebCGMDocument()).getViewPanel();
    float opened = core.getZoomFactor();
    edt(() -> {
      core.restoreInitialView();
      core.applyHighlightCommand("#id(box1)");
    });
    // Opening with the fragment must give the same zoom as resetting the view and applying that
    // fragment as a command.
    assertEquals(core.getZoomFactor(), opened, 0.001);
  }

  @Test
  public void theHostedAppletOpensHighlightsAndAsksTheCallbackBeforeALink() throws Exception {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    String drawing = ViewerUiFixture.write(folder.getRoot(), "drawing.cgm", ViewerUiFixture.DRAWING).toURI().toString();
    ViewerUiFixture.write(folder.getRoot(), "other.cgm", ViewerUiFixture.OTHER);
    AppletHost host = new AppletHost();
    host.parameters.put("OpenFile", drawing);
    host.parameters.put("HighlightAPS", "box1;box2");
    host.parameters.put("APSCallback", "onLink");
    edt(() -> host.start());
    JillusViewer viewer = (JillusViewer)host.applet.getWebCGMDocument();
    JillusCore core = viewer.getViewPanel();
    assertEquals(JillusCore.HIGHLIGHT_EFFECT_COLORIZE, core.isHighlighted("box1"));
    assertEquals(JillusCore.HIGHLIGHT_EFFECT_COLORIZE, core.isHighlighted("box2"));
    assertEquals(JillusCore.HIGHLIGHT_EFFECT_NONE, core.isHighlighted("box3"));

    // The click is given box1's objects as its hit list, so it acts as a click on box1.
    Vector hits = new Vector(Arrays.asList(core.getApsByName("box1")));
    System.setOut(new PrintStream(text, true));
    // The callback now returns false, which must cancel the link.
    JSObject.answer = Boolean.FALSE;
    edt(() -> ((app.draw.CgmPageViewer)viewer).mouseButtonClick(1, new Point(200, 500), new Point2D.Double(200, 200), hits));
    assertEquals("JSObject.call onLink[box1, other.cgm]", text.toString().trim());
    assertTrue("false cancels the link", viewer.getViewPanel().get_src().endsWith("drawing.cgm"));
    // A null answer, as from a script function with no result, lets the link proceed.
    JSObject.answer = null;
    edt(() -> ((app.draw.CgmPageViewer)viewer).mouseButtonClick(1, new Point(200, 500), new Point2D.Double(200, 200), hits));
    assertTrue(viewer.getViewPanel().get_src().endsWith("other.cgm"));
  }
}
