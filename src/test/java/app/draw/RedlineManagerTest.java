/*
 * Drives the redline layer through ViewerCore on a one-page 1000 x 1000 CGM holding a rectangle
 * structure named door. Each test opens a core with open, adds items through its redlineManager,
 * and reads them back either from the page's option elements with items or from the XML the core
 * writes. The tests cover a write, load and rewrite round trip for every item kind, a truncated
 * file, and selecting, moving, restyling, deleting and undoing, with undo kept per page. They also
 * check that the redlines appear in the exported PDF and on raster pages.
 */
package app.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.syrevik.jillus.toolkit.JillusCore;
import de.syrevik.jillus.toolkit.converter.PDFConverterOptions;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Redlines as the viewer core drives them: drawing, the XML written after every edit and loaded
 * back with applyRedlines, editing with the tool, and the redline layer in the exported PDF.
 */
public class RedlineManagerTest {

    static final String CGM = "BEGMF 'redline'; MFVERSION 1; VDCTYPE REAL;\n"
            + "BEGPIC 'p1'; VDCEXT (0,0) (1000,1000); BEGPICBODY;\n"
            + "BEGAPS 'door' 'grobject' STLIST; BEGAPSBODY; RECT (100,100) (300,300); ENDAPS;\n"
            + "ENDPIC; ENDMF;\n";

    static ViewerCore open() {
        ViewerCore viewer = (ViewerCore) JillusCore.createJillusCore();
        viewer.setSize(600, 600);
        viewer.loadStream(new ByteArrayInputStream(CGM.getBytes()), "redline.cgm");
        return viewer;
    }

    static Point2D.Double p(double x, double y) {
        return new Point2D.Double(x, y);
    }

    /**
     * The elements vector of page 0's options holds the redline items in the order they were
     * added, which the kind check below relies on.
     */
    static Vector items(ViewerCore viewer) {
        return viewer.redlineManager.document.getPage(0).getOptions().elements;
    }

    @Test
    public void everyItemKindIsWrittenAndLoadsBackIntoTheSameItems() {
        ViewerCore viewer = open();
        RedlineManager manager = viewer.redlineManager;
        // The line end styles here, and the text outline mode later, are set on the model before
        // their add calls so that the written items carry them.
        viewer.redlineModel.lineOptions.startStyle = LineEndStyle.round;
        viewer.redlineModel.lineOptions.endStyle = LineEndStyle.arrow;
        manager.addLine(p(100, 400), p(400, 450));
        manager.addRectangle(p(450, 350), p(550, 450));
        manager.addEllipse(p(600, 350), p(750, 450));
        manager.addPolyline(new Vector(Arrays.asList(p(100, 700), p(200, 800), p(300, 750))));
        viewer.redlineModel.textOptions.outlineMode = OverlayMode.OPAQUE;
        manager.addText(p(450, 250), new String[] {"Check", "this"});
        // addPath takes a vector of application structures; the door rectangle becomes the
        // PathShape checked last.
        manager.addPath(new Vector(Arrays.asList(((PictureNode) viewer.getFirstPicture()).getAppStructureById("door"))));
        // The core's redline output is the XML of the whole layer as it stands after these edits.
        String xml = viewer.getRedlineOutputStream().toString();

        ViewerCore reloaded = open();
        // Loading into a second core and writing again must reproduce the same XML text, so a
        // round trip neither loses nor reorders anything.
        reloaded.redlineManager.applyRedlines(new ByteArrayInputStream(xml.getBytes()), reloaded.redlineModel);
        ByteArrayOutputStream again = new ByteArrayOutputStream();
        reloaded.redlineManager.writeRedlineXml(again);

        assertEquals(xml, again.toString());
        Vector loaded = items(reloaded);
        // The kinds follow the order of the add calls above.
        Class[] kinds = {LineShape.class, RectangleItem.class, EllipseShape.class, FreehandShape.class, TextItem.class, PathShape.class};
        for (int i = 0; i < kinds.length; i++) {
            assertSame(kinds[i], loaded.get(i).getClass());
        }
        RedlineOptions line = ((RedlineItem) loaded.get(0)).options;
        assertSame(LineEndStyle.arrow, line.lineOptions.endStyle);
        // pens and handles scale with the diagonal of the 1000 x 1000 page
        assertEquals(Math.hypot(1000, 1000), line.diagonal, 0.001);
        // The outline mode survives the reload, and the text item keeps its lines.
        assertSame(OverlayMode.OPAQUE, ((RedlineItem) loaded.get(4)).options.textOptions.outlineMode);
        assertEquals("Check", ((TextItem) loaded.get(4)).lines[0]);
    }

    @Test
    public void anUnreadableRedlineFileLeavesEveryPageAnEmptyLayer() {
        ViewerCore viewer = open();
        // The XML stops just after an opened picture element; page 0 still ends up with a layer
        // that starts empty and accepts a new line.
        viewer.redlineManager.applyRedlines(new ByteArrayInputStream("<redline><picture>".getBytes()), viewer.redlineModel);
        assertTrue(viewer.redlineManager.isPageEmpty());
        viewer.redlineManager.addLine(p(0, 0), p(10, 10));
        assertFalse(viewer.redlineManager.isPageEmpty());
    }

