/*
 * Checks the text a PdfContentStream writes for one parsed CGM page with a 1000 x 500 extent. The
 * write helper parses the CGM through FormatDetector, builds a stream over a byte buffer with that
 * page's plot settings, runs the drawing calls and returns the buffer decoded as windows-1252. The
 * first tests trace how margins, rotation and a downward extent place the page, and how colours,
 * line styles, curves, images and clips become operators. The others cover PostScriptWriter's
 * quadratic, header and footer labels with text escaping, the byte offsets in the legacy
 * PdfWriter's cross-reference table and the dictionary lookups of the object model.
 */
package app.draw;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The page operators PdfContentStream and PostScriptWriter write, the legacy PdfWriter and the object
 * model's lookups.
 */
public class PdfContentStreamTest {

    /**
     * A single picture with a 1000 x 500 extent and one diagonal line; every expected coordinate
     * below is this extent, scaled and placed on the page.
     */
    static final String CGM = "BEGMF 'c'; MFVERSION 1; BEGPIC 'p'; VDCEXT (0,0) (1000,500); BEGPICBODY;\n"
            + "LINE (0,0) (1000,500); ENDPIC; ENDMF;\n";

    static ReportSource page() throws Exception {
        return FormatDetector.detectFormat(new ByteArrayInputStream(CGM.getBytes()), new MessageLogger(0, System.out), true, "")
                .getPage(0);
    }

    static String write(PageSettings settings, java.util.function.Consumer<PdfContentStream> drawing) throws Exception {
        ReportSource page = page();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PdfContentStream cs = new PdfContentStream(out, settings, new PlotSettings(page, page.getOriginPoint(), page.getCornerPoint()));
        drawing.accept(cs);
        // Decoding as windows-1252 gives one character per written byte, so é and € written as
        // single bytes read back as those characters.
        return out.toString("windows-1252");
    }

    static GeneralPath line(double x0, double y0, double x1, double y1) {
        GeneralPath path = new GeneralPath();
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        return path;
    }

    @Test
    public void marginsRotationAndMirroringPlaceTheExtent() throws Exception {
        PageSettings settings = new PageSettings();
        settings.marginLeft = 100;
        settings.marginRight = 12;
        settings.marginTop = 92; // from the bottom edge, as PdfBuilder passes it
        // box 500 x 700 at (100, 92): 1000 x 500 fits at 0.5, centred at (350, 442)
        assertEquals("100 317 m\n600 567 l\nS\n", write(settings, cs -> cs.drawPath(line(0, 0, 1000, 500), false)));
        // a quarter turn fits 500 x 1000 at 0.7, turned counterclockwise
        settings.rotation = -270;
        // Turned, the extent is 500 x 1000 and fits 500 x 700 at 0.7, so it spans 350 x 700 around
        // (350, 442): (0, 0) lands at (525, 92) and (1000, 500) at (175, 792).
        assertEquals("525 92 m\n175 792 l\nS\n", write(settings, cs -> cs.drawPath(line(0, 0, 1000, 500), false)));
        // an extent running down mirrors y
        settings.rotation = 0;
        // Origin (0, 500) and corner (1000, 0) put document y = 0 at the top, so the line starts
        // at (100, 567) rather than (100, 317); only the first operator, the ten characters of
        // "100 567 m\n", is compared.
        assertEquals("100 567 m\n", write(settings, cs -> {
            cs.drawPlot(new Point2D.Double(0, 500), new Point2D.Double(1000, 0));
            cs.drawPath(line(0, 0, 1000, 500), false);
        }).substring(0, 10));
    }

