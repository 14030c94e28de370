/*
 * Checks CgmReader.parse end to end on one two-page picture written twice: as ISO 8632-4 clear
 * text, and through ParseCgmBuilder as ISO 8632-3 binary. checkSample asserts the same metadata,
 * colours and element sequence from either encoding. The other tests change the input (an unknown
 * element, a truncated stream, non-CGM data, non-default precisions, alternative clear-text
 * spellings) and probe the static helpers isValid, getBoundingBox and FormatDetector.detectFormat.
 * describe turns a figure's element list into one string, so a whole drawing can be compared in a
 * single assertion.
 */
package app.draw;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * Reads the same two-page picture from binary and clear-text CGM through CgmReader.parse.
 */
public class ParseCgmReaderTest
{
    /** The sample in clear text (ISO 8632-4). */
    static final String CLEAR_TEXT = "BEGMF 'sample';\n"
            + "MFVERSION 3; MFDESC 'Parse sample'; COLRPREC 65535;\n"
            + "COLRVALUEEXT 0 0 0 65535 65535 65535;\n"
            + "FONTLIST 'Helvetica', 'Times-Bold';\n"
            + "BEGPIC 'page 1'; SCALEMODE METRIC 0.1; VDCEXT (0,0) (1000,800);\n"
            + "BACKCOLR 65535 65535 51400;\n"
            + "BEGPICBODY;\n"
            + "COLRTABLE 1 65535 0 0, 0 0 65535; LINECOLR 1;\n"
            + "LINE (10,10) (100,100) (200,50);\n"
            + "FILLCOLR 2; INTSTYLE SOLID; POLYGON (300,300) (400,300) (350,400);\n"
            + "RECT (500,500) (600,600);\n"
            + "CIRCLE (700,200) 50;\n"
            + "ARC3PT (100,500) (150,550) (200,500);\n"
            + "ARCCTRCLOSE (300,600) (50,0) (0,50) 40 PIE;\n"
            + "TEXTFONTINDEX 2; CHARHEIGHT 20; TEXT (50,700) FINAL 'Hello';\n"
            + "MARKERTYPE 2; MARKERSIZE 5; MARKER (800,100) (850,150);\n"
            + "BEGSEG 1; LINE (0,0) (10,10); ENDSEG;\n"
            + "BEGAPS 'a1' 'grobject' STLIST; APSATTR 'name' \"14 1 'part'\";\n"
            + "BEGAPSBODY; LINE (20,20) (30,30); ENDAPS;\n"
            + "ENDPIC;\n"
            + "BEGPIC 'page 2'; COLRMODE DIRECT; VDCEXT (0,0) (500,400);\n"
            + "BEGPICBODY; LINECOLR 0 65535 0; LINE (0,0) (500,400); ENDPIC;\n"
            + "ENDMF;\n";

