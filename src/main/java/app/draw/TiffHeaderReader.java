package app.draw;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Reads the directory structure of a TIFF file: the page count, and the position of the image
 * data of a one-strip page.
 */
public class TiffHeaderReader {
    private static InputStream lastInput;
    private static ImageReader lastReader;

    /**
     * The TIFF reader of a stream; every page of the stream is read through this one reader, which
     * keeps what it has read so that earlier pages can be read again. Only the last stream's
     * reader is kept here; the pages hold their own.
     */
    static synchronized ImageReader readerFor(InputStream input) {
        if (input != lastInput) {
            lastReader = ImageIO.getImageReadersByFormatName("tiff").next();
            lastReader.setInput(new MemoryCacheImageInputStream(input));
            lastInput = input;
        }
        return lastReader;
    }

    /**
     * Counts the pages (image directories) of a TIFF; throws an IOException when the data is not
     * TIFF.
     */
    public static int countPages(InputStream input) throws IOException {
        return readerFor(input).getNumImages(true);
    }

    /**
     * Reads the header and the first directory and skips to the start of the image data, so that
     * the data is what the stream has left. The page must have one strip stored after its
     * directory. Returns the offset of the data.
     */
    public static long read(InputStream input) throws IOException {
        DataInputStream data = new DataInputStream(input);
        boolean little = data.readUnsignedByte() == 'I';
        data.readUnsignedByte();
        if (number(data, little, 2) != 42) {
            throw new IOException("not a TIFF header");
        }
        long directory = number(data, little, 4);
        data.skipNBytes(directory - 8);
        int entries = (int) number(data, little, 2);
        long position = directory + 2 + 12 * entries, strip = -1;
        for (int i = 0; i < entries; i++) {
            int tag = (int) number(data, little, 2), type = (int) number(data, little, 2);
            long count = number(data, little, 4), value = number(data, little, type == 3 ? 2 : 4);
            data.skipNBytes(type == 3 ? 2 : 0);
            if (tag == 273 && count == 1) {
                strip = value;
            }
        }
        if (strip < position) {
            throw new IOException("no single strip after the directory");
        }
        data.skipNBytes(strip - position);
        return strip;
    }

    private static long number(DataInputStream data, boolean little, int size) throws IOException {
        long value = 0;
        for (int i = 0; i < size; i++) {
            long b = data.readUnsignedByte();
            value = little ? value | b << (8 * i) : value << 8 | b;
        }
        return value;
    }
}
