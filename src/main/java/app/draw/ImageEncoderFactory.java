/*
 * Writes a BufferedImage through the first ImageIO writer registered for a format name. It adds a
 * rows-per-strip TIFF field from the TIFF parameters and, for one compression value, CCITT T.6
 * coding.
 */
package app.draw;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Image encoder: writes one image in a format to a stream.
 */
public class ImageEncoderFactory {
    private final String format;
    private final OutputStream out;
    private final TiffEncodeParams params;

    private ImageEncoderFactory(String format, OutputStream out, TiffEncodeParams params) {
        this.format = format;
        this.out = out;
        this.params = params;
    }

    /**
     * Only stores its arguments; nothing is checked or opened until encode runs.
     */
    public static ImageEncoderFactory createEncoder(String format, OutputStream out, TiffEncodeParams params) {
        return new ImageEncoderFactory(format, out, params);
    }

    /**
     * Writes the image as one strip. A 1-bit image is coded with its sample value 1 as fax black.
     */
    public void encode(BufferedImage image) throws IOException {
        // A 1-bit image gets a new two-entry gray palette over the same raster: index 0 is white
        // (255) and index 1 is black, so sample 1 is written as black whatever the source palette
        // was.
        if (image.getColorModel().getPixelSize() == 1) {
            byte[] grays = {(byte) 255, 0};
            image = new BufferedImage(new IndexColorModel(1, 2, grays, grays, grays), image.getRaster(), false, null);
        }
        // next() throws NoSuchElementException when no writer is registered for the format.
        ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
        ImageWriteParam writeParam = writer.getDefaultWriteParam();
        // Any other compression value keeps the writer's default compression mode.
        if (params.compression == 4) {
            writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            writeParam.setCompressionType("CCITT T.6");
        }
        // Starts from the writer's default metadata for this image type, so the added field sits
        // beside the fields the writer fills itself.
        TIFFDirectory tags = TIFFDirectory.createFromMetadata(
                writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), writeParam));
        tags.addTIFFField(new TIFFField(BaselineTIFFTagSet.getInstance().getTag(BaselineTIFFTagSet.TAG_ROWS_PER_STRIP),
                                        TIFFTag.TIFF_LONG, 1, new long[] {params.height}));
        MemoryCacheImageOutputStream stream = new MemoryCacheImageOutputStream(out);
        writer.setOutput(stream);
        writer.write(null, new IIOImage(image, null, tags.getAsMetadata()), writeParam);
        // Closing flushes the cached bytes to out, but per the ImageIO contract it leaves out open
        // for the caller.
        stream.close();
        writer.dispose();
    }
}
