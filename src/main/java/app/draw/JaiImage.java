/*
 * Wraps one page of a TIFF file as a RenderedImage. The constructor reads only the page's tags and
 * derives imageType and compression; pixels are decoded once, by the first call that needs them,
 * and then cached. Width and height come from the reader without decoding when possible.
 * readRegion decodes its own clipped, subsampled part apart from the cache.
 */
package app.draw;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;

/**
 * One page of a TIFF file. The pixels are decoded on first use; imageType and compression come
 * from the page's tags (imageType: 0 bilevel, 1 4-bit gray, 2 gray, 3 gray with alpha, 4 palette,
 * 5 RGB, 6 RGBA, 7 YCbCr, 8 other; compression: the TIFF Compression tag).
 */
public class JaiImage implements RenderedImage {
    int imageType;
    int compression;
    private final ImageReader reader;
    private final int page;
    /**
     * Null until image() decodes the page; after that it answers every pixel and property query.
     */
    private BufferedImage image;

    /**
     * Reads the tags of page pageIndex; the stream is shared by all pages of the file.
     */
    public JaiImage(BaseInputStream input, Duplicable param, int pageIndex) throws IOException {
        reader = TiffHeaderReader.readerFor(input);
        page = pageIndex;
        TIFFDirectory tags = TIFFDirectory.createFromMetadata(reader.getImageMetadata(page));
        // Missing fields fall back to the defaults passed to tag: compression 1, samples 1, bits
        // 1, and -1 for the switch value, which lands in default and gives 8.
        compression = tag(tags, 259, 1);
        int samples = tag(tags, 277, 1), bits = tag(tags, 258, 1);
        switch (tag(tags, 262, -1)) {
            // For example, samples 1 and bits 4 gives 1, samples 1 and bits 8 gives 2, samples 2
            // gives 3 whatever bits is, and samples 3 gives 8.
            case 0: case 1: imageType = samples == 2 ? 3 : samples != 1 ? 8 : bits == 1 ? 0 : bits == 4 ? 1 : 2; break;
            case 2: imageType = samples == 3 ? 5 : samples == 4 ? 6 : 8; break;
            case 3: imageType = 4; break;
            case 6: imageType = 7; break;
            default: imageType = 8;
        }
    }

    private static int tag(TIFFDirectory tags, int number, int missing) {
        TIFFField field = tags.getTIFFField(number);
        // Only the first value of the field is read.
        return field == null ? missing : field.getAsInt(0);
    }

    private BufferedImage image() {
        try {
            if (image == null) image = reader.read(page);
            return image;
        } catch (IOException e) {
            // Wrapped unchecked because the RenderedImage methods that call image() cannot declare
            // IOException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the pixel rectangle source, subsampled by about 1/scale, and scales it to the size of
     * target. The result has one band holding one ARGB value per pixel.
     */
    public Raster readRegion(Rectangle source, Rectangle target, double scale) throws IOException {
        ImageReadParam param = reader.getDefaultReadParam();
        // The request is clipped to the page, so a source lying partly outside reads only its
        // inside part.
        param.setSourceRegion(source.intersection(new Rectangle(getWidth(), getHeight())));
        // The cast floors the step: scale 0.25 gives 4, 0.3 gives 3, and a scale of magnitude 1 or
        // more gives 1, so no subsampling.
        int step = Math.max(1, (int) (1 / Math.abs(scale)));
        param.setSourceSubsampling(step, step, 0, 0);
        Image region = reader.read(page, param).getScaledInstance(target.width, target.height, Image.SCALE_SMOOTH);
        BufferedImage scaled = new BufferedImage(target.width, target.height, BufferedImage.TYPE_INT_ARGB);
        scaled.getGraphics().drawImage(region, 0, 0, null);
        // Each int packs one pixel's alpha, red, green and blue, target.width pixels per row; the
        // raster uses them as its single band with scanline stride target.width.
        int[] argb = scaled.getRGB(0, 0, target.width, target.height, null, 0, target.width);
        return Raster.createBandedRaster(new DataBufferInt(argb, argb.length), target.width, target.height,
                                         target.width, new int[] {0}, new int[] {0}, null);
    }

    public int getWidth() {
        try {
            return image != null ? image.getWidth() : reader.getWidth(page);
        } catch (IOException e) {
            // If the reader cannot report the size, the whole page is decoded and cached instead.
            return image().getWidth();
        }
    }

    public int getHeight() {
        try {
            return image != null ? image.getHeight() : reader.getHeight(page);
        } catch (IOException e) {
            return image().getHeight();
        }
    }

    public Vector<RenderedImage> getSources() { return null; }
    public Object getProperty(String name) { return image().getProperty(name); }
    public String[] getPropertyNames() { return image().getPropertyNames(); }
    public ColorModel getColorModel() { return image().getColorModel(); }
    public SampleModel getSampleModel() { return image().getSampleModel(); }
    public int getMinX() { return 0; }
    public int getMinY() { return 0; }
    public int getNumXTiles() { return 1; }
    public int getNumYTiles() { return 1; }
    public int getMinTileX() { return 0; }
    public int getMinTileY() { return 0; }
    /**
     * Tile size equals image size, matching the single tile declared above.
     */
    public int getTileWidth() { return getWidth(); }
    public int getTileHeight() { return getHeight(); }
    public int getTileGridXOffset() { return 0; }
    public int getTileGridYOffset() { return 0; }
    public Raster getTile(int x, int y) { return image().getTile(x, y); }
    public Raster getData() { return image().getData(); }
    public Raster getData(Rectangle rectangle) { return image().getData(rectangle); }
    public WritableRaster copyData(WritableRaster raster) { return image().copyData(raster); }
}
