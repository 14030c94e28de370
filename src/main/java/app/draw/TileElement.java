/*
 * Decodes one tile of a tiled image and appends it to the current figure's last annotation, whose
 * columnStep and rowStep give the tile's width and height. The tile type selects the encoding: 5
 * reads one colour per pixel, 6 reads count-and-colour runs, 7 passes the binary data to ImageIO,
 * and 9 rebuilds an image stream from the structured-data chunks followed by the binary data. The
 * element is accepted only in readState 12.
 */
package app.draw;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

public class TileElement extends PrimitiveBase {
    /**
     * Fixed eight bytes written at the start of the stream that case 9 rebuilds.
     */
    static final byte[] PNG_SIGNATURE =
            new byte[]{-119, 80, 78, 71, 13, 10, 26, 10};

    public TileElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "TILE";
    }

    @Override
    public void execute()
            throws InvalidParameterException,
            OutOfCgmElementException,
            MandatoryParameterException,
            ExpectedException,
            ColourIndexException,
            EndOfFileException,
            IOException {


        int tileType = context.parser.readIndex();
        // The second integer is read only to move past it; its value is never used.
        context.parser.readInteger();

        // This integer is the colour precision that readColour uses for each pixel in types 5 and
        // 6.
        int localColourPrecision = context.parser.readInteger();
        // The structured data is always read, but only type 9 makes use of it.
        PairList parameters = context.parser.readStructuredData();

        // Types 5, 6, 7 and 9 need a non-null last annotation to add the tile to; any other type
        // touches nothing after the reads above.
        AnnotationElement annotation =
                context.picture.currentFigure.lastAnnotation;

        switch (tileType) {
            case 5:
                BufferedImage tile
                        = new BufferedImage(annotation.columnStep,
                        annotation.rowStep, BufferedImage.TYPE_INT_ARGB);
                for (int row = 0; row < annotation.rowStep; row++) {
                    for (int col = 0; col < annotation.columnStep; col++) {
                        DirectColour color
                                = context.parser.readColour(localColourPrecision);
                        tile.setRGB(col,
                                row,
                                color.toColor().getRGB());
                    }
                    // For binary readers, one extra byte is consumed after each row whose column
                    // count is odd; for example, 3 columns are followed by 1 byte, so the next row
                    // starts at the right position.
                    if (annotation.columnStep % 2 != 0
                            && context.parser instanceof BinaryElementReader)
                        ((BinaryElementReader) context.parser).readBytesOf(1);
                }
                annotation.addTile(tile);
                break;
            case 6: // run-length encoded rows: repeat count followed by a colour

                tile
                        = new BufferedImage(annotation.columnStep,
                        annotation.rowStep, BufferedImage.TYPE_INT_ARGB);
                for (int row = 0; row < annotation.rowStep; row++) {
                    int duplicateCount = 0;
                    DirectColour color = null;
                    for (int col = 0; col < annotation.columnStep; col++) {
                        // A new count and colour are read only once the current run is used up.
                        // For example, a count of 3 with red fills three columns before the next
                        // pair is read. A count of 0 or less still paints one pixel, and runs
                        // never carry across rows, because duplicateCount starts at 0 for every
                        // row.
                        if (duplicateCount <= 0) {
                            duplicateCount
                                    = context.parser.readIndex();
                            color = context.parser.readColour(localColourPrecision);
                        }
                        tile.setRGB(col,
                                row,
                                color.toColor().getRGB());
                        duplicateCount--;
                    }
                }
                annotation.addTile(tile);
                break;
            case 7:
                // ImageIO.read returns null when it cannot decode the data, and that null is
                // passed on to addTile.
                byte[] data = context.parser.readBinary();
                tile = ImageIO.read(new ByteArrayInputStream(data));
                annotation.addTile(tile);
                break;
            case 9: //"PNG"
                ByteArrayOutputStream binaryStream
                        = new ByteArrayOutputStream();
                // The stream is rebuilt in this order: the fixed signature, then the chunks
                // collected from the structured data, then the binary data exactly as read.
                binaryStream.write(PNG_SIGNATURE);
                binaryStream.write(collectPngChunks(parameters));
                data = context.parser.readBinary();
                binaryStream.write(data);
                tile = ImageIO.read(new ByteArrayInputStream(binaryStream
                        .toByteArray()));
                annotation.addTile(tile);
                break;
        }
    }

    /**
     * Concatenates, in list order, the chunks carried by items with code 20; items with any other
     * code are logged as errors and skipped.
     */
    private byte[] collectPngChunks(PairList parameters) {
        ByteArrayOutputStream srdBytes = new ByteArrayOutputStream();
        for (int i = 0; i < parameters.size(); i++) {
            ListItem item = parameters.get(i);
            switch (item.code) {
                case 20:
                    byte[] chunk = (byte[]) item.value;
                    // A chunk shorter than 12 bytes is dropped without any log message.
                    if (chunk.length < 12)
                        break;
                    // The first four bytes are read big-endian as the data length, and 12 is added
                    // for the length, type and CRC fields; for example, a length of 13 gives 25
                    // bytes to copy.
                    int chunkLength =
                            ByteBuffer.wrap(chunk, 0, 4).getInt() + 12;
                    // If the computed length is larger than the array, an error is logged and the
                    // chunk is dropped; bytes beyond chunkLength in a longer array are ignored.
                    if (chunkLength > chunk.length) {
                        context.logError("Unexpected png chunk length: " +
                                chunkLength);
                        break;
                    }
                    srdBytes.write(chunk, 0, chunkLength);
                    break;
                default:
                    context.logError("Unexpected SRD type: " + item.code);
                    break;
            }
        }
        return srdBytes.toByteArray();
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 12;
    }

    @Override
    public void reset() {
    }
}
