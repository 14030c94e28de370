package app.draw;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import de.syrevik.jillus.viewer.JillusViewer;

/**
 * Data and Swing helpers of the viewer-ui tests: clear-text CGM files written into a folder, the
 * viewer in a frame as the program starts it, and lookups of its buttons and dialogs.
 */
public class ViewerUiFixture {
  /** Three application structures: box1 links to other.cgm, box2 has two links and a screen tip, box3 links to "#id(box1,...)". */
  public static final String DRAWING = "BEGMF 'drawing'; MFVERSION 4; MFDESC 'ProfileId:WebCGM'; COLRPREC 255;\n"
      + "BEGPIC 'p'; COLRMODE DIRECT; VDCEXT (0,0) (1000,800); BEGPICBODY; LINE (0,0) (1000,800);\n"
      + "BEGAPS 'box1' 'grobject' STLIST; APSATTR 'name' \"14 1 'Box one'\";\n"
      + "APSATTR 'linkuri' \"14 3 'other.cgm' 'Other' '_replace'\"; BEGAPSBODY;\n"
      + "INTSTYLE SOLID; FILLCOLR 0 160 0; POLYGON (100,100) (400,100) (400,350) (100,350); ENDAPS;\n"
      + "BEGAPS 'box2' 'grobject' STLIST; APSATTR 'name' \"14 1 'Box two'\"; APSATTR 'screentip' \"14 1 'Two links'\";\n"
      + "APSATTR 'linkuri' \"14 3 'other.cgm' 'First' '_replace'\"; APSATTR 'linkuri' \"14 3 'drawing.cgm' 'Second' '_replace'\";\n"
      + "BEGAPSBODY; FILLCOLR 0 0 200; POLYGON (600,100) (900,100) (900,350) (600,350); ENDAPS;\n"
      + "BEGAPS 'box3' 'grobject' STLIST; APSATTR 'name' \"14 1 'Box three'\";\n"
      + "APSATTR 'linkuri' \"14 3 '#id(box1,highlight)' 'Box one' '_replace'\"; BEGAPSBODY;\n"
      + "FILLCOLR 200 200 0; RECT (350,500) (650,700); ENDAPS; ENDPIC; ENDMF;\n";

  public static final String OTHER = "BEGMF 'other'; MFVERSION 1; COLRPREC 255;\n"
      + "BEGPIC 'o'; COLRMODE DIRECT; VDCEXT (0,0) (800,800); BEGPICBODY; INTSTYLE SOLID;\n"
      + "FILLCOLR 220 0 0; CIRCLE (400,400) 300; ENDPIC; ENDMF;\n";

  /** A numbered page file with the number in text. */
  static String page(int number) {
    return "BEGMF 'page'; MFVERSION 1; COLRPREC 255;\n"
        + "BEGPIC 'p'; COLRMODE DIRECT; VDCEXT (0,0) (1000,700); BEGPICBODY; INTSTYLE SOLID;\n"
        + "FILLCOLR 0 0 200; RECT (100,100) (" + (100 + number * 200) + ",600); TEXT (500,350) final 'Page " + number + "';\n"
        + "ENDPIC; ENDMF;\n";
  }

  public static File write(File dir, String name, String text) throws IOException {
    File file = new File(dir, name);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
    return file;
  }

  /**
   * Three catalogued pages set/book/pages/part00N.cgm with the catalog in set/book; returns the
   * second page.
   */
  static File pageSet(File dir) throws IOException {
    write(dir, "set/book/jillus_print_specs.dt", "part001|Footer one|Page 1\npart002|Footer two|Page 2\npart003|Footer three|Page 3\n");
    for (int i = 1; i <= 3; i++) {
      write(dir, "set/book/pages/part00" + i + ".cgm", page(i));
    }
    return new File(dir, "set/book/pages/part002.cgm");
  }

  public interface Action {
    void run() throws Exception;
  }

  /** Runs the action on the event dispatch thread and waits for it. */
  public static void edt(Action action) throws Exception {
    Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        action.run();
      } catch (Exception e) {
        failure[0] = e;
      }
    });
    if (failure[0] != null) throw failure[0];
  }

  /** The viewer in a 1024 x 800 frame, as JillusApplet.main shows it. */
  static CgmPageViewer show(String config) throws Exception {
    CgmPageViewer[] viewer = new CgmPageViewer[1];
    edt(() -> {
      viewer[0] = (CgmPageViewer)JillusViewer.createJillusViewer(config, null);
      JFrame frame = new JFrame();
      frame.setContentPane(viewer[0]);
      frame.setSize(1024, 800);
      frame.addWindowListener(viewer[0]);
      frame.setVisible(true);
    });
    return viewer[0];
  }

  public static void disposeWindows() throws Exception {
    edt(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
  }

  /** The first component under root, in tree order, that is of the type and passes the test. */
  public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
    if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
    if (root instanceof Container) {
      for (Component c : ((Container)root).getComponents()) {
        T found = find(c, type, test);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The shown toolbar button with this tooltip. */
  static AbstractButton button(Component root, String tooltip) {
    return find(root, AbstractButton.class, b -> tooltip.equals(b.getToolTipText()) && b.isShowing());
  }

  /** Waits for a shown window holding a component of the type, and returns that component. */
  public static <T> T waitFor(Class<T> type) throws Exception {
    for (int i = 0; i < 100; i++) {
      for (Window w : Window.getWindows()) {
        T found = w.isShowing() ? find(w, type, c -> true) : null;
        if (found != null) return found;
      }
      Thread.sleep(100);
    }
    fail("no window with a " + type.getSimpleName());
    return null;
  }
}
