/*
 * Drives Converter.main through the convert helper. The helper writes clear-text CGM to a
 * temporary file, runs the command line with stdout captured and reads the output back as
 * ISO-8859-1 text, so each byte is one char and PDF or PostScript offsets and operators can be
 * matched directly. The string constants join a metafile header with one or two copies of a
 * picture, or a metric-scaled one. The tests check page counts, MediaBox, cross-reference offsets,
 * drawing operators, font listings and refused options. The ps helper and direct JillusConverter
 * calls cover PostScript options that the command line does not set.
 */
package de.syrevik.jillus.toolkit.converter;

import static org.junit.Assert.*;

import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the converter's PDF and PostScript jobs on clear-text CGM made here, as Converter.main and
 * JillusConverter do for their users.
 */
public class PdfConverterTest {

    /**
     * One picture on a pale yellow background over a 1000 x 800 VDC extent: a wide red line, a
     * hatched rectangle, a solid blue triangle and text with parentheses, whose operators the
     * tests look for in the output.
     */
    static final String PICTURE = "BEGPIC 'p'; COLRMODE DIRECT; VDCEXT (0,0) (1000,800); BACKCOLR 255 255 220;\n"
            + "LINEWIDTHMODE ABS; BEGPICBODY; LINEWIDTH 8; LINECOLR 255 0 0; LINE (100,100) (900,100);\n"
            + "INTSTYLE HATCH; HATCHINDEX 3; FILLCOLR 200 0 200; RECT (500,200) (800,500);\n"
            + "INTSTYLE SOLID; FILLCOLR 0 0 255; POLYGON (100,200) (400,200) (250,500);\n"
            + "CHARHEIGHT 40; TEXTCOLR 0 0 0; TEXT (100,650) FINAL 'Hello (CGM)'; ENDPIC;\n";

    static final String HEAD = "BEGMF 'pdf'; MFVERSION 1; FONTLIST 'Helvetica', 'Times-Roman';\n";

    static final String ONE = HEAD + PICTURE + "ENDMF;\n";

    /**
     * Renaming the second copy to 'q' gives two pictures, which must become two pages.
     */
    static final String TWO = HEAD + PICTURE + PICTURE.replace("'p'", "'q'") + "ENDMF;\n";

    /**
     * Inserting SCALEMODE METRIC 0.2 right after BEGPIC makes each VDC unit 0.2 mm, so the 1000 x
     * 800 extent is 200 x 160 mm.
     */
    static final String METRIC = HEAD + PICTURE.replace("BEGPIC 'p';", "BEGPIC 'p'; SCALEMODE METRIC 0.2;")
            + "ENDMF;\n";

