/*
 * Renders CGM to PNG and checks pixel colours, first through Converter.main with a clear-text
 * file, then through JillusConverter.convert2PNG with PNGConverterOptions. Those direct calls
 * cover a binary picture and size, rotation, image mode, transparency, antialiasing, font mapping,
 * hatch spacing and metric scale. at and columns turn VDC points and rectangles into device pixels
 * with the mapping in the class comment, so positions are in VDC unless a test names device
 * pixels. options() sets image mode 2, a 24-bit BGR image, so RGB values can be compared exactly.
 */
package de.syrevik.jillus.toolkit.converter;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

import app.draw.ParseCgmBuilder;

/**
 * Draws clear-text and binary CGM pictures to PNG the way Converter does, and checks the pixels.
 * The pictures use VDC 0..1000 x 0..800, drawn 800 x 640 px: device x = 0.8 x, y = 0.8 (800 - y).
 */
public class RenderConverterTest {

    /**
     * COLRTABLE from index 1 sets 1 red, 2 green (0 160 0), 3 blue and 4 purple, which the int
     * constants below repeat; BACKCOLR 255 255 230 is BACK.
     */
    static final String DRAWING = "BEGMF 'render'; MFVERSION 1; FONTLIST 'Helvetica', 'Times-Roman';\n"
            + "BEGPIC 'p'; VDCEXT 0 0 1000 800; BACKCOLR 255 255 230;\n"
            + "LINEWIDTHMODE ABS; EDGEWIDTHMODE ABS; MARKERSIZEMODE ABS; BEGPICBODY;\n"
            + "COLRTABLE 1 255 0 0 0 160 0 0 0 255 128 0 128;\n"
            + "LINEWIDTH 10; LINECOLR 2; LINE (50,750) (450,750); LINETYPE 2; LINE (50,700) (450,700); LINETYPE 1;\n"
            + "INTSTYLE SOLID; FILLCOLR 1; EDGEVIS ON; EDGEWIDTH 10; EDGECOLR 3;\n"
            + "POLYGON (500,750) (650,750) (650,650) (500,650);\n"
            + "INTSTYLE HATCH; HATCHINDEX 1; FILLCOLR 2; RECT (700,650) (950,750); EDGEVIS OFF;\n"
            + "INTSTYLE HOLLOW; FILLCOLR 4; RECT (50,500) (250,600); INTSTYLE EMPTY; RECT (300,500) (500,600);\n"
            + "INTSTYLE SOLID; CIRCLE (650,550) 50; FILLCOLR 3; ELLIPSE (850,550) (950,550) (850,580);\n"
            + "MARKERTYPE 4; MARKERSIZE 40; MARKER (100,420);\n"
            + "CHARHEIGHT 40; TEXTCOLR 1; TEXT (200,400) NOTFINAL 'Ab'; TEXTCOLR 3; APNDTEXT FINAL 'Cd';\n"
            + "RESTRTEXTTYPE 2; TEXTCOLR 2; RESTRTEXT 400 60 (500,380) FINAL 'box';\n"
            + "CLIPRECT (100,100) (300,300); CLIP ON; FILLCOLR 1; CIRCLE (300,300) 150; CLIP OFF;\n"
            + "BEGSEG 1; FILLCOLR 3; RECT (600,100) (800,250); ENDSEG; RECT (850,100) (950,250);\n"
            + "ENDPIC; ENDMF;\n";

    static final int RED = 0xff0000, GREEN = 0x00a000, BLUE = 0x0000ff, PURPLE = 0x800080, BACK = 0xffffe6;

    /** The RGB of the device pixel at VDC (x, y). */
    static int at(BufferedImage image, double x, double y) {
        // The casts truncate; for example (250, 747) reads device pixel (200, 42).
        return image.getRGB((int) (x * 0.8), (int) ((800 - y) * 0.8)) & 0xffffff;
    }

