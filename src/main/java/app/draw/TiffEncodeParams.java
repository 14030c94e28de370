package app.draw;

/**
 * How ImageEncoderFactory writes a TIFF: the compression (TIFF Compression tag value, 4 is CCITT
 * Group 4) and the image size, which is written as one strip.
 */
public class TiffEncodeParams {
    int compression = 1;
    int width, height;

    public void setCompression(int compression) {
        this.compression = compression;
    }

    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
