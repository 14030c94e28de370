/*
 * Encodes small test pictures with ImageIO into PNG, JPEG and TIFF bytes and feeds them to
 * JillusConverter through toPng, toPdf and toPs, helpers that RasterCgmTest also imports. picture
 * draws a 60 x 40 image with a coloured left half, and encode writes one or more pages into a
 * single file. convert checks the PNG's pixels on either side of its centre and counts page and
 * image objects in the PDF and colorimage operators in the PS. The G4 test then decodes the PDF's
 * fax stream with RasterDecoder to check that it gives back the picture.
 */
package de.syrevik.jillus.toolkit.converter;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.junit.Test;

import app.draw.RasterDecoder;

/**
 * Converts image files (PNG, JPEG, multi-page TIFF, CCITT G4 TIFF) to PNG, PDF and PS the way
 * Converter does.
 */
public class RasterConverterTest {

    /** A 60x40 white picture whose left half is red, or black for a bilevel picture. */
    static BufferedImage picture(int type) {
        BufferedImage image = new BufferedImage(60, 40, type);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 60, 40);
        // A bilevel image cannot hold red, so that type gets black.
        g.setColor(type == BufferedImage.TYPE_BYTE_BINARY ? Color.black : Color.red);
        g.fillRect(0, 0, 30, 40);
        g.dispose();
        return image;
    }

    /** The pages as one file of the format; compression may be null. */
    static byte[] encode(String format, String compression, BufferedImage... pages) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
        MemoryCacheImageOutputStream stream = new MemoryCacheImageOutputStream(out);
        writer.setOutput(stream);
        ImageWriteParam param = writer.getDefaultWriteParam();
        if (compression != null) {
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionType(compression);
        }
        // More than one page goes through the writer's sequence calls, and a single page through
        // plain write; an empty pages array fails at pages[0].
        if (pages.length > 1) {
            writer.prepareWriteSequence(null);
            for (BufferedImage page : pages) {
                writer.writeToSequence(new IIOImage(page, null, null), param);
            }
            writer.endWriteSequence();
        } else {
            writer.write(null, new IIOImage(pages[0], null, null), param);
        }
        // Closing flushes the cache stream into out before its bytes are taken.
        stream.close();
        return out.toByteArray();
    }

    static BufferedImage toPng(byte[] input) throws Exception {
        PNGConverterOptions options = new PNGConverterOptions();
        // Image mode 2 gives a TYPE_3BYTE_BGR image, as RenderConverterTest.pngOptions asserts,
        // and shape antialiasing off keeps edge pixels at exact colours.
        options.setImageMode(2);
        options.setAntialiasing(0);
        options.setTextAntialiasing(1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JillusConverter().convert2PNG(new ByteArrayInputStream(input), out, options);
        return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    }

    static String toPdf(byte[] input) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // convert2PDF returns a document that is saved here; the bytes are read as Latin-1, so
        // byte offsets equal string indices.
        new JillusConverter().convert2PDF(new ByteArrayInputStream(input), new PDFConverterOptions()).save(out);
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    static String toPs(byte[] input) throws Exception {
        PSConverterOptions options = new PSConverterOptions();
        // One-inch margins on every side, paper size 9 and compressed rasters are the settings
        // every PS check here runs with.
        options.setGraphicMarginLeft(1);
        options.setGraphicMarginTop(1);
        options.setGraphicMarginRight(1);
        options.setGraphicMarginBottom(1);
        options.setPaperSize(PSConverterOptions.PAPER_SIZE_9);
        options.setRasterCompression(true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JillusConverter().convert2PS(new ByteArrayInputStream(input), out, options);
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /**
     * Counts non-overlapping matches from the start of the text.
     */
    static int count(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        int n = 0;
        while (m.find()) {
            n++;
        }
        return n;
    }

    /**
     * Converts a picture file to all three outputs: the PNG shows the picture unscaled in the
     * middle (the left half in the given colour), the PDF has one image per page, the PS one image.
     */
    static String convert(byte[] file, int left, int pages) throws Exception {
        BufferedImage png = toPng(file);
        // The picture is drawn unscaled and centred, so its left half spans x - 30..x, and points
        // 15 pixels either side of the centre land one in each half.
        int x = png.getWidth() / 2, y = png.getHeight() / 2;
        // The delta applies to the packed RGB as a single number, so small lossy-compression
        // changes pass: 0xfe0101 against 0xff0000 differs by 65279, well within 0x0f0f0f.
        assertEquals(left, png.getRGB(x - 15, y) & 0xffffff, 0x0f0f0f);
        assertEquals(0xffffff, png.getRGB(x + 15, y) & 0xffffff, 0x0f0f0f);
        String pdf = toPdf(file);
        // \b keeps /Type/Pages from being counted as a page.
        assertEquals(pages, count(pdf, "/Type\\s*/Page\\b"));
        assertEquals(pages, count(pdf, "/Subtype\\s*/Image\\b"));
        assertEquals(1, count(toPs(file), "colorimage"));
        return pdf;
    }

    @Test
    public void pngFile() throws Exception {
        convert(encode("png", null, picture(BufferedImage.TYPE_INT_RGB)), 0xff0000, 1);
    }

    @Test
    public void jpegFile() throws Exception {
        convert(encode("jpeg", null, picture(BufferedImage.TYPE_3BYTE_BGR)), 0xff0000, 1);
    }

    /** Page 1 is a palette image (read by region), page 2 RGB; the PDF gets both pages. */
    @Test
    public void twoPageTiff() throws Exception {
        BufferedImage palette = new BufferedImage(60, 40, BufferedImage.TYPE_BYTE_INDEXED);
        // Drawing the RGB picture into a TYPE_BYTE_INDEXED image gives the palette page.
        palette.createGraphics().drawImage(picture(BufferedImage.TYPE_INT_RGB), 0, 0, null);
        convert(encode("tiff", "LZW", palette, picture(BufferedImage.TYPE_INT_RGB)), 0xff0000, 2);
    }

    /**
     * A bilevel G4 TIFF goes into the PDF as CCITT fax data, declared BlackIs1: decoded that way
     * (fax black as sample 1, which is white in a 1-bit image) it must give back the picture.
     */
    @Test
    public void ccittGroup4Tiff() throws Exception {
        BufferedImage bilevel = picture(BufferedImage.TYPE_BYTE_BINARY);
        String pdf = convert(encode("tiff", "CCITT T.6", bilevel), 0, 1);
        int filter = pdf.indexOf("/CCITTFaxDecode");
        assertTrue(filter > 0);
        // Stream data starts after the 8 characters "stream\r\n"; the dictionary is the text from
        // the nearest " obj" before the filter up to that point.
        int start = pdf.indexOf("stream\r\n", filter) + 8;
        String dictionary = pdf.substring(pdf.lastIndexOf(" obj", filter), start);
        assertTrue(dictionary.contains("/BlackIs1 true"));
        Matcher length = Pattern.compile("/Length (\\d+)").matcher(dictionary);
        assertTrue(length.find());
        // Latin-1 turns the chars back into the exact stream bytes.
        byte[] data = pdf.substring(start, start + Integer.parseInt(length.group(1))).getBytes(StandardCharsets.ISO_8859_1);
        BufferedImage decoded = new BufferedImage(60, 40, BufferedImage.TYPE_BYTE_BINARY);
        RasterDecoder decoder = new RasterDecoder();
        decoder.setInput(new MemoryCacheImageInputStream(new ByteArrayInputStream(data)));
        decoder.setWidth(60);
        decoder.setHeight(40);
        decoder.setPhotometric(0);
        // The decoder needs input, size, photometric setting, target and data length before
        // decode, which fills the target image.
        decoder.setTarget(decoded);
        decoder.setDataLength(data.length);
        decoder.decode();
        // Samples every 7th column of rows 0, 13, 26 and 39, which covers both halves of the
        // picture.
        for (int y = 0; y < 40; y += 13) {
            for (int x = 0; x < 60; x += 7) {
                assertEquals(bilevel.getRGB(x, y), decoded.getRGB(x, y));
            }
        }
    }

    @Test
    public void unreadableInputIsUnknownFileFormat() throws Exception {
        // Plain ASCII text is neither an image format nor a metafile, so the conversion must
        // throw.
        byte[] text = "no picture here".getBytes(StandardCharsets.US_ASCII);
        try {
            toPng(text);
            fail();
        } catch (JillusConversionException e) {
            assertEquals("Unknown file format", e.getMessage());
        }
    }
}
