/*
 * Opens drawing.cgm before each test in a viewer frame configured with a zoom maximum of 3 and
 * visible scrollbars. Each test then clicks toolbar buttons found by their tooltip and checks the
 * core's mode, zoom, highlights and history against the buttons' own states. It also covers the
 * hotspot combo, the link menu of a hotspot with two links, the scrolling overflow menu, PDF
 * export after a preview, whether probed page files stay open, and closing the window. Dialogs are
 * opened with invokeLater and awaited with waitFor, and every window is disposed after each test.
 */
package app.draw;

import static app.draw.ViewerUiFixture.button;
import static app.draw.ViewerUiFixture.edt;
import static app.draw.ViewerUiFixture.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.syrevik.jillus.toolkit.HotspotListItem;
import de.syrevik.jillus.toolkit.JillusCore;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The viewer program's toolbar: each command through its button, as a user clicks it.
 */
public class ViewerUiToolbarTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  File drawing, other;
  CgmPageViewer viewer;

  @Before
  public void start() throws Exception {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    drawing = ViewerUiFixture.write(folder.getRoot(), "drawing.cgm", ViewerUiFixture.DRAWING);
    other = ViewerUiFixture.write(folder.getRoot(), "other.cgm", ViewerUiFixture.OTHER);
    // zoomMax=3 is the upper bound that the zoom test checks against.
    File config = ViewerUiFixture.write(folder.getRoot(), "viewer.properties", "zoomMax=3\nscrollbarVisible=true\n");
    viewer = ViewerUiFixture.show(config.getPath());
    edt(() -> viewer.openFile(drawing.getPath(), true, false));
  }

  @After
  public void stop() throws Exception {
    ViewerUiFixture.disposeWindows();
  }

  /**
   * Only the combo that is shown counts; hidden combos are skipped.
   */
  JComboBox combo() {
    return find(viewer, JComboBox.class, c -> c.isShowing());
  }

  /**
   * button matches only a shown button, so a hidden or missing tooltip gives null and doClick
   * throws.
   */
  void click(String tooltip) throws Exception {
    edt(() -> button(viewer, tooltip).doClick());
  }

  @Test
  public void openingAFileShowsItsTitleAndListsItsHotspotsThenTheComboCommands() throws Exception {
    assertTrue(((Frame)viewer.getTopLevelAncestor()).getTitle().endsWith("drawing.cgm"));
    JComboBox combo = combo();
    // The three hotspot ids come first, then a separator entry and the four commands, eight items
    // in all.
    String[] expected = {"box1", "box2", "box3", "SEPARATOR", "Highlight All", "Clear Highlight", "Display by ID", "Display by Name"};
    assertEquals(expected.length, combo.getItemCount());
    for (int i = 0; i < expected.length; i++) {
      assertEquals(expected[i], ((HotspotListItem)combo.getItemAt(i)).id);
    }
  }

  @Test
  public void modeButtonsSelectOnlyTheCurrentModeAlsoAfterThePreview() throws Exception {
    click("Pan");
    assertEquals(JillusCore.VIEW_MODE_PAN, viewer.getViewPanel().getMode());
    assertTrue(button(viewer, "Pan").isSelected());
    assertFalse(button(viewer, "Navigate").isSelected());
    // Hidden scrollbars are set before the preview, so the check after ClosePreview covers this
    // toggle as well.
    click("HideScrollbars");
    click("Preview");
    assertTrue(button(viewer, "ClosePreview").isShowing());
    click("ClosePreview");
    assertTrue(button(viewer, "Pan").isSelected());
    assertFalse(button(viewer, "Navigate").isSelected());
    assertTrue("hide scrollbars keeps its state", button(viewer, "HideScrollbars").isSelected());
    click("BirdsEye");
    assertEquals(JillusCore.VIEW_MODE_BIRDS_EYE, viewer.getViewPanel().getMode());
    assertFalse(button(viewer, "Pan").isSelected());
  }

  @Test
  public void zoomStaysInTheZoomRangeAndFitAllResetsIt() throws Exception {
    JillusCore core = viewer.getViewPanel();
    // Twenty steps of 1.1 would reach about 6.7, so the factor must stop at zoomMax 3 and lie
    // within one step below it.
    for (int i = 0; i < 20; i++) click("ZoomIn");
    assertTrue(core.getZoomFactor() <= 3 && core.getZoomFactor() > 3 / 1.1);
    // Twenty steps out go past any range, so the factor has to sit exactly at the core's minimum.
    for (int i = 0; i < 20; i++) click("ZoomOut");
    assertEquals(core.getMinZoomingRange(), core.getZoomFactor(), 0.001);
    click("ZoomIn");
    click("FitAll");
    assertEquals(1, core.getZoomFactor(), 0.001);
  }

  @Test
  public void aFileOpenedWithAFragmentShowsItsObjectAsTheShownFileDoes() throws Exception {
    // A second viewer without a config; opening with the "#id(box1)" fragment brings box1 into
    // view on load.
    CgmPageViewer plain = ViewerUiFixture.show(null);
    edt(() -> plain.openFile(drawing.getPath() + "#id(box1)", true, true));
    ViewerCore core = (ViewerCore)plain.getViewPanel();
    float opened = core.getZoomFactor();
    edt(() -> {
      // Resets the view, then applies the same fragment as a command on the shown file; both paths
      // must end at the same zoom.
      core.restoreInitialView();
      core.applyHighlightCommand("#id(box1)");
    });
    assertEquals(core.getZoomFactor(), opened, 0.001);
  }

  @Test
  public void backAndForwardWalkThroughTheOpenedFiles() throws Exception {
    // Only one file has been opened, so there is nothing to go back to.
    assertFalse(button(viewer, "Back").isEnabled());
    edt(() -> viewer.openFile(other.getPath(), true, false));
    assertTrue(viewer.getViewPanel().get_src().endsWith("other.cgm"));
    click("Back");
    assertTrue(viewer.getViewPanel().get_src().endsWith("drawing.cgm"));
    assertFalse(button(viewer, "Back").isEnabled());
    assertTrue(button(viewer, "Forward").isEnabled());
    click("Forward");
    assertTrue(viewer.getViewPanel().get_src().endsWith("other.cgm"));
    assertFalse(button(viewer, "Forward").isEnabled());
  }

  @Test
  public void scrollbarAndRedlineTogglesDriveTheCoreAndTheirButtons() throws Exception {
    click("HideScrollbars");
    assertFalse(viewer.getViewPanel().getScrollbarVisibility());
    assertTrue(button(viewer, "HideScrollbars").isSelected());
    // Line puts the core in redline line mode; switching Redline off then disables Line and
    // returns to navigation mode.
    click("Line");
    assertEquals(JillusCore.REDLINE_MODE_LINE, viewer.getViewPanel().getMode());
    click("Redline");
    assertFalse(viewer.getViewPanel().getRedlineMode());
    assertFalse(button(viewer, "Line").isEnabled());
    assertEquals(JillusCore.VIEW_MODE_NAVIGATION, viewer.getViewPanel().getMode());
    assertTrue(button(viewer, "Navigate").isSelected());
  }

  @Test
  public void highlightAllLastsWhileTheButtonIsHeld() throws Exception {
    AbstractButton b = button(viewer, "HighlightAll");
    // A press dispatched straight to the button: box3 stays highlighted only until the matching
    // release.
    edt(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    assertEquals(JillusCore.HIGHLIGHT_EFFECT_COLORIZE, viewer.getViewPanel().isHighlighted("box3"));
    edt(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    assertEquals(JillusCore.HIGHLIGHT_EFFECT_NONE, viewer.getViewPanel().isHighlighted("box3"));
  }

  @Test
  public void theComboHighlightsTheChosenHotspotAndSwitchesToNames() throws Exception {
    JComboBox combo = combo();
    // Index 1 is box2; only it is highlighted and box1 stays plain.
    edt(() -> combo.setSelectedIndex(1));
    assertEquals(JillusCore.HIGHLIGHT_EFFECT_COLORIZE, viewer.getViewPanel().isHighlighted("box2"));
    assertEquals(JillusCore.HIGHLIGHT_EFFECT_NONE, viewer.getViewPanel().isHighlighted("box1"));
    // Index 3 is the separator, so the selection stays on box2.
    edt(() -> combo.setSelectedIndex(3));
    assertEquals("the separator cannot be chosen", "box2", ((HotspotListItem)combo.getSelectedItem()).id);
    // Index 7 is "Display by Name", which reorders the hotspots by name: Box one, Box three, Box
    // two.
    edt(() -> combo.setSelectedIndex(7));
    assertEquals("Box one", ((HotspotListItem)combo.getItemAt(0)).name);
    assertEquals("Box three", ((HotspotListItem)combo.getItemAt(1)).name);
    assertEquals("Box two", ((HotspotListItem)combo.getItemAt(2)).name);
    // On the event thread: the combo paints its selected item with the same renderer label.
    String[] text = new String[1];
    // Index 1 now renders as the name "Box three", not as an id.
    edt(() -> text[0] = ((javax.swing.JLabel)combo.getRenderer().getListCellRendererComponent(new javax.swing.JList(), combo.getItemAt(1), 1, false, false)).getText());
    assertEquals("Box three", text[0]);
  }

  @Test
  public void aHotspotWithSeveralLinksOffersThemInAMenuThatFollowsTheChosenOne() throws Exception {
    JillusCore core = viewer.getViewPanel();
    // The hit list holds box2, whose two links make the click open an OverflowMenu with the screen
    // tip as its first item.
    java.util.Vector hits = new java.util.Vector(java.util.Arrays.asList(core.getApsByName("box2")));
    edt(() -> viewer.mouseButtonClick(MouseEvent.BUTTON1, new java.awt.Point(300, 300), new java.awt.geom.Point2D.Double(700, 200), hits));
    OverflowMenu menu = ViewerUiFixture.waitFor(OverflowMenu.class);
    assertEquals("Two links", ((JMenuItem)menu.getComponent(0)).getText());
    JMenuItem first = find(menu, JMenuItem.class, m -> "First".equals(m.getText()));
    edt(() -> first.doClick());
    // Following "First" loads other.cgm into a new core, hence the identity check against the old
    // one.
    assertTrue(core != viewer.getViewPanel() && viewer.getViewPanel().get_src().endsWith("other.cgm"));
  }

  @Test
  public void anOverflowMenuScrollsThroughEntriesThatDoNotFitTheScreen() throws Exception {
    // 200 entries are more than fit the screen, so the shown menu gains scroll items at the top
    // and bottom.
    OverflowMenu menu = new OverflowMenu();
    edt(() -> {
      for (int i = 0; i < 200; i++) menu.add(new JMenuItem("entry " + i));
      menu.show(viewer, 10, 10);
    });
    assertTrue(menu.getComponent(0) instanceof ScrollUpMenuItem);
    assertTrue(menu.getComponent(menu.getComponentCount() - 1) instanceof ScrollDownMenuItem);
    assertEquals("entry 0", ((JMenuItem)menu.getComponent(1)).getText());
    // scrollUp moves the first visible entry forward by one; scrollDown moves it back, and a
    // second scrollDown at entry 0 stays there.
    edt(() -> menu.scrollUp());
    assertEquals("entry 1", ((JMenuItem)menu.getComponent(1)).getText());
    edt(() -> menu.scrollDown());
    edt(() -> menu.scrollDown());
    assertEquals("entry 0", ((JMenuItem)menu.getComponent(1)).getText());
    edt(() -> menu.setVisible(false));
  }

  /** Clicks the PDF button and exports all pages into the file. */
  void exportAll(File pdf) throws Exception {
    // invokeLater for the same reason as in the print test: the modal chooser would block an
    // invokeAndWait call until it closed.
    SwingUtilities.invokeLater(() -> button(viewer, "ConvertToPDF").doClick());
    JFileChooser chooser = ViewerUiFixture.waitFor(JFileChooser.class);
    edt(() -> {
      chooser.setSelectedFile(pdf);
      find(chooser.getAccessory(), JRadioButton.class, r -> "All".equals(r.getText())).doClick();
      chooser.approveSelection();
    });
    edt(() -> {});
  }

  @Test
  public void exportingAllPagesAfterThePreviewKeepsTheDrawingAndAFailedExportIsReported() throws Exception {
    // Opens part002 of a three-page catalogued set.
    File page = ViewerUiFixture.pageSet(folder.getRoot());
    edt(() -> viewer.openFile(page.getPath(), true, false));
    click("Preview");
    click("ClosePreview");
    exportAll(folder.newFile("all.pdf"));
    // After the preview and an all-pages export, the core still holds the single opened page.
    assertEquals(1, viewer.getViewPanel().getNumPages());
    // The folder "missing" does not exist, so writing fails, and the viewer reports this in an
    // option pane that names the file.
    exportAll(new File(folder.getRoot(), "missing/all.pdf"));
    assertTrue(ViewerUiFixture.waitFor(JOptionPane.class).getMessage().toString().contains("all.pdf"));
  }

  @Test
  public void theNumberedPageFilesProbedForTheExportAreClosed() throws Exception {
    for (int i = 1; i <= 3; i++) ViewerUiFixture.write(folder.getRoot(), "a/b/c/part00" + i + ".cgm", ViewerUiFixture.page(i));
    edt(() -> viewer.openFile(new File(folder.getRoot(), "a/b/c/part002.cgm").getPath(), true, false));
    SwingUtilities.invokeLater(() -> button(viewer, "ConvertToPDF").doClick());
    JFileChooser chooser = ViewerUiFixture.waitFor(JFileChooser.class);
    int open = 0;
    // Lists this process's open descriptors under /proc/self/fd while the chooser is shown; any
    // whose target path contains "part00" is a page file still held open after probing.
    for (File fd : new File("/proc/self/fd").listFiles()) {
      if (fd.getCanonicalPath().contains("part00")) open++;
    }
    edt(() -> chooser.cancelSelection());
    assertEquals(0, open);
  }

  @Test
  public void closingTheWindowClosesTheDocument() throws Exception {
    Frame frame = (Frame)viewer.getTopLevelAncestor();
    // show registered the viewer as a window listener, so WINDOW_CLOSING reaches it and closes the
    // document, leaving no hotspots.
    edt(() -> frame.dispatchEvent(new java.awt.event.WindowEvent(frame, java.awt.event.WindowEvent.WINDOW_CLOSING)));
    assertEquals(0, viewer.getViewPanel().getHotspotList().length);
  }
}
