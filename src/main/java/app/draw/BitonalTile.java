/*
 * Decodes one bitonal tile of raster data and adds it as an image to the figure's most recent
 * annotation element, whose columnStep and rowStep give the tile's width and height. execute reads
 * the header fields in a fixed order: compression mode, row padding, two colours, structured data.
 * It then switches on the mode to pick a decoding path, and every listed path ends with
 * annotation.addTile. A mode not listed in the switch consumes only the header and adds no tile.
 */
package app.draw;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageInputStream;

public class BitonalTile extends PrimitiveBase {

    public BitonalTile(CgmReader parser) {
        super(parser);
    }

    @Override
    public String getName() {
        return "BITONAL TILE";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, ColourIndexException, EndOfFileException, IOException {
        // Each read advances the parser, so these header reads must stay in this order.
        int compressMode = context.parser.readIndex();
        int rowPadding = context.parser.readInteger();
        // In the unpacked-bit branch, zeroColour paints 0 bits and oneColour paints 1 bits; the
        // other branches ignore both colours.
        DirectColour zeroColour = context.parser.readColour(0);
        DirectColour oneColour = context.parser.readColour(0);
        // The structured data is read only to move past it, and its value is discarded.
        context.parser.readStructuredData();
        // The tile size comes from this annotation, so an annotation must already be recorded on
        // the current figure when this element arrives.
        AnnotationElement annotation = context.picture.currentFigure.lastAnnotation;
        switch (compressMode) {
            case 2:
                byte[] data = context.parser.readBinary();
                RasterDecoder reader = new RasterDecoder();
                reader.setInput(new MemoryCacheImageInputStream(new ByteArrayInputStream(data)));
                reader.setNumBands(1);
                reader.setBandList(new int[]{1});
                // The decoded width is columnStep rounded up to a multiple of rowPadding:
                // columnStep 10 with padding 8 gives ((10+7)/8)*8 = 16. A padding of 0 skips the
                // rounding and so avoids division by zero.
                int w = (rowPadding == 0) ? annotation.columnStep : (((annotation.columnStep + (rowPadding - 1)) / rowPadding) * rowPadding);
                reader.setWidth(w);
                reader.setHeight(annotation.rowStep);
                reader.setTileWidth(w);
                reader.setTileHeight(annotation.rowStep);
                reader.setNumBands(1);
                reader.setBitsPerSample(1);
                reader.setPixelOffsets(new int[]{0});
                reader.setRowOffsets(new int[]{0});
                reader.setEnabled(true);
                reader.setPhotometric(1);
                reader.setCompression(1);
                // One-bit-per-pixel image that the decoder fills in place through setTarget.
                BufferedImage raster = new BufferedImage(w, annotation.rowStep, BufferedImage.TYPE_BYTE_BINARY);
                reader.setTarget(raster);
                reader.setDataLength(data.length);
                reader.setRange(1, 4);
                reader.decode();
                // Drops the padding columns so the tile matches columnStep, e.g. 16 decoded
                // columns are cropped back to 10.
                if (w > annotation.columnStep) {
                    raster = raster.getSubimage(0, 0, annotation.columnStep, annotation.rowStep);
                }
                annotation.addTile(raster);
                break;
            case 5:
                BufferedImage img = new BufferedImage(annotation.columnStep, annotation.rowStep, BufferedImage.TYPE_INT_ARGB);
                for (int y = 0; y < annotation.rowStep; y++) {
                    // Each row starts on a fresh byte: 10 columns need (10+7)>>3 = 2 bytes, and
                    // the last 6 bits of the second byte are ignored.
                    int chunkSize = (annotation.columnStep + 7) >> 3;
                    byte[] chunk = context.parser.readBytesOf(chunkSize);
                    int chunkPos = 0;
                    int bitInChunkCursor = 0;
                    byte curBitChunk = 0;
                    for (int x = 0; x < annotation.columnStep; x++) {
                        // Bits are taken most significant first: the mask starts at 0x80 and
                        // shifts right, so after eight pixels it reaches 0 and the next byte is
                        // loaded.
                        if (bitInChunkCursor == 0) {
                            curBitChunk = chunk[chunkPos++];
                            bitInChunkCursor = 0x80;
                        }
                        boolean bit = (curBitChunk & (bitInChunkCursor)) != 0;
                        bitInChunkCursor >>= 1;
                        img.setRGB(x, y, (bit ? oneColour : zeroColour).toColor().getRGB());
                    }
                }
                annotation.addTile(img);
                break;
            case 6:
                img = new BufferedImage(annotation.columnStep, annotation.rowStep, BufferedImage.TYPE_INT_ARGB);
                for (int y = 0; y < annotation.rowStep; y++) {
                    // Run-length rows read a count and a colour whenever the current run is used
                    // up. Resetting the count for each row means a run never carries into the next
                    // row.
                    int seqCnt = 0;
                    DirectColour curCol = null;
                    for (int x = 0; x < annotation.columnStep; x++) {
                        if (seqCnt <= 0) {
                            seqCnt = context.parser.readIndex();
                            curCol = context.parser.readColour(0);
                        }
                        img.setRGB(x, y, curCol.toColor().getRGB());
                        seqCnt--;
                    }
                }
                annotation.addTile(img);
                break;
            case 7:
                byte[] imageData = context.parser.readBinary();
                // The bytes go whole to ImageIO, which picks a reader from their content.
                annotation.addTile(ImageIO.read(new ByteArrayInputStream(imageData)));
                break;
            case 9:
                byte[] pngData = context.parser.readBinary();
                // The stored data lacks the 8-byte signature, so the buffer is 8 bytes longer and
                // the signature is copied in ahead of the data.
                byte[] inputArr = new byte[pngData.length + 8];
                // prepend the PNG signature
                System.arraycopy(TileElement.PNG_SIGNATURE, 0, inputArr, 0, 8);
                System.arraycopy(pngData, 0, inputArr, 8, pngData.length);
                annotation.addTile(ImageIO.read(new ByteArrayInputStream(inputArr)));
                break;
        }
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 12;
    }

    @Override
    public void reset() {
    }
}
