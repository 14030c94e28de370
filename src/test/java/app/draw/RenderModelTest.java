/*
 * Parses clear-text CGM through CgmReader into a ParsedDocument and checks what the elements of a
 * page hold. It covers text boxes under alignment, text path, character orientation and restricted
 * text, the stroke in force for a line in each picture, and the points of incremental lines. The
 * bounds and stroke helpers walk page elements in order, so their results depend on element order.
 * directColours tests DirectColour apart from parsing, both for scaled RGB and for four-component
 * colours.
 */
package app.draw;

import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The rules the drawing rests on: text layout, attribute state per picture, direct colours.
 */
public class RenderModelTest {

    /**
     * ISO-8859-1 keeps each character of the clear text as one byte.
     */
    static ParsedDocument parse(String cleartext) throws Exception {
        return new CgmReader(new MessageLogger(0, null)).parse(
                new ByteArrayInputStream(cleartext.getBytes(StandardCharsets.ISO_8859_1)), "test.cgm");
    }

    /** The bounds of the elements of page 0 that have the class, in order. */
    static Rectangle2D[] bounds(ParsedDocument document, Class type) {
        java.util.Vector result = new java.util.Vector();
        for (Object element : ((VectorFigure) document.getPage(0)).elements) {
            // Elements of other kinds, such as attribute changes, are skipped.
            if (type.isInstance(element)) {
                result.add(((FigureElement) element).getBounds());
            }
        }
        return (Rectangle2D[]) result.toArray(new Rectangle2D[0]);
    }

    @Test
    public void textAlignmentPathAndRestriction() throws Exception {
        Rectangle2D[] text = bounds(parse("BEGMF 't'; MFVERSION 1; BEGPIC 'p'; VDCEXT 0 0 1000 1000; BEGPICBODY;\n"
                + "CHARHEIGHT 50; TEXTALIGN RIGHT TOP 0 0; TEXT (500,500) FINAL 'Right top';\n"
                + "TEXTALIGN CTR HALF 0 0; TEXT (500,500) FINAL 'Centre';\n"
                + "TEXTALIGN NORMHORIZ NORMVERT 0 0; TEXTPATH LEFT; TEXT (500,500) FINAL 'Left';\n"
                + "TEXTPATH UP; TEXT (500,500) FINAL 'Up'; TEXTPATH RIGHT;\n"
                + "CHARORI -1 0 0 1; TEXT (500,500) FINAL 'Turned'; CHARORI 0 1 1 0;\n"
                + "RESTRTEXTTYPE 3; RESTRTEXT 300 100 (100,100) FINAL 'Fit';\n"
                + "ENDPIC; ENDMF;\n"), TextElement.class);
        // Each TEXT is anchored at (500, 500) with a height of 50; RIGHT TOP puts the box's right
        // and top edges on the anchor, so y grows upwards.
        assertEquals(6, text.length);
        assertEquals(500, text[0].getMaxX(), 1e-6);
        assertEquals(500, text[0].getMaxY(), 1e-6);
        assertEquals(500, text[1].getCenterX(), 1e-6);
        // HALF centres the text vertically: the box reaches more than 10 units to either side of y
        // = 500.
        assertTrue(text[1].getMinY() < 490 && text[1].getMaxY() > 510);
        // With path LEFT and normal alignment, the text ends at the anchor and runs left from it.
        assertEquals(500, text[2].getMaxX(), 1e-6);
        assertTrue(text[2].getWidth() > 100);
        assertEquals(500, text[3].getCenterX(), 1e-6);
        assertTrue(text[3].getMaxY() > 600 && text[3].getMinY() < 500);
        // The up vector (-1, 0) with base (0, 1) turns the text a quarter, so it runs upwards from
        // the anchor and its glyphs rise to the left; CHARORI 0 1 1 0 restores the normal
        // orientation afterwards.
        assertTrue("written upwards", text[4].getHeight() > 150 && text[4].getMinY() >= 490);
        assertTrue("up points left", text[4].getMinX() < 470);
        // Restricted type 3 stretches 'Fit' to fill the 300 x 100 box at (100, 100) exactly.
        assertEquals("boxed-all fills the box", 100, text[5].getX(), 1e-6);
        assertEquals(300, text[5].getWidth(), 1e-6);
        assertEquals(100, text[5].getHeight(), 1e-6);
    }