    /** The device columns in the VDC rectangle whose pixels have the colour. */
    static int columns(BufferedImage image, double x0, double y0, double x1, double y1, int rgb) {
        int count = 0;
        // A column counts once, at its first matching pixel, so the result is at most the
        // rectangle's width in device columns, 320 for VDC 50..450.
        for (int x = (int) (x0 * 0.8); x < (int) (x1 * 0.8); x++) {
            for (int y = (int) ((800 - y1) * 0.8); y < (int) ((800 - y0) * 0.8); y++) {
                if ((image.getRGB(x, y) & 0xffffff) == rgb) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    static BufferedImage convert(byte[] cgm, PNGConverterOptions options) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JillusConverter().convert2PNG(new ByteArrayInputStream(cgm), out, options);
        return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    }

    static PNGConverterOptions options() {
        PNGConverterOptions options = new PNGConverterOptions();
        options.setImageMode(2);
        return options;
    }

    @Test
    public void clearTextDrawing() throws Exception {
        // Both temporary files are removed in finally, even when an assertion fails.
        File in = File.createTempFile("render", ".cgm"), out = File.createTempFile("render", ".png");
        try {
            Files.write(in.toPath(), DRAWING.getBytes(StandardCharsets.ISO_8859_1));
            Converter.main(new String[] {"-i", in.getPath(), "-o", out.getPath(), "-f", "png"});
            BufferedImage image = ImageIO.read(out);
            // 800 x 640 is the 1000 x 800 extent at 0.8 pixels a unit.
            assertEquals(800, image.getWidth());
            assertEquals(640, image.getHeight());
            assertEquals("background", BACK, at(image, 990, 790));
            assertEquals("wide line", GREEN, at(image, 250, 747));
            // A dashed line covers only part of its 320 columns, so the count lies strictly
            // between 100 and 300.
            assertTrue("dashed line", columns(image, 50, 695, 450, 705, GREEN) < 300);
            assertTrue("dashed line", columns(image, 50, 695, 450, 705, GREEN) > 100);
            assertEquals("solid polygon", RED, at(image, 575, 700));
            // y 649 lies on the 10-unit-wide edge along y 650, drawn in EDGECOLR 3, which is blue.
            assertEquals("visible edge", BLUE, at(image, 575, 649));
            assertTrue("hatch", columns(image, 710, 660, 940, 740, GREEN) > 150);
            // A 5-unit band, 4 device rows, inside the hatched rectangle holds no green, so the
            // hatch leaves gaps.
            assertEquals("hatch gaps", 0, columns(image, 710, 690, 940, 695, GREEN));
            assertEquals("hollow boundary", PURPLE, at(image, 150, 600));
            assertEquals("hollow interior", BACK, at(image, 150, 550));
            // INTSTYLE EMPTY draws nothing in or around its rectangle, not even a boundary.
            assertEquals("empty", 0, columns(image, 290, 490, 510, 610, PURPLE));
            assertEquals("circle", PURPLE, at(image, 650, 550));
            assertEquals("ellipse", BLUE, at(image, 850, 550));
            // No MARKERCOLR is set, so the marker is red; its centre stays background, which makes
            // it a ring.
            assertTrue("marker in the default colour index 1", columns(image, 70, 400, 130, 440, RED) > 20);
            assertEquals("marker is a circle", BACK, at(image, 100, 420));
            assertTrue("text", columns(image, 200, 390, 270, 440, RED) > 10);
            // 'Cd' continues after 'Ab', so blue appears right of x 265 and none between 200 and
            // 245.
            assertTrue("appended text follows", columns(image, 265, 390, 330, 440, BLUE) > 10);
            assertEquals("appended text follows", 0, columns(image, 200, 390, 245, 440, BLUE));
            // RESTRTEXT 400 60 at x 500 stretches 'box' across to x 900, so green appears near
            // both ends.
            assertTrue("restricted text fills its box", columns(image, 500, 380, 540, 440, GREEN) > 0);
            assertTrue("restricted text fills its box", columns(image, 860, 380, 900, 440, GREEN) > 0);
            // The clip is 100..300: (290, 290) inside shows the red circle, while (320, 320) just
            // outside shows background, though the circle of radius 150 around (300, 300) covers
            // it.
            assertEquals("inside the clip", RED, at(image, 290, 290));
            assertEquals("outside the clip", BACK, at(image, 320, 320));
            assertEquals("segment", BLUE, at(image, 700, 175));
            // FILLCOLR 3 set inside the segment stays in force after ENDSEG, so the second
            // rectangle is blue too.
            assertEquals("the segment's fill colour stays", BLUE, at(image, 900, 175));
        } finally {
            in.delete();
            out.delete();
        }
    }

    /** A binary picture with direct colours: background, line, filled polygon, text, clip, segment. */
    static byte[] binaryDrawing() {
        ParseCgmBuilder b = new ParseCgmBuilder();
        b.string("render").end(0, 1).word(1).end(1, 1).string("Helvetica").end(1, 13);
        b.string("p").end(0, 3).word(1).end(2, 2).point(0, 0).point(1000, 800).end(2, 6);
        b.bytes(230, 240, 255).end(2, 7).end(0, 4);
        b.real(8).end(5, 3).bytes(200, 0, 0).end(5, 4).point(50, 750).point(450, 750).end(4, 1);
        b.word(1).end(5, 22).bytes(0, 180, 180).end(5, 23).point(500, 750).point(650, 750).point(575, 650).end(4, 7);
        b.word(40).end(5, 15).bytes(0, 0, 160).end(5, 14).point(50, 500).word(1).string("Binary").end(4, 4);
        b.point(100, 100).point(300, 300).end(3, 5).word(1).end(3, 6);
        b.bytes(0, 160, 0).end(5, 23).point(300, 300).word(150).end(4, 12).word(0).end(3, 6);
        b.word(1).end(0, 6).bytes(120, 60, 0).end(5, 23).point(600, 100).point(800, 250).end(4, 11).end(0, 7);
        return b.end(0, 5).end(0, 2).toByteArray();
    }

    @Test
    public void binaryDrawingWithDirectColours() throws Exception {
        BufferedImage image = convert(binaryDrawing(), options());
        // 0xe6f0ff is the background 230 240 255.
        assertEquals(0xe6f0ff, at(image, 990, 790));
        assertEquals(0xc80000, at(image, 250, 750));
        assertEquals(0x00b4b4, at(image, 575, 720));
        // The text starts at (50, 500); more than 30 dark-blue columns show that it was drawn.
        assertTrue(columns(image, 50, 490, 250, 550, 0x0000a0) > 30);
        assertEquals(0x00a000, at(image, 290, 290));
        assertEquals(0xe6f0ff, at(image, 320, 320));
        assertEquals(0x783c00, at(image, 700, 175));
    }

    @Test
    public void pngOptions() throws Exception {
        byte[] cgm = DRAWING.getBytes(StandardCharsets.ISO_8859_1);
        PNGConverterOptions options = options();
        // A 400 x 400 output scales the 800 x 640 rendering by 0.5 to 400 x 320 and centres it 40
        // pixels down.
        options.setOutputSizeInPixels(new Dimension(400, 400));
        BufferedImage image = convert(cgm, options);
        assertEquals(400, image.getWidth());
        assertEquals(400, image.getHeight());
        // The polygon pixel (460, 80) of the full-size page scales to (230, 40), and the 40-pixel
        // offset gives (230, 80).
        assertEquals("fitted and centred", RED, image.getRGB(230, 80) & 0xffffff);

        // the red polygon's pixel (460, 80) of the unrotated page, moved by each rotation
        int[][] moved = {{90, 80, 340}, {180, 340, 560}, {270, 560, 460}};
        // A quarter turn swaps the size to 640 x 800: at 90 the pixel moves to (80, 800 - 460), at
        // 180 to (800 - 460, 640 - 80), and at 270 to (640 - 80, 460).
        for (int[] rotation : moved) {
            options = options();
            options.setRotationAngle(rotation[0]);
            image = convert(cgm, options);
            assertEquals(rotation[0] == 180 ? 800 : 640, image.getWidth());
            assertEquals("rotation " + rotation[0], RED, image.getRGB(rotation[1], rotation[2]) & 0xffffff);
        }
        options = options();
        options.setRotationAngle(-90);
        try {
            convert(cgm, options);
            fail();
        } catch (JillusConversionException e) {
            assertEquals("Invalid parameter", e.getMessage());
        }

        int[] types = {BufferedImage.TYPE_BYTE_INDEXED, BufferedImage.TYPE_3BYTE_BGR, BufferedImage.TYPE_BYTE_GRAY,
                BufferedImage.TYPE_BYTE_BINARY};
        // Modes 1 to 4 give indexed, BGR, gray and binary images, and only the first two keep the
        // polygon red.
        for (int mode = 1; mode <= 4; mode++) {
            options = options();
            options.setImageMode(mode);
            image = convert(cgm, options);
            assertEquals("mode " + mode, types[mode - 1], image.getType());
            Color red = new Color(image.getRGB(460, 80));
            assertEquals("mode " + mode, mode < 3, red.getRed() > 200 && red.getGreen() < 50);
        }
        try {
            // An out-of-range mode throws at once and leaves the previous mode 4 in place.
            options.setImageMode(5);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(4, options.getImageMode());
        }

        options = options();
        options.setTransparency(true);
        options.setTransparentColor(new Color(BACK));
        image = convert(cgm, options);
        // With BACK as the transparent colour, a background pixel gets alpha 0 while the red
        // polygon stays opaque.
        assertEquals(0, image.getRGB(790, 10) >>> 24);
        assertEquals(255, image.getRGB(460, 80) >>> 24);
    }

    /** The number of pixels in the device rectangle that are neither the background nor the colour. */
    static int blended(BufferedImage image, int x0, int y0, int x1, int y1, int rgb) {
        int count = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                int pixel = image.getRGB(x, y) & 0xffffff;
                // Antialiased edges mix the shape's colour with BACK, so such pixels count here.
                count += (pixel != BACK && pixel != rgb) ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void antialiasingAndFontMapping() throws Exception {
        byte[] cgm = DRAWING.getBytes(StandardCharsets.ISO_8859_1);
        PNGConverterOptions options = options();
        options.setAntialiasing(0);
        options.setTextAntialiasing(0);
        BufferedImage plain = convert(cgm, options);
        // the circle (520, 200) r 40 and the text 'Ab' (160..215, 288..328)
        assertEquals(0, blended(plain, 470, 150, 570, 250, PURPLE));
        assertEquals(0, blended(plain, 160, 288, 200, 328, RED));
        options.setAntialiasing(1);
        // Shape antialiasing blends the circle's edge.
        assertTrue(blended(convert(cgm, options), 470, 150, 570, 250, PURPLE) > 20);
        options.setAntialiasing(0);
        // Text antialiasing blends only the letters; the circle stays unblended.
        options.setTextAntialiasing(1);
        BufferedImage text = convert(cgm, options);
        assertEquals(0, blended(text, 470, 150, 570, 250, PURPLE));
        assertTrue(blended(text, 160, 288, 200, 328, RED) > 20);

        options.setTextAntialiasing(0);
        // The list names a font that does not exist before Serif; the text pixels must change
        // while the circle's stay identical, so the mapping affects only text.
        options.setFontMappingStream(new ByteArrayInputStream("Helvetica=No such font,Serif\n".getBytes()));
        BufferedImage mapped = convert(cgm, options);
        assertFalse(java.util.Arrays.equals(plain.getRGB(160, 288, 100, 40, null, 0, 100),
                mapped.getRGB(160, 288, 100, 40, null, 0, 100)));
        assertArrayEquals(plain.getRGB(470, 150, 100, 100, null, 0, 100), mapped.getRGB(470, 150, 100, 100, null, 0, 100));
    }

    @Test
    public void hatchSpacingIsInDevicePixels() throws Exception {
        PNGConverterOptions options = options();
        options.setAntialiasing(0);
        // Extent 1 in REAL VDC and 32767 in INTEGER VDC both fill the image, and each must show
        // between 20 and 100 black pixels along row 400; spacing measured in VDC units would
        // differ by a factor of 32767 between the two.
        for (int extent : new int[] {1, 32767}) {
            BufferedImage image = convert(("BEGMF 'h'; MFVERSION 1; VDCTYPE " + (extent == 1 ? "REAL" : "INTEGER")
                    + "; BEGPIC 'p'; VDCEXT 0 0 " + extent + " " + extent + "; BEGPICBODY;\n"
                    + "INTSTYLE HATCH; HATCHINDEX 2; RECT (0,0) (" + extent + "," + extent + "); ENDPIC; ENDMF;\n")
                    .getBytes(StandardCharsets.ISO_8859_1), options);
            int lines = 0;
            for (int x = 0; x < 800; x++) {
                lines += (image.getRGB(x, 400) & 0xffffff) == 0 ? 1 : 0;
            }
            assertTrue("VDC extent " + extent + ": " + lines, lines > 20 && lines < 100);
        }
    }

    @Test
    public void metricDrawingAtItsSize() throws Exception {
        byte[] cgm = ("BEGMF 'm'; MFVERSION 1; BEGPIC 'p'; SCALEMODE METRIC 0.254; VDCEXT 0 0 1000 500;\n"
                + "BEGPICBODY; LINE (0,0) (1000,500); ENDPIC; ENDMF;\n").getBytes(StandardCharsets.ISO_8859_1);
        PNGConverterOptions options = options();
        options.setOutputResolution(100);
        BufferedImage image = convert(cgm, options);
        assertEquals(1000, image.getWidth());
        assertEquals(500, image.getHeight());
    }

    @Test
    public void unknownFormatAndUsage() throws Exception {
        try {
            convert("not a metafile at all".getBytes(StandardCharsets.ISO_8859_1), options());
            fail();
        } catch (JillusConversionException e) {
            assertEquals("Unknown file format", e.getMessage());
        }
        PrintStream old = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        System.setOut(new PrintStream(text, true));
        try {
            // Without -o the arguments are incomplete, and main prints its usage text instead of
            // converting.
            Converter.main(new String[] {"-i", "in.cgm", "-f", "png"});
        } finally {
            System.setOut(old);
        }
        assertTrue(text.toString().startsWith("Usage: Converter -i"));
    }
}