    @Test
    public void theToolSelectsMovesRestylesDeletesAndUndoes() {
        ViewerCore viewer = open();
        RedlineManager manager = viewer.redlineManager;
        manager.addRectangle(p(400, 400), p(600, 600));
        manager.addLine(p(0, 900), p(100, 900));
        RedlineItem rect = (RedlineItem) items(viewer).get(0);

        // The point (500, 500) falls inside the rectangle (400..600 each way) and selects it;
        // dragging to (500, 200) moves it 300 down in y, to 100..300.
        manager.selectRedline(p(500, 500), false);
        manager.dragSelected(p(500, 200));
        assertTrue(rect.isSelected());
        // hitTest returns 1 at the moved centre and 0 at the old one.
        assertEquals(1, rect.hitTest(p(500, 200)));
        assertEquals(0, rect.hitTest(p(500, 500)));

        viewer.redlineModel.areaOptions.fillColor = Color.blue;
        // applyStyle copies the model's current styles onto the selected item only, which is read
        // from the list again before the check.
        manager.applyStyle();
        rect = (RedlineItem) items(viewer).get(0);
        assertEquals(Color.blue, rect.options.areaOptions.fillColor);
        assertNotEquals(Color.blue, ((RedlineItem) items(viewer).get(1)).options.areaOptions.fillColor);

        // The rectangle is still selected, so it is the item removed.
        manager.deleteSelected();
        assertEquals(1, items(viewer).size());
        assertTrue(items(viewer).get(0) instanceof LineShape);
        // Undo restores it, and the XML written afterwards contains its rect element again.
        manager.undo();
        assertEquals(2, items(viewer).size());
        assertTrue(viewer.getRedlineOutputStream().toString().contains("<rect"));
    }

    @Test
    public void undoOnAnotherPageLeavesThatPageAsItIs() {
        ViewerCore viewer = (ViewerCore) JillusCore.createJillusCore();
        viewer.setSize(600, 600);
        String twoPages = CGM.replace("ENDMF;", "BEGPIC 'p2'; VDCEXT (0,0) (1000,1000); BEGPICBODY; ENDPIC; ENDMF;");
        viewer.loadStream(new ByteArrayInputStream(twoPages.getBytes()), "redline.cgm");
        RedlineManager manager = viewer.redlineManager;
        // Both edits are made on page 0.
        manager.addLine(p(100, 400), p(400, 450));
        manager.addRectangle(p(450, 350), p(550, 450));
        viewer.setPage(1);
        // Page 1 has no edits of its own, so undo there changes nothing, and page 0 keeps both
        // items.
        manager.undo();
        assertTrue(manager.isPageEmpty());
        viewer.setPage(0);
        // Back on page 0, undo removes the last addition, the rectangle, and leaves the line.
        manager.undo();
        assertEquals(1, items(viewer).size());
    }

    @Test
    public void theExportedViewCarriesTheRedlinesInRedlineMode() throws Exception {
        ViewerCore viewer = open();
        viewer.redlineManager.addRectangle(p(400, 400), p(600, 600));
        ByteArrayOutputStream on = new ByteArrayOutputStream(), off = new ByteArrayOutputStream();
        // Redline mode is on after open, so this export draws the rectangle; the second export is
        // made with it off.
        viewer.currentView2PDF(new PDFConverterOptions(), new PageFormat(), null).save(on);
        viewer.setRedlineMode(false);
        viewer.currentView2PDF(new PDFConverterOptions(), new PageFormat(), null).save(off);
        // only the redline fills red, through the transparent graphics state
        assertTrue(on.toString("ISO-8859-1").contains("/Transparent gs"));
        assertFalse(off.toString("ISO-8859-1").contains("/Transparent gs"));
    }

    @Test
    public void rasterPagesShowTheirRedlinesOnScreen() throws Exception {
        // an 800 x 800 white PNG or TIFF page fits a 400 x 400 view at half size
        BufferedImage white = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
        // A new image starts black, so it is painted white before it is written in each format.
        white.createGraphics().fillRect(0, 0, 800, 800);
        for (String format : new String[] {"png", "tiff"}) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            ImageIO.write(white, format, file);
            ViewerCore viewer = (ViewerCore) JillusCore.createJillusCore();
            viewer.setSize(400, 400);
            viewer.loadStream(new ByteArrayInputStream(file.toByteArray()), "page." + format);
            // Document coordinates 400..600 on the 800-pixel page become view pixels 200..300 at
            // half size.
            viewer.redlineManager.addRectangle(p(400, 400), p(600, 600));
            BufferedImage screen = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
            viewer.paint(screen.createGraphics());
            // the red fill of the rectangle covers the view pixels 200..300
            Color inside = new Color(screen.getRGB(250, 250)), outside = new Color(screen.getRGB(150, 150));
            // View x 150 is document x 300, left of the rectangle, so that pixel stays white;
            // inside, the fill only has to be mostly red, not exactly red.
            assertEquals(format, Color.white, outside);
            assertTrue(format, inside.getRed() > 200 && inside.getGreen() < 200);
        }
    }
}