    /** The line's stroke of page i: the last StrokeStyle before the first PathElement. */
    static StrokeStyle stroke(ParsedDocument document, int page) {
        // If a path comes before any StrokeStyle the result is null, and a page with no path also
        // gives null.
        StrokeStyle stroke = null;
        for (Object element : ((VectorFigure) document.getPage(page)).elements) {
            if (element instanceof PathElement) {
                return stroke;
            }
            stroke = (element instanceof StrokeStyle) ? (StrokeStyle) element : stroke;
        }
        return null;
    }

    @Test
    public void lineAttributesStayInTheirPicture() throws Exception {
        // Picture a changes type, cap and join, picture b sets nothing, and picture c sets an
        // undefined negative line type.
        ParsedDocument document = parse("BEGMF 't'; MFVERSION 1;\n"
                + "BEGPIC 'a'; BEGPICBODY; LINETYPE 2; LINECAP 2 1; LINEJOIN 4; LINE (0,0) (9,9); ENDPIC;\n"
                + "BEGPIC 'b'; BEGPICBODY; LINE (0,0) (9,9); ENDPIC;\n"
                + "BEGPIC 'c'; BEGPICBODY; LINETYPE -3; LINE (0,0) (9,9); ENDPIC; ENDMF;\n");
        StrokeStyle first = stroke(document, 0), second = stroke(document, 1);
        // LINECAP 2 and LINEJOIN 4 map to butt and bevel, and LINETYPE 2 gives a dash pattern.
        assertEquals(BasicStroke.CAP_BUTT, first._linecap);
        assertEquals(BasicStroke.JOIN_BEVEL, first._linejoin);
        assertNotNull(first._dashpattern);
        // Picture b gets the round cap and join and no dash, so a's settings do not carry past its
        // ENDPIC.
        assertEquals(BasicStroke.CAP_ROUND, second._linecap);
        assertEquals(BasicStroke.JOIN_ROUND, second._linejoin);
        assertNull(second._dashpattern);
        assertNull("an undefined private line type is solid", stroke(document, 2)._dashpattern);
    }

    @Test
    public void incrementalLinesKeepTheirFirstSegment() throws Exception {
        // Points after the first are offsets. INCRLINE visits (100,700), (400,700), (400,600),
        // giving bounds 100..400 by 600..700. The disjoint form pairs (100,500)-(400,500) with
        // (400,400)-(700,400), giving 100..700 by 400..500.
        Rectangle2D[] lines = bounds(parse("BEGMF 't'; MFVERSION 1; BEGPIC 'p'; VDCEXT 0 0 1000 1000; BEGPICBODY;\n"
                + "INCRLINE (100,700) (300,0) (0,-100); INCRDISJTLINE (100,500) (300,0) (0,-100) (300,0);\n"
                + "ENDPIC; ENDMF;\n"), PathElement.class);
        assertEquals(new Rectangle2D.Double(100, 600, 300, 100), lines[0]);
        assertEquals(new Rectangle2D.Double(100, 400, 600, 100), lines[1]);
    }

    @Test
    public void directColours() {
        DirectColour low = new DirectColour(0, 0, 0, 0), high = new DirectColour(100, 200, 400, 0);
        // With the range 0 to (100, 200, 400), 50/100 of 255 rounds to 128, 50/200 of 255 rounds
        // to 64, and 500, beyond the top, clamps to 255.
        assertEquals(new Color(128, 64, 255), new DirectColour(50, 50, 500, low, high).toColor());
        // The four-value form acts as CMYK on 0..255: no ink is white, full black is black, and
        // full cyan is (0, 255, 255).
        assertEquals(Color.white, new DirectColour(0, 0, 0, 0).toColor());
        assertEquals(Color.black, new DirectColour(0, 0, 0, 255).toColor());
        assertEquals(new Color(0, 255, 255), new DirectColour(255, 0, 0, 0).toColor());
        Color grey = new DirectColour(0, 0, 0, 128).toColor();
        float[] rgb = grey.getRGBColorComponents(null);
        // A part-black grey keeps a four-component colour space: its RGB components equal its sRGB
        // conversion, and converting those sRGB values back into that space gives a fourth
        // component of 128/255.
        assertArrayEquals(rgb, grey.getColorComponents(ColorSpace.getInstance(ColorSpace.CS_sRGB), null), 0.01f);
        assertEquals(128 / 255f, new Color(rgb[0], rgb[1], rgb[2]).getColorComponents(grey.getColorSpace(), null)[3], 0.01f);
    }
}