    /** The same sample in binary encoding (ISO 8632-3) with 16-bit colours, optionally with an unknown element. */
    static byte[] binarySample(boolean unknownElement)
    {
        // Each end(cls, id) closes one element and mirrors the clear-text statement at the same
        // position in CLEAR_TEXT, so both encodings must produce the same document.
        ParseCgmBuilder b = new ParseCgmBuilder();
        b.string("sample").end(0, 1);
        // A colour precision of 16 matches COLRPREC 65535, so every direct colour component below
        // is a word rather than the builder's default byte.
        b.word(3).end(1, 1).string("Parse sample").end(1, 2).word(16).end(1, 7);
        b.word(0).word(0).word(0).word(65535).word(65535).word(65535).end(1, 10);
        b.string("Helvetica").string("Times-Bold").end(1, 13);
        b.string("page 1").end(0, 3);
        // The metric scale factor is written as a 32-bit float, not as the builder's 16.16
        // fixed-point real.
        b.word(1).floatReal(0.1f).end(2, 1);
        b.point(0, 0).point(1000, 800).end(2, 6);
        // With 16-bit components, 51400 maps to 51400 / 65535 * 255 = 200, which is why
        // checkSample expects new Color(255, 255, 200).
        b.word(65535).word(65535).word(51400).end(2, 7);
        b.end(0, 4);
        // The unknown element goes right after BEGIN PICTURE BODY, the same place where the
        // clear-text variant inserts NOTE.
        if (unknownElement) {
            b.word(1).string("note").end(7, 1);
        }
        // The colour table starts at index 1 (byte) and holds red then blue as 16-bit triples,
        // followed by LINECOLR index 1.
        b.bytes(1).word(65535).word(0).word(0).word(0).word(0).word(65535).end(5, 34).bytes(1).end(5, 4);
        b.point(10, 10).point(100, 100).point(200, 50).end(4, 1);
        b.bytes(2).end(5, 23).word(1).end(5, 22);
        b.point(300, 300).point(400, 300).point(350, 400).end(4, 7);
        b.point(500, 500).point(600, 600).end(4, 11);
        b.point(700, 200).word(50).end(4, 12);
        b.point(100, 500).point(150, 550).point(200, 500).end(4, 13);
        // The trailing word(0) is the closure type that the clear text spells PIE.
        b.point(300, 600).point(50, 0).point(0, 50).word(40).word(0).end(4, 16);
        b.word(2).end(5, 10).word(20).end(5, 15);
        // word(1) is the flag that the clear text writes as FINAL.
        b.point(50, 700).word(1).string("Hello").end(4, 4);
        // Marker size 5 becomes the 16.16 words 5 and 0.
        b.word(2).end(5, 6).real(5).end(5, 7);
        b.point(800, 100).point(850, 150).end(4, 3);
        b.word(1).end(0, 6).point(0, 0).point(10, 10).end(4, 1).end(0, 7);
        // BEGAPS id, type, STLIST; APSATTR name and a 9-byte data record: one string "part"
        b.string("a1").string("grobject").word(0).end(0, 21);
        // The record length 9 is word 14 (2 bytes) + word 1 (2 bytes) + "part" with its length
        // byte (5 bytes).
        b.string("name").bytes(9).word(14).word(1).string("part").end(9, 1);
        b.end(0, 22).point(20, 20).point(30, 30).end(4, 1).end(0, 23);
        b.end(0, 5);
        // Page 2 sets no scaling mode, and checkSample expects ABSTRACT for it.
        b.string("page 2").end(0, 3).word(1).end(2, 2).point(0, 0).point(500, 400).end(2, 6);
        // The direct line colour (0, 65535, 0) is the full green asserted for page 2.
        b.end(0, 4).word(0).word(65535).word(0).end(5, 4).point(0, 0).point(500, 400).end(4, 1).end(0, 5);
        // END METAFILE closes the stream; the builder pads any element with an odd length to an
        // even byte count.
        return b.end(0, 2).toByteArray();
    }

