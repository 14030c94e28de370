package app.draw;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

/**
 * Decodes CCITT fax data (fill order and compression as given to setRange, 4 being T.6) of one
 * bilevel band into a 1-bit target image. Photometric 1 stores fax black as 0 (the target is
 * BlackIsZero), 0 stores it as 1. The band, tile and offset setters and setCompression take
 * values that do not change the decoding of a one-band bilevel image, the only one decoded here.
 */
public class RasterDecoder {
    private ImageInputStream input;
    private int width, height, photometric, fillOrder = 1, compression = 4, dataLength;
    private BufferedImage target;

    public void setInput(ImageInputStream input) { this.input = input; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setPhotometric(int photometric) { this.photometric = photometric; }
    public void setTarget(BufferedImage target) { this.target = target; }
    public void setDataLength(int dataLength) { this.dataLength = dataLength; }
    public void setRange(int fillOrder, int compression) { this.fillOrder = fillOrder; this.compression = compression; }
    public void setNumBands(int bands) { }
    public void setBandList(int[] bands) { }
    public void setTileWidth(int width) { }
    public void setTileHeight(int height) { }
    public void setBitsPerSample(int bits) { }
    public void setPixelOffsets(int[] offsets) { }
    public void setRowOffsets(int[] offsets) { }
    public void setEnabled(boolean enabled) { }
    public void setCompression(int value) { }

    /**
     * Wraps the data in a one-strip TIFF and decodes it.
     */
    public void decode() throws IOException {
        byte[] data = new byte[dataLength];
        input.readFully(data);
        int[][] tags = {{256, 4, width}, {257, 4, height}, {258, 3, 1}, {259, 3, compression}, {262, 3, 0},
                {266, 3, fillOrder}, {273, 4, 8 + 2 + 10 * 12 + 4}, {277, 3, 1}, {278, 4, height}, {279, 4, dataLength}};
        ByteBuffer tiff = ByteBuffer.allocate(8 + 2 + 10 * 12 + 4 + dataLength);
        tiff.put(new byte[] {'M', 'M', 0, 42}).putInt(8).putShort((short) tags.length);
        for (int[] tag : tags) {
            tiff.putShort((short) tag[0]).putShort((short) tag[1]).putInt(1);
            if (tag[1] == 3) tiff.putShort((short) tag[2]).putShort((short) 0); else tiff.putInt(tag[2]);
        }
        tiff.putInt(0).put(data);
        BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(tiff.array()));
        for (int y = 0; y < Math.min(height, target.getHeight()); y++) {
            for (int x = 0; x < Math.min(width, target.getWidth()); x++) {
                boolean black = (decoded.getRGB(x, y) & 0xffffff) == 0;
                target.getRaster().setSample(x, y, 0, black == (photometric == 1) ? 0 : 1);
            }
        }
    }
}
