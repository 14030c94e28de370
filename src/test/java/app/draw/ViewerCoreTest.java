/*
 * Exercises ViewerCore both as a library object and as a laid-out 1000 x 1000 component. open
 * builds a core from a configuration string, loads a two-page CGM and lays it out so that the
 * first page, 1000 x 800 at scale 1, sits between pixel rows 100 and 900. mouse and drag send
 * synthetic button-1 mouse events through dispatchEvent. The tests cover paging and hotspots,
 * configuration errors, the zoom range, offsets and rotation, the positions and structures
 * reported to a JillusListener, pan and rubber-band zoom, redline drawing modes and WebCGM
 * highlight commands.
 */
package app.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.syrevik.jillus.toolkit.HotspotListItem;
import de.syrevik.jillus.toolkit.JillusCore;
import de.syrevik.jillus.toolkit.JillusListener;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.Test;

/**
 * The viewer core as a library and as a view: pages, hotspots, highlighting, the zoom range, the
 * visible area and the mouse modes.
 */
public class ViewerCoreTest {

  /** Two pictures; the first is 1000 x 800 with two application structures. */
  static final String CGM = "BEGMF 'core'; MFVERSION 3; MFDESC 'ProfileId:WebCGM'; COLRPREC 255;\n"
      + "BEGPIC 'sheet 1'; COLRMODE DIRECT; VDCEXT (0,0) (1000,800); BEGPICBODY;\n"
      + "BEGAPS 'valve' 'grobject' STLIST; APSATTR 'name' \"14 1 'Valve'\";\n"
      + "BEGAPSBODY; FILLCOLR 0 0 255; INTSTYLE SOLID; POLYGON (200,300) (400,300) (300,500); ENDAPS;\n"
      + "BEGAPS 'pump' 'grobject' STLIST; APSATTR 'name' \"14 1 'Pump'\";\n"
      + "BEGAPSBODY; CIRCLE (650,400) 120; ENDAPS; ENDPIC;\n"
      + "BEGPIC 'sheet 2'; COLRMODE DIRECT; VDCEXT (0,0) (500,400); BEGPICBODY; LINE (0,0) (500,400); ENDPIC;\n"
      + "ENDMF;\n";

  /** A core of 1000 x 1000 pixels that was never shown: the first page fills (0,100)-(1000,900). */
  static ViewerCore open(String config) {
    ViewerCore core = (ViewerCore)JillusCore.createJillusCore(config);
    core.loadStream(new ByteArrayInputStream(CGM.getBytes()), "core.cgm");
    core.setSize(1000, 1000);
    // layout is called directly so that the page is placed for the 1000 x 1000 size before any
    // event is sent.
    core.layout();
    return core;
  }

  static void mouse(ViewerCore core, int id, int x, int y) {
    // A click carries a click count of 1; other events carry 0.
    core.dispatchEvent(new MouseEvent(core, id, 0, 0, x, y, id == MouseEvent.MOUSE_CLICKED ? 1 : 0, false, MouseEvent.BUTTON1));
  }

  static void drag(ViewerCore core, int x0, int y0, int x1, int y1) {
    mouse(core, MouseEvent.MOUSE_PRESSED, x0, y0);
    mouse(core, MouseEvent.MOUSE_DRAGGED, x1, y1);
    mouse(core, MouseEvent.MOUSE_RELEASED, x1, y1);
  }

