/*
 * Builds binary CGM with ParseCgmBuilder, converts it with the toPng, toPdf and toPs helpers of
 * RasterConverterTest, and checks the raster content. It checks PNG pixels at chosen VDC points
 * and counts image objects in the PDF and colorimage operators in the PS. begin writes the shared
 * opening of metafile and picture with the 400 x 300 extent; each test appends its elements and
 * closes them with end calls before toByteArray. t6 makes the compressed data for the bitonal tile
 * with the JDK's TIFF writer.
 */
package de.syrevik.jillus.toolkit.converter;

import static de.syrevik.jillus.toolkit.converter.RasterConverterTest.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.junit.Test;

import app.draw.ParseCgmBuilder;

/**
 * Binary CGM pictures with cell arrays, a tile array of bitmap tiles and a T.6 bitonal tile,
 * converted to PNG, PDF and PS. The VDC extent (0,0) (400,300) becomes an 800x600 PNG.
 */
public class RasterCgmTest {
    static final int RED = 0xff0000, GREEN = 0x00a000, BLUE = 0x0000ff, WHITE = 0xffffff;

    /** CCITT T.6 data of a bilevel image, black being fax black (the CGM foreground). */
    static byte[] t6(BufferedImage image) throws Exception {
        // Writes a T.6-compressed TIFF in memory, then reads its directory back to find where the
        // compressed bytes lie, and returns only those bytes without the TIFF structure around
        // them.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionType("CCITT T.6");
        TIFFDirectory tags = TIFFDirectory.createFromMetadata(writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), param));
        // The written directory is the writer's default metadata plus one field holding the image
        // height.
        tags.addTIFFField(new TIFFField(BaselineTIFFTagSet.getInstance().getTag(278), TIFFTag.TIFF_LONG, 1, new long[] {image.getHeight()}));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MemoryCacheImageOutputStream stream = new MemoryCacheImageOutputStream(out);
        writer.setOutput(stream);
        writer.write(null, new IIOImage(image, null, tags.getAsMetadata()), param);
        // Closing the stream flushes its cached bytes into out before they are read back.
        stream.close();
        ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
        reader.setInput(new MemoryCacheImageInputStream(new ByteArrayInputStream(out.toByteArray())));
        TIFFDirectory read = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
        int offset = read.getTIFFField(273).getAsInt(0);
        return Arrays.copyOfRange(out.toByteArray(), offset, offset + read.getTIFFField(279).getAsInt(0));
    }

    /**
     * The direct flag adds one element before the extent; only directCellArray asks for it.
     */
    static ParseCgmBuilder begin(boolean direct) {
        ParseCgmBuilder b = new ParseCgmBuilder();
        b.string("raster").end(0, 1).word(3).end(1, 1).string("p1").end(0, 3);
        if (direct) {
            b.word(1).end(2, 2);
        }
        // The builder is returned open, so callers append the picture body and then close picture
        // and metafile themselves.
        return b.point(0, 0).point(400, 300).end(2, 6).end(0, 4);
    }

    /**
     * Maps VDC to PNG pixels: twice the coordinate, with y counted down from 600; for example (45,
     * 255) reads PNG pixel (90, 90).
     */
    static int pixel(BufferedImage png, int x, int y) {
        return png.getRGB(2 * x, 600 - 2 * y) & 0xffffff;
    }

    /**
     * Colour table 0 white, 1 black, 2 red, 3 green, 4 blue. A 3x2 indexed cell array (rows padded
     * to 16 bits); two 8x8 bitmap tiles of 10 VDC cells, checkered in red and green; one 64x32 T.6
     * bitonal tile of 2 VDC cells holding a black bar.
     */
    @Test
    public void indexedCellArrayAndTiles() throws Exception {
        ParseCgmBuilder b = begin(false);
        b.bytes(0, 255, 255, 255, 0, 0, 0, 255, 0, 0, 0, 160, 0, 0, 0, 255).end(5, 34);
        // Indices 2 3 4 and 4 2 3 fill the two rows, and the 0 after the first row pads it to an
        // even byte count.
        b.point(20, 280).point(170, 180).point(170, 280).word(3).word(2).word(8).word(1).bytes(2, 3, 4, 0, 4, 2, 3).end(4, 9);
        b.point(200, 280).word(0).word(3).word(2).word(1).word(8).word(8).real(0.1).real(0.1).word(0).word(0).word(16).word(8).end(0, 19);
        for (int tile = 0; tile < 2; tile++) {
            b.word(5).word(0).word(8).bytes(0);
            for (int cell = 0; cell < 64; cell++) {
                // Tile 0 puts red (2) where column + row is even and white (0) elsewhere; tile 1
                // puts green (3) where column + row is odd, so the checkers continue across the
                // tile border.
                b.bytes((cell % 8 + cell / 8 + tile) % 2 == 0 ? 2 + tile : 0);
            }
            b.end(4, 29);
        }
        b.end(0, 20);
        BufferedImage bitonal = new BufferedImage(64, 32, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = bitonal.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 64, 32);
        g.setColor(Color.black);
        // The black bar covers pixels 4..33 across and 4..13 down.
        g.fillRect(4, 4, 30, 10);
        g.dispose();
        b.point(20, 150).word(0).word(3).word(1).word(1).word(64).word(32).real(0.5).real(0.5).word(0).word(0).word(64).word(32).end(0, 19);
        b.word(2).word(0).bytes(0, 1, 0);
        for (byte x : t6(bitonal)) {
            b.bytes(x & 255);
        }
        byte[] cgm = b.end(4, 28).end(0, 20).end(0, 5).end(0, 2).toByteArray();

        BufferedImage png = toPng(cgm);
        int[][] cells = {{RED, GREEN, BLUE}, {BLUE, RED, GREEN}};
        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 3; column++) {
                // The cells are 50 VDC wide from x 20 and 50 high from y 280, so column centres
                // lie at x 45, 95 and 145 and row centres at y 255 and 205.
                assertEquals(cells[row][column], pixel(png, 45 + 50 * column, 255 - 50 * row));
            }
        }
        // Tile cells are 10 VDC, from x 200 and from y 280 downward: (205, 275) is tile 0 cell (0,
        // 0), red; (285, 275) is tile 1 cell (0, 0), white; (295, 275) is tile 1 column 1, green;
        // (355, 275) is tile 1 column 7, green; (215, 205) is tile 0 column 1 row 7, red.
        assertEquals(RED, pixel(png, 205, 275));
        assertEquals(WHITE, pixel(png, 285, 275));
        assertEquals(GREEN, pixel(png, 295, 275));
        assertEquals(GREEN, pixel(png, 355, 275));
        assertEquals(RED, pixel(png, 215, 205));
        // With 2 VDC per pixel from (20, 150), (59, 131) is pixel (19, 9), inside the bar and
        // black, and (95, 145) is pixel (37, 2), above the bar and white.
        assertEquals(0, pixel(png, 59, 131));
        assertEquals(WHITE, pixel(png, 95, 145));
        String pdf = toPdf(cgm);
        // Four images: the cell array, the two bitmap tiles and the bitonal tile, of which only
        // the last stays CCITT data.
        assertEquals(4, count(pdf, "/Subtype\\s*/Image\\b"));
        assertEquals(1, count(pdf, "/CCITTFaxDecode"));
        assertEquals(4, count(toPs(cgm), "colorimage"));
    }

    /** A 2x2 cell array of 8-bit RGB colours. */
    @Test
    public void directCellArray() throws Exception {
        // The corners (50,250), (350,50) and (350,250) give 150 x 100 VDC cells: red and green in
        // the top row, blue and yellow below.
        byte[] cgm = begin(true).point(50, 250).point(350, 50).point(350, 250).word(2).word(2).word(8).word(1)
                .bytes(255, 0, 0, 0, 255, 0, 0, 0, 255, 255, 255, 0).end(4, 9).end(0, 5).end(0, 2).toByteArray();
        BufferedImage png = toPng(cgm);
        // Cell centres lie at x 125 and 275 and at y 200 and 100.
        assertEquals(RED, pixel(png, 125, 200));
        assertEquals(0x00ff00, pixel(png, 275, 200));
        assertEquals(BLUE, pixel(png, 125, 100));
        assertEquals(0xffff00, pixel(png, 275, 100));
        assertEquals(1, count(toPdf(cgm), "/Subtype\\s*/Image\\b"));
        assertEquals(1, count(toPs(cgm), "colorimage"));
    }
}