    @Test
    public void operatorsWriteNoExponentsAndExactCurves() throws Exception {
        String s = write(new PageSettings(), cs -> {
            cs.setColor(new Color(255, 128, 0));
            cs.setLineStyle(0.0001f, 0, 2, null, 0);
            cs.setTransparencyMode(1);
            cs.setFillMode(1);
            GeneralPath quad = new GeneralPath();
            quad.moveTo(0, 0);
            quad.quadTo(300, 300, 600, 0);
            quad.closePath();
            cs.drawPath(quad, true);
            cs.setFillMode(0);
            cs.drawPath(quad, true);
            cs.drawImage(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), AffineTransform.getTranslateInstance(100, 100));
            cs.clipRectangle(0, 0, 500, 250);
        });
        // Java's float formatting would print 0.0001 as 1.0E-4, which is not a PDF number, so no E
        // may appear anywhere in the stream.
        assertFalse(s, s.contains("E"));
        // 128 / 255 is 0.50196, written rounded to three places; stroke and fill colour are set
        // together, then the line style and the transparency state, all before any path.
        assertTrue(s, s.startsWith("1 0.502 0 RG 1 0.502 0 rg\n0.0001 w 0 J 2 j [] 0 d\n/Transparent gs\n"));
        // 1000 x 500 on 612 x 792 at 0.612: the quadratic's control (300, 300) gives two thirds of it
        assertTrue(s, s.contains("q /Pattern cs /Cdp scn\n0 243 m\n122.4 365.4 244.8 365.4 367.2 243 c\nh\nf* Q\n"));
        // The 612-wide drawing is 306 high, centred at (792 - 306) / 2 = 243. Fill mode 1 wraps
        // its pattern fill in q ... Q, fill mode 0 fills the same path plainly. The 4 x 2 image at
        // (100, 100) becomes 2.448 by 1.224 points with the height negated, translated to (61.2,
        // 243 + 61.2 + 1.224 = 305.424), its top edge.
        assertTrue(s, s.contains("\nh\nf*\nq 2.448 0 0 -1.224 61.2 305.424 cm /Im1 Do Q\n"));
        // The 500 x 250 clip scales to 306 x 153 from (0, 243), reaching y = 396, and ends its
        // path with W n.
        assertTrue(s, s.endsWith("0 243 m 306 243 l 306 396 l 0 396 l h W n\n"));
    }

    @Test
    public void postScriptQuadraticEndsAtItsEndPoint() throws Exception {
        ReportSource page = page();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PostScriptWriter ps = new PostScriptWriter(out, new de.syrevik.jillus.toolkit.converter.PSConverterOptions(),
                new PlotSettings(page, page.getOriginPoint(), page.getCornerPoint()));
        GeneralPath quad = new GeneralPath();
        quad.moveTo(0, 0);
        quad.quadTo(300, 300, 600, 0);
        // false strokes the path, and the quadratic goes out as a single cubic curveto.
        ps.drawPath(quad, false);
        // no page begun, so no transform: the controls two thirds of the way to (300, 300)
        assertTrue(out.toString("ISO-8859-1").endsWith("0.0 0.0 M\n200.0 200.0 400.0 200.0 600.0 0.0 curveto\nStk\n"));
    }

    @Test
    public void textAndHeaderFooter() throws Exception {
        PageSettings settings = new PageSettings();
        settings.headerFooter = new HeaderFooter();
        settings.headerFooter.enabled = true;
        settings.headerFooter.footerText = "right";
        settings.headerFooter.pageLabel = "7";
        // A one-element array lets the lambda hand the stream out, since a captured local must be
        // effectively final.
        final PdfContentStream[] stream = new PdfContentStream[1];
        String s = write(settings, cs -> {
            stream[0] = cs;
            cs.drawPlot(new Point2D.Double(0, 0), new Point2D.Double(1000, 500));
            cs.beginText();
            cs.setFont("Times Bold", 50);
            cs.setTextPosition(new Point2D.Double(0, 0));
            cs.showText("a(b)\\ \u00e9\u20ac");
            cs.endText();
        });
        // bands of 47.52 above and below; labels on a baseline 28.512 up, size 9.504
        assertTrue(s, s.startsWith("0 g\n/F1 9.504 Tf\nBT 1 0 0 1 583.488 28.512 Tm\n(right) Tj\nET\n"));
        // Courier is 600 units per character wide, so "7" at 9.504 is 5.7024 wide; starting at 306
        // - 2.8512 = 303.1488 centres it on the page. F2 is checked below to be Courier Bold.
        assertTrue(s, s.contains("/F2 9.504 Tf\nBT 1 0 0 1 303.1488 28.512 Tm\n(7) Tj\nET\n"));
        // The 50-unit font scales by 0.612 to 30.6, and (0, 0) lands at (0, 243) as without the
        // bands, because the width still sets the scale; parentheses and the backslash are
        // escaped, é and € are not.
        assertTrue(s, s.endsWith("BT\n/F3 30.6 Tf\n1 0 0 1 0 243 Tm\n(a\\(b\\)\\\\ \u00e9\u20ac) Tj\nET\n"));
        // fontNames maps a font name to its resource name; Times Bold, used in the text above,
        // became F3.
        assertEquals("F2", stream[0].fontNames.get("Courier Bold"));
    }

    @Test
    public void legacyWriterWritesOnePageWithOffsets() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PdfWriter().convert(new ByteArrayInputStream(CGM.getBytes()), out, "");
        // ISO-8859-1 maps each byte to one character, so string indices equal the byte offsets
        // listed in the cross-reference table.
        String pdf = out.toString("ISO-8859-1");
        assertTrue(pdf.contains("/Count 1"));
        assertTrue(pdf.contains("/Length "));
        // An in-use cross-reference entry is a ten-digit offset, a five-digit generation and n;
        // the first six, in order, must point at objects 1 to 6.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{10}) 00000 n").matcher(pdf);
        for (int number = 1; number <= 6; number++) {
            assertTrue(m.find());
            assertTrue("object " + number, pdf.startsWith(number + " 0 obj", Integer.parseInt(m.group(1))));
        }
    }

    @Test
    public void dictionaryFindsKeysAndResolvesReferences() {
        PdfObjectTable table = new PdfObjectTable();
        PdfDictionaryNode font = new PdfDictionaryNode();
        table.addObject(font);
        PdfDictionaryNode fonts = new PdfDictionaryNode();
        PdfNameNode key = new PdfNameNode("F1");
        // The key is a name node, and the value is the reference that addObject gave the font
        // dictionary.
        fonts.put(key, font.reference);
        assertTrue(fonts.containsKey(key));
        // A reference is not a key, so containsKey does not match on it.
        assertFalse(fonts.containsKey(font.reference));
        // get resolves the stored reference through the table to the dictionary itself, while
        // getDirect returns the reference as it was stored.
        assertSame(font, fonts.get("F1"));
        assertSame(font.reference, fonts.getDirect(key));
    }
}