  @Test
  public void aLibraryCoreLoadsPagesListsHotspotsAndRejectsUnknownIds() {
    // The configuration is key=value lines; initialView=1 is checked below to mean fit to width.
    JillusCore core = JillusCore.createJillusCore("zoomMax=4\ninitialView=1\n");
    core.loadStream(new ByteArrayInputStream(CGM.getBytes()), "core.cgm");
    assertEquals(4, core.getMaxZoomingRange(), 0);
    assertEquals(JillusCore.INITIAL_VIEW_FIT_TO_WIDTH, core.getInitialView());
    assertEquals(2, core.getNumPages());
    // A second nextPage on the last page stays there, and setPage(7) from the first page ends on
    // the last page, page 1.
    core.nextPage();
    core.nextPage();
    assertEquals(1, core.getPage());
    core.prevPage();
    assertEquals(0, core.getPage());
    core.setPage(7);
    assertEquals(1, core.getPage());
    // Page 1 has no application structures, so it has no hotspots.
    assertEquals(0, core.getHotspotList().length);
    core.setPage(0);
    HotspotListItem[] hotspots = core.getHotspotList();
    // Hotspots come in file order, each with its id and the name from its name attribute.
    assertEquals("valve", hotspots[0].id);
    assertEquals("Valve", hotspots[0].name);
    assertEquals("pump", hotspots[1].id);
    try {
      core.highlightObject("ghost", Color.red, JillusCore.HIGHLIGHT_EFFECT_COLORIZE, false);
      fail("an unknown id is refused");
    }
    catch (IllegalArgumentException expected) {
    }
    // A valid id is highlighted and reports the effect it was given.
    core.highlightObject("pump", Color.red, JillusCore.HIGHLIGHT_EFFECT_FILL, false);
    assertEquals(JillusCore.HIGHLIGHT_EFFECT_FILL, core.isHighlighted("pump"));
    // Closing the document leaves no hotspots.
    core.closeDocument();
    assertEquals(0, core.getHotspotList().length);
  }

  @Test
  public void aBadConfigurationValueIsReported() {
    try {
      // A value that is not a number makes the factory throw RedlineException.
      JillusCore.createJillusCore("zoomMax=many\n");
      fail("the value is no number");
    }
    catch (RedlineException expected) {
    }
  }

  @Test
  public void zoomStaysInItsRangeAndRotationTurnsFurther() {
    ViewerCore core = open("zoomMax=4\n");
    // At zoom 1 the 1000 x 800 page fits the width and is centred, leaving bands of 100 pixels
    // above and below.
    assertEquals(new Rectangle(0, 100, 1000, 800), core.getVisibleArea());
    try {
      // 4.5 exceeds zoomMax=4, so it is refused and the zoom stays unchanged.
      core.zoomDocument(4.5f);
      fail("above the zoom range");
    }
    catch (IllegalArgumentException expected) {
    }
    assertEquals(1, core.getZoomFactor(), 0);
    core.zoomDocument(2);
    // At zoom 2 the page is 2000 x 1600, larger than the view, so the visible area is the whole
    // view.
    assertEquals(new Rectangle(0, 0, 1000, 1000), core.getVisibleArea());
    // Offsets are fractions of the page width; 0.2 moves the centre by a fifth, and zooming again
    // keeps it.
    core.moveDocument(new Point2D.Float(0.2f, 0));
    core.zoomDocument(3);
    // the view keeps its centre
    assertEquals(0.2, core.getDocumentOffset().x, 1e-6);
    core.fitWin();
    assertEquals(1, core.getZoomFactor(), 0);
    // quarter turns add up: portrait after one, landscape again after two
    core.rotateDocument(1);
    // One quarter turn makes the page 800 x 1000, which fills the height and is centred across.
    assertEquals(new Rectangle(100, 0, 800, 1000), core.getVisibleArea());
    core.rotateDocument(1);
    assertEquals(new Rectangle(0, 100, 1000, 800), core.getVisibleArea());
    // The redline manager's rotation adds both turns up to 180 degrees.
    assertEquals(180, core.redlineManager.rotation);
  }

  @Test
  public void navigationReportsTheStructuresUnderTheMouse() {
    ViewerCore core = open("");
    final Vector events = new Vector();
    core.addJillusListener(new JillusListener() {
      // Only moves and clicks are recorded: a move adds its document position together with the
      // structures, a click adds the structures alone.
      public void mouseMoved(Point2D screenPos, Point2D documentPos, Vector aps) { events.add(new Object[] { documentPos, aps }); }
      public void mouseButtonDown(int button, Point2D screenPos, Point2D documentPos, Vector aps) { }
      public void mouseButtonUp(int button, Point2D screenPos, Point2D documentPos, Vector aps) { }
      public void mouseButtonDoubleClick(int button, Point2D screenPos, Point2D documentPos, Vector aps) { }
      public void mouseButtonClick(int button, Point2D screenPos, Point2D documentPos, Vector aps) { events.add(aps); }
      public void mouseWheelDown(Point2D screenPos, Point2D documentPos, Vector aps) { }
      public void mouseWheelUp(Point2D screenPos, Point2D documentPos, Vector aps) { }
      public void jillusGraphicLoaded() { }
    });
    // the triangle's point (300,366) lies at pixel (300, 900 - 366)
    mouse(core, MouseEvent.MOUSE_MOVED, 300, 534);
    // Pixel row 50 is above the page, so neither a document position nor any structure is
    // reported.
    mouse(core, MouseEvent.MOUSE_MOVED, 500, 50);
    // Pixel (650, 500) is document (650, 400), the centre of the pump circle.
    mouse(core, MouseEvent.MOUSE_CLICKED, 650, 500);
    Object[] over = (Object[])events.get(0);
    assertEquals(300, ((Point2D)over[0]).getX(), 0.5);
    assertEquals(366, ((Point2D)over[0]).getY(), 0.5);
    assertEquals("valve", ((AppStructureNode)((Vector)over[1]).get(0)).get_apsId());
    Object[] outside = (Object[])events.get(1);
    assertNull(outside[0]);
    assertEquals(0, ((Vector)outside[1]).size());
    assertEquals("pump", ((AppStructureNode)((Vector)events.get(2)).get(0)).get_apsId());
  }

