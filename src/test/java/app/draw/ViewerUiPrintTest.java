/*
 * Opens the second page of a three-page catalogued set in a viewer frame before each test. It then
 * drives PDF export through the file chooser, printing through the print dialog, the print
 * preview, a page setup read from the user preferences, and the help button. Modal dialogs are
 * opened with invokeLater, awaited from the test thread with waitFor, and answered on the event
 * thread. PDF output is read as ISO-8859-1 text, and its pages are counted by a regular
 * expression.
 */
package app.draw;

import static app.draw.ViewerUiFixture.button;
import static app.draw.ViewerUiFixture.edt;
import static app.draw.ViewerUiFixture.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Export to PDF, the print preview, the page setup kept in the preferences and help, on the second
 * page of a catalogued page set.
 */
public class ViewerUiPrintTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Set in start; every test begins with this viewer showing part002.
   */
  CgmPageViewer viewer;

  @Before
  public void start() throws Exception {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    // pageSet writes the catalog and part001 to part003, and returns part002.
    File page = ViewerUiFixture.pageSet(folder.getRoot());
    viewer = ViewerUiFixture.show(null);
    edt(() -> viewer.openFile(page.getPath(), true, false));
  }

  @After
  public void stop() throws Exception {
    ViewerUiFixture.disposeWindows();
  }

  /** Clicks the PDF button and answers its file chooser with the range and the file. */
  String export(String range, String from, File pdf) throws Exception {
    // invokeLater, not edt: the click opens a modal chooser, and invokeAndWait would not return
    // until that chooser closed, so the test could never answer it.
    SwingUtilities.invokeLater(() -> button(viewer, "ConvertToPDF").doClick());
    JFileChooser chooser = ViewerUiFixture.waitFor(JFileChooser.class);
    edt(() -> {
      chooser.setSelectedFile(pdf);
      // The range radio buttons and the from-page text field sit in the chooser's accessory, not
      // in the chooser itself.
      find(chooser.getAccessory(), JRadioButton.class, r -> range.equals(r.getText())).doClick();
      find(chooser.getAccessory(), JTextField.class, t -> true).setText(from);
      chooser.approveSelection();
    });
    // Lets the event thread run one more task, giving the export started by the approval time to
    // finish before the file is read.
    edt(() -> {});
    return new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1");
  }

  static int pages(String pdf) {
    // "/Page" followed by any character but "s" matches page objects and skips the "/Pages" tree
    // node; "/Type /Page\n" counts, "/Type /Pages" does not.
    Matcher m = Pattern.compile("/Type\\s*/Page[^s]").matcher(pdf);
    int count = 0;
    while (m.find()) count++;
    return count;
  }

  @Test
  public void exportToPdfWritesTheViewAllPagesOrARangeWithTheirFooters() throws Exception {
    // "All" from the page-2 file exports the whole catalogued set: three pages, each with its
    // catalog footer.
    String all = export("All", "1", folder.newFile("all.pdf"));
    assertEquals(3, pages(all));
    assertTrue(all.contains("Footer one") && all.contains("Footer three") && all.contains("(Page 3)"));
    // "Pages" from 2 yields two pages, part002 and part003, and so no footer from part001.
    String range = export("Pages", "2", folder.newFile("range.pdf"));
    assertEquals(2, pages(range));
    assertTrue(range.contains("Footer two") && !range.contains("Footer one"));
    // "Selection" exports only the current view, the single page 2.
    String view = export("Selection", "1", folder.newFile("view.pdf"));
    assertEquals(1, pages(view));
    assertTrue(view.contains("Footer two"));
  }

  /** Prints with "All" chosen in the print dialog and returns the PDF that the printer wrote. */
  String printAll(File printed) throws Exception {
    // Only PDFs modified since this moment count, with one second of slack for coarse file
    // timestamps.
    long start = System.currentTimeMillis();
    SwingUtilities.invokeLater(() -> button(viewer, "Print").doClick());
    // The first shown window with a radio button is taken as the print dialog.
    Window dialog = SwingUtilities.getWindowAncestor(ViewerUiFixture.waitFor(JRadioButton.class));
    edt(() -> {
      find(dialog, JRadioButton.class, r -> "All".equals(r.getText())).doClick();
      find(dialog, JButton.class, b -> "Print".equals(b.getText())).doClick();
    });
    // Polls up to 600 times at 100 ms, about a minute, until a new PDF ends with %%EOF; the file
    // is then deleted so the next call cannot pick it up again.
    for (int i = 0; i < 600; i++) {
      File[] files = printed.listFiles(f -> f.lastModified() >= start - 1000 && f.getName().endsWith(".pdf"));
      String pdf = files == null || files.length == 0 ? "" : new String(Files.readAllBytes(files[0].toPath()), "ISO-8859-1");
      if (pdf.trim().endsWith("%%EOF")) {
        files[0].delete();
        return pdf;
      }
      Thread.sleep(100);
    }
    fail("nothing printed");
    return null;
  }

  /** Needs the PDF printer that the README sets up, which writes each job into ~/PDF. */
  @Test
  public void allInThePrintDialogPrintsEveryPageFileOrTheView() throws Exception {
    // Skipped when no default print service is installed.
    Assume.assumeNotNull(PrintServiceLookup.lookupDefaultPrintService());
    File printed = new File(System.getProperty("user.home"), "PDF");
    // Printing All from a catalogued page prints all three page files; after a plain file is
    // opened, All prints only the view.
    assertEquals(3, pages(printAll(printed)));
    File single = ViewerUiFixture.write(folder.getRoot(), "single.cgm", ViewerUiFixture.OTHER);
    edt(() -> viewer.openFile(single.getPath(), true, false));
    assertEquals(1, pages(printAll(printed)));
  }

  @Test
  public void thePreviewShowsThePageWithItsFooterAndClosesBackToTheView() throws Exception {
    edt(() -> button(viewer, "Preview").doClick());
    PagePreview preview = find(viewer, PagePreview.class, p -> p.isShowing());
    BufferedImage image = preview.pageImage;
    assertNotNull(image);
    // Scans the bottom 6 % of the imageable area, for example 42 rows when imageableHeight is 700.
    // A pixel whose low byte (blue) is under 100 counts as dark text, so the blue page fill (200)
    // is not counted.
    int bottom = preview.imageableY + preview.imageableHeight;
    int dark = 0;
    for (int y = bottom - preview.imageableHeight * 6 / 100; y < bottom; y++) {
      for (int x = preview.imageableX; x < preview.imageableX + preview.imageableWidth; x++) {
        if ((image.getRGB(x, y) & 0xff) < 100) dark++;
      }
    }
    assertTrue("footer text in the footer band", dark > 50);
    edt(() -> button(viewer, "ClosePreview").doClick());
    assertTrue(viewer.getViewPanel().isShowing());
  }

  @Test
  public void aStoredPageSetupIsUsedAtTheNextStart() throws Exception {
    // The previous value is saved and put back in finally, so the user's own page setup survives
    // the test.
    Preferences prefs = Preferences.userNodeForPackage(CgmPageViewer.class);
    byte[] saved = prefs.getByteArray("Page Setup Page Format", null);
    try {
      prefs.putByteArray("Page Setup Page Format", ("<PageFormat Orientation=\"1\" Width=\"600\" Height=\"800\" ImageableX=\"40\""
          + " ImageableY=\"50\" ImageableWidth=\"500\" ImageableHeight=\"700\"/>").getBytes());
      // A freshly created viewer reads the stored page format when it starts.
      PageFormat format = ViewerUiFixture.show(null).pageFormat;
      // Orientation "1" in the stored text is the value of PageFormat.PORTRAIT.
      assertEquals(PageFormat.PORTRAIT, format.getOrientation());
      assertEquals(600, format.getWidth(), 0);
      assertEquals(50, format.getImageableY(), 0);
      assertEquals(700, format.getImageableHeight(), 0);
    } finally {
      if (saved == null) prefs.remove("Page Setup Page Format");
      else prefs.putByteArray("Page Setup Page Format", saved);
    }
  }

  @Test
  public void helpWithoutAHelpUrlOpensNothing() throws Exception {
    // Output is captured only around the click, and the original stream is restored even if the
    // click throws.
    PrintStream out = System.out;
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    System.setOut(new PrintStream(text, true));
    try {
      edt(() -> button(viewer, "Help").doClick());
    } finally {
      System.setOut(out);
    }
    assertEquals("No help URL set.", text.toString().trim());
  }
}
