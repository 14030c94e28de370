/*
 * Starts the demo program with a drawing and a properties file, then drives its hotspot list, its
 * control buttons and its mode combo on the event thread and checks each effect on the viewer's
 * core. A second test paints TestFrame into an image and reads its pixels. Both tests are skipped
 * without a display, and all windows are disposed after each test so that frames from one test do
 * not remain shown into the next.
 */
package app.draw;

import static app.draw.ViewerUiFixture.edt;
import static app.draw.ViewerUiFixture.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.syrevik.jillus.toolkit.JillusCore;
import de.syrevik.jillus.viewer.Aps;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JToolBar;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DemoApp's list and controls, and TestFrame.
 */
public class ViewerUiDemoAppTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Before
  public void display() {
    // Assume rather than fail, so in a headless JVM the test is reported as skipped instead of
    // failed.
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
  }

  @After
  public void stop() throws Exception {
    // Without this, the demo frame of one test would still be found by Frame.getFrames lookups in
    // the next.
    ViewerUiFixture.disposeWindows();
  }

  /**
   * Returns the first button in tree order whose text equals the label, or null, in which case the
   * caller's doClick throws.
   */
  static AbstractButton control(Frame frame, String text) {
    return find(frame, AbstractButton.class, b -> text.equals(b.getText()));
  }

  @Test
  public void theApsListFillsAndEachControlActsOnTheViewer() throws Exception {
    File drawing = ViewerUiFixture.write(folder.getRoot(), "drawing.cgm", ViewerUiFixture.DRAWING);
    File config = ViewerUiFixture.write(folder.getRoot(), "demo.properties", "scrollbarVisible=true\n");
    // DemoApp.main runs on the event thread and has built its window once edt returns; "-c" passes
    // the config path and the last argument is the drawing.
    edt(() -> DemoApp.main(new String[] {"-c", config.getPath(), drawing.getPath()}));
    // Picks the first frame holding a JList, since Frame.getFrames can list other frames too;
    // get() throws if none is found.
    Frame frame = Arrays.stream(Frame.getFrames()).filter(f -> find(f, JList.class, l -> true) != null).findFirst().get();
    CgmPageViewer viewer = find(frame, CgmPageViewer.class, v -> true);
    JillusCore core = viewer.getViewPanel();
    JList list = find(frame, JList.class, l -> true);
    // One list entry per application structure in DRAWING: box1, box2 and box3.
    assertEquals(3, list.getModel().getSize());
    // A width over 50 pixels shows that layout has run, not merely that the button exists.
    assertTrue("the control column is laid out", control(frame, "Highlight All").getWidth() > 50);

    // Index 1 is box2, which the list selection highlights with the colorize effect.
    edt(() -> list.setSelectedIndex(1));
    assertEquals(JillusCore.HIGHLIGHT_EFFECT_COLORIZE, core.isHighlighted("box2"));
    Vector hits = new Vector(Arrays.asList(core.getApsByName("box3")));
    core.setMode(JillusCore.VIEW_MODE_PAN);
    // A pan-mode click whose hit list holds box3 makes the viewer select box3 in the list.
    edt(() -> viewer.mouseButtonClick(1, new Point(500, 300), new Point2D.Double(500, 600), hits));
    assertEquals(new Aps("box3", ""), list.getSelectedValue());

    edt(() -> control(frame, "Toolbar").doClick());
    assertEquals(null, find(viewer, JToolBar.class, t -> true));
    edt(() -> control(frame, "Scrollbar").doClick());
    assertFalse(core.getScrollbarVisibility());
    edt(() -> control(frame, "Zoom In").doClick());
    assertEquals(1.1, core.getZoomFactor(), 0.001);
    // Shifts the document first, so that Center document must bring the offset back to (0,0).
    core.moveDocument(new Point2D.Float(0.2f, 0.2f));
    edt(() -> control(frame, "Center document").doClick());
    assertEquals(new Point2D.Float(0, 0), core.getDocumentOffset());
    // The mode combo is told apart as the one with twelve items; index 3 is magnify and index 11
    // the redline tool.
    JComboBox modes = find(frame, JComboBox.class, c -> c.getItemCount() == 12);
    edt(() -> modes.setSelectedIndex(3));
    assertEquals(JillusCore.VIEW_MODE_MAGNIFY, core.getMode());
    edt(() -> modes.setSelectedIndex(11));
    assertEquals(JillusCore.REDLINE_MODE_TOOL, core.getMode());
    // With the redline tool chosen, clicking Redline leaves redline mode off.
    edt(() -> control(frame, "Redline").doClick());
    assertFalse(core.getRedlineMode());
    edt(() -> control(frame, "Close File").doClick());
    assertEquals(0, core.getHotspotList().length);
  }

  @Test
  public void testFrameStretchesItsImageOverTheFrame() throws Exception {
    // A 2 x 1 source: red on the left, blue on the right.
    BufferedImage source = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
    source.setRGB(0, 0, Color.red.getRGB());
    source.setRGB(1, 0, Color.blue.getRGB());
    // TestFrame reads its image from a fixed Windows path, which elsewhere is a file of that name
    // in the working folder.
    File file = new File("E:\\Projects\\Example\\Viewer\\test.PNG");
    file.deleteOnExit();
    ImageIO.write(source, "png", file);
    BufferedImage shown = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
    edt(() -> {
      TestFrame frame = new TestFrame();
      frame.setSize(200, 100);
      // Paints straight into the image's graphics, so the frame never has to be shown on screen.
      frame.paint(shown.getGraphics());
      frame.dispose();
    });
    // The image is stretched 100 times across, so x = 10 falls in the red half and x = 190 in the
    // blue half; y does not matter because the source has a single row.
    assertEquals(Color.red.getRGB(), shown.getRGB(10, 90));
    assertEquals(Color.blue.getRGB(), shown.getRGB(190, 10));
  }
}