  @Test
  public void panAndRubberBandZoomMoveTheView() {
    ViewerCore core = open("zoomMax=3\n");
    core.zoomDocument(2);
    core.setMode(JillusCore.VIEW_MODE_PAN);
    // Dragging 100 pixels right at zoom 2 shifts the offset by -100 / 2000.
    drag(core, 500, 500, 600, 500);
    // the page is 2000 pixels wide: 100 pixels are a twentieth of it
    assertEquals(-0.05, core.getDocumentOffset().x, 1e-6);
    core.fitWin();
    core.setMode(JillusCore.VIEW_MODE_INTERACTIVE_ZOOM);
    // The 100 x 100 pixel box would ask for zoom 10, which is held to zoomMax=3; its centre,
    // document x 250, is 250 left of the page centre, a quarter of the page width, so the offset
    // becomes -0.25.
    drag(core, 200, 300, 300, 400);
    assertEquals(3, core.getZoomFactor(), 0);
    assertEquals(-0.25, core.getDocumentOffset().x, 1e-6);
  }

  @Test
  public void redlineModesDrawOnlyWhileRedliningIsOn() {
    ViewerCore core = open("");
    // Redline mode is on as soon as the core is opened.
    assertTrue(core.getRedlineMode());
    core.setMode(JillusCore.REDLINE_MODE_LINE);
    // Pixels (100, 800) and (400, 700) map to document (100, 100) and (400, 200), since document y
    // is 900 minus the pixel row.
    drag(core, 100, 800, 400, 700);
    String xml = core.getRedlineOutputStream().toString();
    assertTrue(xml, xml.contains("<line x0=\"100.0\" x1=\"400.0\" y0=\"100.0\" y1=\"200.0\""));
    // With redlining off, the rectangle mode adds nothing to the written XML.
    core.setRedlineMode(false);
    core.setMode(JillusCore.REDLINE_MODE_RECT);
    drag(core, 100, 800, 400, 700);
    assertFalse(core.getRedlineOutputStream().toString().contains("<rect"));
  }

  @Test
  public void highlightCommandsTakeTheWebCgmFragmentForms() {
    ViewerCore core = open("");
    // An id fragment with no actions colourizes the structure and zooms in.
    core.applyHighlightCommand("#id(valve)");
    assertEquals(JillusCore.HIGHLIGHT_EFFECT_COLORIZE, core.isHighlighted("valve"));
    assertTrue(core.getZoomFactor() > 1);
    // newHighlight replaces the valve's highlight with the pump's.
    core.applyHighlightCommand("name(Pump,newHighlight)");
    assertEquals(JillusCore.HIGHLIGHT_EFFECT_NONE, core.isHighlighted("valve"));
    assertEquals(JillusCore.HIGHLIGHT_EFFECT_COLORIZE, core.isHighlighted("pump"));
    // A bare id, which HyperlinkSpec alone does not accept, still highlights valve here.
    core.applyHighlightCommand("valve");
    assertEquals(JillusCore.HIGHLIGHT_EFFECT_COLORIZE, core.isHighlighted("valve"));
    // An unknown id in a fragment still clears the current highlight.
    core.applyHighlightCommand("#id(ghost)");
    assertEquals(JillusCore.HIGHLIGHT_EFFECT_NONE, core.isHighlighted("valve"));
  }
}