    /**
     * TemporaryFolder gives each test a fresh folder, and every file written through write or
     * convert lands there and is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * ISO-8859-1 keeps every character up to 255 as exactly one byte in the written file.
     */
    File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    /** Runs Converter.main and returns the output file's text, with stdout in out[0]. */
    String convert(String[] out, String cgm, String... args) throws Exception {
        // The name has a space and parentheses, so the PDF title must escape them;
        // pdfOfTwoPicturesHasTwoPagesTitledByTheFileName checks this.
        File in = write("Drawing (A).CGM", cgm);
        File result = new File(folder.getRoot(), "out");
        // The -i and -o pair always comes first, then the caller's options; for example {"-f",
        // "pdf"} gives six arguments.
        String[] all = new String[args.length + 4];
        System.arraycopy(new String[] {"-i", in.getPath(), "-o", result.getPath()}, 0, all, 0, 4);
        System.arraycopy(args, 0, all, 4, args.length);
        PrintStream saved = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            Converter.main(all);
        } finally {
            // Restored in finally, so a conversion that throws does not leave later tests printing
            // into the buffer.
            System.setOut(saved);
        }
        if (out != null) {
            out[0] = console.toString();
        }
        // A run that writes no file yields an empty string, which tests use to detect refused
        // options.
        return result.exists() ? new String(Files.readAllBytes(result.toPath()), StandardCharsets.ISO_8859_1) : "";
    }

    static String mediaBox(String pdf) {
        // Only a MediaBox starting at 0 0 matches; width and height are rounded to whole points,
        // for example 566.93 x 453.54 gives "567x454".
        Matcher m = Pattern.compile("/MediaBox\\[\\s*0\\s+0\\s+([0-9.]+)\\s+([0-9.]+)\\]").matcher(pdf);
        assertTrue(pdf, m.find());
        return Math.round(Double.parseDouble(m.group(1))) + "x" + Math.round(Double.parseDouble(m.group(2)));
    }

    /** Every xref entry in use must give the offset of its "N 0 obj" line. */
    static void assertXref(String pdf) {
        // The greedy (?s) pattern matches the whole file and keeps only the number after the last
        // startxref, which must be followed by %%EOF at the end.
        int xref = Integer.parseInt(pdf.replaceAll("(?s).*startxref\\s+(\\d+)\\s+%%EOF\\s*$", "$1"));
        assertTrue(pdf.startsWith("xref", xref));
        // Only in-use entries ending in n match, so the free entry for object 0 is skipped and the
        // k-th match is checked against object k; this assumes objects are numbered 1, 2, 3
        // without gaps.
        Matcher m = Pattern.compile("(\\d{10}) 00000 n").matcher(pdf.substring(xref));
        int number = 1;
        for (; m.find(); number++) {
            assertTrue("object " + number, pdf.startsWith(number + " 0 obj", Integer.parseInt(m.group(1))));
        }
        // number ends one past the last entry, so at least three objects must be in use.
        assertTrue(number > 3);
    }

    @Test
    public void pdfOfTwoPicturesHasTwoPagesTitledByTheFileName() throws Exception {
        String[] out = new String[1];
        String pdf = convert(out, TWO, "-f", "PDF");
        assertTrue(out[0], out[0].contains("Convert success"));
        assertTrue(pdf.startsWith("%PDF-1.4"));
        assertTrue(pdf.contains("/Count 2"));
        assertTrue(pdf.contains("/Title (Drawing \\(A\\).CGM)"));
        // Without -s the page is 612 x 792 points, 8.5 x 11 inches at 72 points an inch.
        assertEquals("612x792", mediaBox(pdf));
        assertXref(pdf);
        // text with escaped parentheses, the hatch pattern, the background and the drawing's colours
        assertTrue(pdf.contains("(Hello \\(CGM\\)) Tj"));
        assertTrue(pdf.contains("q /Pattern cs /Cdp scn"));
        // The background 255 255 220 becomes 1 1 0.8627, since 220 / 255 rounds to 0.8627.
        assertTrue(pdf.contains("1 1 0.8627 rg"));
        assertTrue(pdf.contains("0 0 1 RG 0 0 1 rg"));
        // Splitting on /Type/Page with \b counts page objects but not the /Type/Pages node; a
        // split gives one piece more than there are matches.
        assertEquals("one picture, one page", 1, convert(null, ONE, "-f", "pdf").split("/Type/Page\\b").length - 1);
    }

    @Test
    public void pdfPageSizeRotationAndAutoScale() throws Exception {
        // -s is in inches at 72 points each, so 5 x 4 gives 360 x 288.
        assertEquals("360x288", mediaBox(convert(null, ONE, "-f", "pdf", "-s", "5,4")));
        // 1000 x 800 fits 612 wide at 0.612; turned a quarter, 800 fits 612 at 0.765
        assertTrue(convert(null, ONE, "-f", "pdf").contains("61.2 212.4 m\n550.8 212.4 l\nS"));
        // Turned a quarter, the drawing is 612 wide and 765 high, centred by (792 - 765) / 2 =
        // 13.5: x 100 goes to y 76.5 + 13.5 = 90, x 900 to 688.5 + 13.5 = 702, and y 100 to x 612
        // - 76.5 = 535.5.
        assertTrue(convert(null, ONE, "-f", "pdf", "-r", "90").contains("535.5 90 m\n535.5 702 l\nS"));
        // At 270 degrees the same line runs the other way, at x 76.5 from y 702 down to 90.
        assertTrue(convert(null, ONE, "-f", "pdf", "-r", "270").contains("76.5 702 m\n76.5 90 l\nS"));
        // A half turn mirrors both axes of the unturned result: 612 - 61.2 = 550.8 and 792 - 212.4
        // = 579.6.
        assertTrue(convert(null, ONE, "-f", "pdf", "-r", "180").contains("550.8 579.6 m\n61.2 579.6 l\nS"));
        assertEquals("an angle that is no quarter turn writes nothing", "", convert(null, ONE, "-f", "pdf", "-r", "45"));
        // 200 x 160 mm gives its own page size, and its rotation is dropped
        String metric = convert(null, METRIC, "-f", "pdf", "-a", "-r", "90");
        // 200 mm and 160 mm at 72 / 25.4 points a millimetre give 566.9 x 453.5, rounded to
        // 567x454.
        assertEquals("567x454", mediaBox(metric));
        // x 100 is 20 mm, or 56.6929 points, and x 900 is 180 mm, or 510.2362 points; there is no
        // centring offset because the page has the drawing's own size.
        assertTrue(metric.contains("56.6929 56.6929 m\n510.2362 56.6929 l\nS"));
        assertEquals("without -a it is fitted to letter", "612x792", mediaBox(convert(null, METRIC, "-f", "pdf")));
        // 4000 mm a unit: a page size of ten million points and more is written without an exponent
        assertEquals("11338583x9070866", mediaBox(convert(null, METRIC.replace("0.2;", "4000;"), "-f", "pdf", "-a")));
    }

    @Test
    public void turnedTextAndClipOnOffMatchThePng() throws Exception {
        // Text turned by CHARORI, then a clip rectangle switched on around a red circle, off for a
        // rectangle, and on again at the end with no closing CLIP OFF.
        String cgm = HEAD + "BEGPIC 'c'; COLRMODE DIRECT; VDCEXT (0,0) (1000,800); BEGPICBODY; CHARHEIGHT 40;\n"
                + "CHARORI -1 0 0 1; TEXT (500,500) FINAL 'Turned'; CLIPRECT (100,100) (300,300); CLIP ON;\n"
                + "INTSTYLE SOLID; FILLCOLR 255 0 0; CIRCLE (300,300) 150; CLIP OFF; RECT (500,50) (600,150);\n"
                + "CLIP ON; ENDPIC; ENDMF;\n";
        String pdf = convert(null, cgm, "-f", "pdf");
        // the text's x axis points up; the clip's state ends at CLIP OFF, the red fill goes on after it
        assertTrue(pdf, pdf.contains("/F1 1 Tf\n0 33.5774 -33.5774 0 306 457.2 Tm\n(Turned) Tj"));
        // The clip rectangle 100..300 maps to 61.2..183.6 across and 212.4..334.8 up, and is set
        // inside a q so that the later Q ends it.
        assertTrue(pdf, pdf.contains("q\n61.2 212.4 m 183.6 212.4 l 183.6 334.8 l 61.2 334.8 l h W n\n1 0 0 RG"));
        assertTrue(pdf, pdf.contains("f*\nQ\n1 0 0 RG 1 0 0 rg\n"));
        // Equal counts of q and Q lines mean every saved graphics state is restored, including the
        // clip still on at ENDPIC.
        assertEquals("the clip left on is closed", pdf.split("\nq\n").length, pdf.split("\nQ\n").length);
        String ps = convert(null, cgm, "-f", "ps");
        // In the PostScript, initclip ends the clip where the PDF uses Q.
        assertTrue(ps, ps.contains("initclip\n117.14 285.40 M\n207.43 285.40 L\n"));
        assertTrue(ps, ps.contains("eofill\ninitclip\n297.72 262.83 M\n"));
    }

    @Test
    public void pdfDocPdfFontAndFontMap() throws Exception {
        String pdf = convert(null, TWO, "-f", "pdf-doc", "-r", "90", "-s", "5,4");
        assertTrue(pdf.contains("/Count 2"));
        assertEquals("-r and -s do not apply", "612x792", mediaBox(pdf));
        assertXref(pdf);
        String fonts = convert(null, TWO, "-f", "pdf-font");
        // pdf-font writes a text listing of the font dictionaries rather than a PDF.
        assertTrue(fonts, fonts.startsWith("Font name: F1\nFont dictionary:\n"));
        assertTrue(fonts, fonts.contains("\tBaseFont:Helvetica\n"));
        // the font map turns the CGM font into Java's Serif, which is Times
        File map = write("fonts.txt", "Helvetica=Serif\n");
        assertTrue(convert(null, TWO, "-f", "pdf-font", "-fm", map.getPath()).contains("\tBaseFont:Times-Roman\n"));
        assertTrue(fonts, fonts.contains("\tEncoding:WinAnsiEncoding\n"));
        // Exactly one font is listed, although FONTLIST names two.
        assertEquals(fonts, 1, fonts.split("Font name").length - 1);
    }

    @Test
    public void fontMapLinesGiveTheMappedFontsInOrder() throws Exception {
        ConverterOptions options = new PDFConverterOptions();
        // The comment line is skipped and the line without = adds nothing; names around = and
        // after commas are trimmed, giving the key "Times Roman" with two values in order.
        options.setFontMappingStream(new ByteArrayInputStream(
                "# comment\nTimes Roman = Serif, Times New Roman\nno mapping\n".getBytes(StandardCharsets.UTF_8)));
        assertEquals("[Serif, Times New Roman]", options.fontMapping.entries.get("Times Roman").toString());
        assertEquals(1, options.fontMapping.entries.size());
    }

    @Test
    public void usageAndUnknownFormat() throws Exception {
        String[] out = new String[1];
        // The trailing -o has no value, so the argument list is incomplete and main prints its
        // usage text.
        convert(out, ONE, "-o");
        assertTrue(out[0], out[0].startsWith("Usage: Converter -i <cgm_file>"));
        convert(out, ONE, "-f", "svg");
        assertTrue(out[0], out[0].startsWith("Usage: Converter -i <cgm_file>"));
        assertFalse("an unknown -f writes no file", new File(folder.getRoot(), "out").exists());
        // Input that is no CGM still runs through main, but its console output must not report
        // success.
        convert(out, "not a drawing", "-f", "pdf");
        assertFalse("a file that is no drawing is no success", out[0].contains("Convert success"));
        try {
            // Called directly, the converter throws JillusConversionException instead of printing.
            new JillusConverter().convert2PDF(new ByteArrayInputStream("not a drawing".getBytes()), new PDFConverterOptions());
            fail();
        } catch (JillusConversionException e) {
            assertEquals("Unknown file format", e.getMessage());
        }
        try {
            new JillusConverter().convert2PS(new ByteArrayInputStream("not a drawing".getBytes()), new ByteArrayOutputStream(), new PSConverterOptions());
            fail();
        } catch (JillusConversionException e) {
            assertEquals("Unknown file format", e.getMessage());
        }
    }

    @Test
    public void psFromTheCommandLine() throws Exception {
        String ps = convert(null, ONE, "-f", "ps");
        assertTrue(ps.startsWith("%!PS-Adobe-3.0"));
        assertTrue(ps.contains("%%Creator:Jillus Version:"));
        assertTrue(ps.contains("/HATCH {"));
        // A4 less 1 inch margins: 451.44 points wide from 72, the background first
        assertTrue(ps.contains("1.0 1.0 0.8627451 setrgbcolor\n72.0 240.26 M\n523.44 240.26 L"));
        assertTrue(ps.contains("0 0 /Cdp HATCH\ngrestore\nnewpath\n"));
        assertTrue(ps.contains("(Hello \\(CGM\\)) show"));
        assertTrue(ps.endsWith("pgsave restore\nshowpage\n%%Trailer\n%%EOF\n"));
        // the font map names the PostScript font, as it does for PDF and PNG
        File map = write("fonts.txt", "Helvetica=Courier\n");
        // The mapped font replaces the metafile's font name in findfont.
        String mapped = convert(null, ONE, "-f", "ps", "-fm", map.getPath());
        assertTrue(mapped.contains("/Courier findfont"));
        assertFalse(mapped.contains("/Helvetica findfont"));
    }

    String ps(String cgm, PSConverterOptions options) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JillusConverter().convert2PS(new ByteArrayInputStream(cgm.getBytes()), out, options);
        return out.toString("ISO-8859-1");
    }

    @Test
    public void psOptions() throws Exception {
        PSConverterOptions options = new PSConverterOptions();
        // A left margin of 4 and a right margin of 4.5 inches add up to 8.5, which this paper size
        // refuses; with the right margin cut to 0.5 the same options pass.
        options.setPaperSize(PSConverterOptions.PAPER_SIZE_0);
        options.setGraphicMarginLeft(4);
        options.setGraphicMarginRight(4.5f);
        try {
            ps(ONE, options);
            fail();
        } catch (JillusConversionException e) {
            assertEquals("Margins too big", e.getMessage());
        }
        options.setGraphicMarginRight(0.5f);
        options.setGrayscaleOutput(true);
        String gray = ps(ONE.replace("Hello", "H\u00e9llo"), options);
        // A 4-inch left margin puts the drawing's left edge at 4 x 72 = 288.0 points.
        assertTrue(gray.contains("\n288.0 "));
        assertFalse(gray.contains("0.0 0.0 1.0 setrgbcolor"));
        // Grayscale turns blue 0 0 1 into its mean, (0 + 0 + 1) / 3, on all three channels.
        assertTrue(gray.contains("0.33333334 0.33333334 0.33333334 setrgbcolor"));
        // the fonts are set to ISOLatin1Encoding, so an accented letter is one Latin-1 byte
        assertTrue(gray.contains("(H\u00e9llo"));
        options.setMonochromeOutput(true);
        String mono = ps(ONE, options);
        // After removing each setrgbcolor whose three values are each 0.0 or 1.0, none may remain,
        // so monochrome output uses only colours whose channels are all 0 or 1.
        assertTrue(mono.replaceAll("(0\\.0|1\\.0) (0\\.0|1\\.0) (0\\.0|1\\.0) setrgbcolor", "").indexOf("setrgbcolor") < 0);
        // a quarter turn turns the font matrix too
        options.setRotationAngle(90);
        assertTrue(ps(ONE, options).contains("findfont [-0.0 19.75"));
    }

    @Test
    public void psImagesAndSuppressedScaling() throws Exception {
        // A 3 x 2 cell array of 8-bit RGB: the first row is red, green, blue and the second
        // yellow, cyan, magenta.
        String cell = HEAD + "BEGPIC 'c'; COLRMODE DIRECT; VDCEXT (0,0) (400,300); BEGPICBODY;\n"
                + "CELLARRAY (50,50) (350,250) (350,50) 3 2 8 255 0 0 0 255 0 0 0 255 255 255 0 0 255 255 255 0 255;\n"
                + "ENDPIC; ENDMF;\n";
        PSConverterOptions options = new PSConverterOptions();
        options.setRotationAngle(270);
        String raw = ps(cell, options);
        // one row per readhexstring, so nothing after the image is read as data
        assertTrue(raw.contains("/ImageData 9 string def"));
        // The first row as hex: ff0000, 00ff00, 0000ff.
        assertTrue(raw.contains("\nff000000ff000000ff\n"));
        // The image matrix 3 0 0 2 maps the 3 x 2 samples onto the unit square.
        assertTrue(raw.contains("concat\n3 2 8 [3.0 0.0 0.0 2.0 0.0 0.0]"));
        // With the 270-degree rotation, a matrix written in the output starts 0.0 followed by a
        // negative value.
        assertTrue(raw.contains("[0.0 -"));
        options.setRasterCompression(true);
        // With raster compression on, the image is sent as hex-encoded DCT (JPEG) data, whose
        // bytes start ffd8.
        assertTrue(ps(cell, options).contains("/ASCIIHexDecode filter\n/DCTDecode filter\nfalse 3 colorimage\nffd8"));
        options = new PSConverterOptions();
        options.setSuppressScalingOffset(new Point2D.Float(0.5f, 0.25f));
        // The output is thrown away; the conversion writes the size and top margin it used back
        // into the options, and these are read afterwards.
        ps(METRIC, options);
        assertEquals(8f, options.getOutputSizeInInchesWidth(), 0);
        assertEquals(6.5f, options.getOutputSizeInInchesHeight(), 0);
        assertEquals(0.25f, options.getGraphicMarginTop(), 0);
    }
}