    static InputStream clearText(String text)
    {
        // ISO-8859-1 maps each character to one byte, the same charset the builder uses for
        // strings.
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    static CgmDocument parse(InputStream in) throws Exception
    {
        // The name passed here comes back as doc.getCreator(), which checkSample asserts to be
        // "sample.cgm".
        return (CgmDocument) new CgmReader(new MessageLogger(0, null)).parse(in, "sample.cgm");
    }

    /** Element class names in order, with the bounds of each path. */
    static String describe(VectorFigure figure)
    {
        StringBuilder text = new StringBuilder();
        for (Object element : figure.elements) {
            text.append(element.getClass().getSimpleName());
            if (element instanceof PathElement) {
                Rectangle2D r = ((PathElement) element).getBounds();
                // %.0f rounds the bounds to whole units, so tiny curve-approximation differences
                // do not break the string comparison.
                text.append(String.format("(%.0f,%.0f,%.0f,%.0f)", r.getX(), r.getY(), r.getWidth(), r.getHeight()));
            }
            text.append(' ');
        }
        // trim drops the space appended after the last element.
        return text.toString().trim();
    }

    static void checkSample(CgmDocument doc) throws Exception
    {
        assertEquals(2, doc.getPageCount());
        assertEquals("Parse sample", doc.getDocTitle());
        // The author is the name given at BEGIN METAFILE, "sample".
        assertEquals("sample", doc.getAuthor());
        assertEquals(3, doc.getVersion());
        assertEquals("sample.cgm", doc.getCreator());
        assertEquals(Arrays.asList("Helvetica", "Times-Bold"), doc.fontList);
        VectorFigure page = (VectorFigure) doc.getPage(0);
        assertEquals(PictureScalingMode.METRIC, page.getScalingMode());
        assertEquals(0.1, page.attributes.scaleFactor, 1e-6);
        assertEquals(new Point2D.Double(0, 0), page.getOriginPoint());
        assertEquals(new Point2D.Double(1000, 800), page.getCornerPoint());
        assertEquals(new Color(255, 255, 200), page.attributes.backgroundColour);
        assertEquals(Color.RED, page.attributes.colours[1].resolveColor(page.attributes.colourTable));
        assertEquals(Color.BLUE, page.attributes.colours[2].resolveColor(page.attributes.colourTable));
        // Worked bounds: LINE (10,10)(100,100)(200,50) spans x 10..200 and y 10..100, giving 190
        // by 90. CIRCLE (700,200) with radius 50 gives (650,150,100,100). ARC3PT through
        // (100,500)(150,550)(200,500) is the upper half of the radius-50 circle around (150,500),
        // giving (100,500,100,50). The pie with centre (300,600), vectors (50,0) and (0,50) and
        // radius 40 covers one quadrant, giving (300,600,40,40). The last two entries come from
        // the segment and the application structure, in file order.
        assertEquals("PaintStyle StrokeStyle PathElement(10,10,190,90) PaintStyle StrokeStyle PathElement(300,300,100,100)"
                + " PathElement(500,500,100,100) PathElement(650,150,100,100) PaintStyle StrokeStyle PathElement(100,500,100,50)"
                + " PaintStyle StrokeStyle PathElement(300,600,40,40) PaintStyle TextElement PaintStyle StrokeStyle MarkerElement"
                + " TransformElement GroupElement", describe(page));
        // Segment id 1 from BEGSEG is the key that nameMap must hold.
        assertTrue(page.nameMap.get(1) instanceof ChildrenFigure);
        // The string value from the APSATTR data record is expected back in quotes.
        assertEquals("\"part\"", ((GraphicElement) page.getAttributes().get("a1")).lookup("name"));
        VectorFigure page2 = (VectorFigure) doc.getPage(1);
        assertEquals(PictureScalingMode.ABSTRACT, page2.getScalingMode());
        assertEquals(new Point2D.Double(500, 400), page2.getCornerPoint());
        assertEquals(Color.GREEN, page2.attributes.colours[1].resolveColor(page2.attributes.colourTable));
        assertEquals("PaintStyle StrokeStyle PathElement(0,0,500,400)", describe(page2));
    }

    @Test
    public void readsBinaryCgm() throws Exception
    {
        checkSample(parse(new ByteArrayInputStream(binarySample(false))));
    }

    @Test
    public void readsClearTextCgm() throws Exception
    {
        checkSample(parse(clearText(CLEAR_TEXT)));
    }

    @Test
    public void skipsUnknownElementAndReadsTheRest() throws Exception
    {
        checkSample(parse(new ByteArrayInputStream(binarySample(true))));
        // replaceFirst inserts NOTE only after page 1's BEGPICBODY.
        checkSample(parse(clearText(CLEAR_TEXT.replaceFirst("BEGPICBODY;", "BEGPICBODY; NOTE 1 'note' (2,3);"))));
    }

    @Test
    public void rejectsInputThatIsNotCgm() throws Exception
    {
        try {
            // Text that starts like a GIF header must be refused with UnknownEncodingMessage, not
            // parsed as clear text.
            parse(clearText("GIF89a"));
            fail();
        } catch (UnknownEncodingMessage expected) {
        }
        assertFalse(CgmReader.isValid(clearText("%!PS-Adobe-3.0 a PostScript file, not a metafile\n")));
    }

    @Test
    public void fileCutOffInsidePictureIsEndOfFile() throws Exception
    {
        // the binary file ends inside the points of the first LINE, the clear text before ENDPIC
        for (InputStream in : new InputStream[] {new ByteArrayInputStream(binarySample(false), 0, 140),
                clearText(CLEAR_TEXT.substring(0, CLEAR_TEXT.indexOf("ENDPIC")))}) {
            try {
                parse(in);
                fail();
            } catch (EndOfFileException expected) {
            }
        }
    }

    @Test
    public void probesHeaderAndExtent() throws Exception
    {
        // The expected box is page 1's VDC extent (0,0)-(1000,800), expressed as x, y, width and
        // height.
        Rectangle2D.Double extent = new Rectangle2D.Double(0, 0, 1000, 800);
        assertTrue(CgmReader.isValid(new ByteArrayInputStream(binarySample(false))));
        assertTrue(CgmReader.isValid(clearText(CLEAR_TEXT)));
        assertEquals(extent, CgmReader.getBoundingBox(new ByteArrayInputStream(binarySample(false))));
        assertEquals(extent, CgmReader.getBoundingBox(clearText(CLEAR_TEXT)));
    }

    @Test
    public void detectorPicksCgmAndRefusesUnknownFormats() throws Exception
    {
        MessageLogger log = new MessageLogger(0, null);
        // Clear-text CGM passed to the detector must yield the full two-page document.
        assertEquals(2, FormatDetector.detectFormat(clearText(CLEAR_TEXT), log, true, "").getPageCount());
        try {
            FormatDetector.detectFormat(clearText("plain text, neither a metafile nor an image"), log, false, null);
            fail();
        } catch (UnknownFileFormatMessage expected) {
        }
        // a broken CGM is reported as such, not passed on to the image parsers
        try {
            // The truncated binary sample must raise EndOfFileException from the detector rather
            // than UnknownFileFormatMessage.
            FormatDetector.detectFormat(new ByteArrayInputStream(binarySample(false), 0, 140), log, true, "");
            fail();
        } catch (EndOfFileException expected) {
        }
    }

    /** The colours of the left and right half of a page's cell array drawn over (0,0) (100,100). */
    static Color[] cellColours(VectorFigure page)
    {
        // The 100 by 100 image matches the cell array corners (0,0) and (100,100), so each of the
        // 2 by 1 cells covers one half.
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        for (Object element : page.elements) {
            if (element instanceof ImageElement) {
                ((ImageElement) element).draw(image.createGraphics(), null);
            }
        }
        // (25,50) and (75,50) are the centres of the left and right cells.
        return new Color[] {new Color(image.getRGB(25, 50)), new Color(image.getRGB(75, 50))};
    }

    @Test
    public void readsIntegersIndexesAndRealsAtTheirOwnPrecisions() throws Exception
    {
        ParseCgmBuilder b = new ParseCgmBuilder();
        b.string("precisions").end(0, 1).word(1).end(1, 1);
        b.word(1).word(32).word(32).end(1, 5);              // REAL PRECISION fixed point 32.32
        // Once INTEGER PRECISION is 32, the INDEX PRECISION parameter is itself a 32-bit integer,
        // so 16 is written as the two words 0 and 16.
        b.word(32).end(1, 4).word(0).word(16).end(1, 6);    // INTEGER PRECISION 32, INDEX PRECISION 16
        b.string("page").end(0, 3).point(0, 0).point(100, 100).end(2, 6).end(0, 4);
        // These indexes are single words, because index precision is still 16.
        b.word(2).end(5, 2).word(4).end(5, 6).word(5).end(5, 24);  // LINE TYPE, MARKER TYPE, HATCH INDEX
        // At 32.32 fixed point the whole part is the words 0 and 1 (= 1) and the fraction is the
        // words 0x4000 and 0 (0x40000000 / 2^32 = 0.25), giving 1.25.
        b.word(0).word(1).word(0x4000).word(0).end(5, 12);  // CHARACTER EXPANSION FACTOR 1.25
        // The id 7 opened here is referred to again by word(7).word(1) at the end of this line;
        // the test expects tagMap to hold a ClippedFigure for 7 and describe to show the reference
        // as ShapeRef.
        b.word(7).end(0, 13).point(10, 10).point(20, 20).end(4, 1).end(0, 14).word(7).word(1).end(3, 17);
        // CELL ARRAY: 2 x 1 cells at local colour precision 8, all three 32-bit integers; packed indexes 1, 0
        b.point(0, 0).point(100, 100).point(100, 0).word(0).word(2).word(0).word(1).word(0).word(8);
        // Cell index 1 draws black and index 0 white, which is what cellColours asserts for the
        // left and right halves.
        b.word(1).bytes(1, 0).end(4, 9).end(0, 5).end(0, 2);
        VectorFigure page = (VectorFigure) parse(new ByteArrayInputStream(b.toByteArray())).getPage(0);
        assertEquals(2, page.attributes.strokes[1].lineType);
        assertEquals(4, page.attributes.markerType);
        assertEquals(5, page.attributes.hatchIndex);
        assertEquals(1.25, page.attributes.characterExpansionFactor, 0);
        assertTrue(page.tagMap.get(7) instanceof ClippedFigure);
        assertEquals("ShapeRef ImageElement", describe(page));
        assertArrayEquals(new Color[] {Color.BLACK, Color.WHITE}, cellColours(page));
        // floating point reals are 9/23 or 12/52 only: 16/16 is refused and counted as a problem
        b = new ParseCgmBuilder().string("bad").end(0, 1).word(0).word(16).word(16).end(1, 5).end(0, 2);
        // With this logger the refused precision is recorded in problemCount, and the parse still
        // returns a document.
        CgmDocument doc = (CgmDocument) new CgmReader(new MessageLogger(0x10, null))
                .parse(new ByteArrayInputStream(b.toByteArray()), "bad.cgm");
        assertEquals(1, doc.problemCount);
    }

    @Test
    public void readsClearTextSpellingsWithoutProblems() throws Exception
    {
        String text = "% written by hand %\nBEGMFX 'draft'; MFDESC 'early';\nBEG_MF 'spellings'; MFVERSION 1;\n"
                + "MFELEMLIST 'DRAWINGPLUS VERSION3'; BEGPIC 'p'; VDCEXT (0,0) (100,100); BEGPICBODY;\n"
                + "INHFILTER LINEINDEX stlist;\n"
                + "BEGSEG 1; LINE (0,0) (10,10); ENDSEG; BEGPROTREGION 3; LINE (0,0) (10,10); ENDPROTREGION;\n"
                + "ENDPIC; ENDMF;\n";
        // BEGMFX and MFDESC before BEGIN METAFILE are skipped, even when problems are counted
        CgmDocument doc = (CgmDocument) new CgmReader(new MessageLogger(0x10, null)).parse(clearText(text), "spellings.cgm");
        assertEquals(0, doc.problemCount);
        // MFELEMLIST 'DRAWINGPLUS VERSION3' must turn into exactly the PICTURE and SEGMENT
        // categories.
        assertEquals(new HashSet<Object>(Arrays.asList(ElementCategory.PICTURE, ElementCategory.SEGMENT)),
                doc.metafileElements);
        // The segment yields the single TransformElement, and the LINE inside the protection
        // region adds no entry to the element list.
        assertEquals("TransformElement", describe((VectorFigure) doc.getPage(0)));
        assertEquals(0, ((VectorFigure) doc.getPage(0)).attributes.revision.revision);
        // hex cell data in lower case: a0 sets the first of two cells (colour 1) and clears the second
        doc = parse(clearText(text.replace("BEGSEG", "CELLARRAY (0,0) (100,100) (100,0) 2 1 1 a0; BEGSEG")));
        // Cell 1 (colour 1) must render black and the cleared cell white, the same result as the
        // binary cell array.
        assertArrayEquals(new Color[] {Color.BLACK, Color.WHITE}, cellColours((VectorFigure) doc.getPage(0)));
    }

    /**
     * The timeout makes the test fail instead of hanging if seeking or reading past the end loops.
     */
    @Test(timeout = 10000)
    public void seeksAndReadsPastTheEndOfAStream() throws Exception
    {
        BaseInputStream in = BaseInputStream.wrap(new ByteArrayInputStream(new byte[] {5, 6, 7}), true);
        in.seekTo(10);
        // Seeking beyond a 3-byte stream stops at its end, so the position is 3, not 10.
        assertEquals(3, in.getPosition());
        // past the end a bulk read yields zeros
        byte[] buffer = {9, 9, 9, 9};
        // A read of 2 bytes at offset 1 fills only indexes 1 and 2 with zeros and reports 2, so
        // the 9s at indexes 0 and 3 stay untouched.
        assertEquals(2, new ZeroEofStream(in).read(buffer, 1, 2));
        assertArrayEquals(new byte[] {9, 0, 0, 9}, buffer);
    }
}
