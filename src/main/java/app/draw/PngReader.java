/*
 * Decodes a PNG image in the constructor through the ImageIO PNG reader and keeps the result, so
 * getData and getColorModel return the raster and colour model of that one decoded image.
 */
package app.draw;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Decodes a whole PNG image; throws an IOException when the data is not PNG.
 */
public class PngReader {
    private final BufferedImage image;

    public PngReader(InputStream input) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
        reader.setInput(new MemoryCacheImageInputStream(input));
        // Only the image at index 0 is read.
        image = reader.read(0);
        // The decoded image stays usable after the reader is disposed.
        reader.dispose();
    }

    public Raster getData() {
        return image.getRaster();
    }

    public ColorModel getColorModel() {
        return image.getColorModel();
    }
}
