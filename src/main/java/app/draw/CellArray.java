/*
 * Reads a cell array into an ARGB image and adds it to the current figure as an ImageElement
 * placed by three corner points. The array is a grid of sizeX by sizeY colour cells. With a binary
 * reader, a flag chooses run-length decoding. Otherwise cells come either as packed bits, when the
 * precision is one and colours are indexed, or as one colour per cell. Rows from a binary reader
 * are always aligned to a byte boundary before they are read.
 */
package app.draw;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class CellArray extends PrimitiveBase {

    public CellArray(CgmReader parser) {
        super(parser);
    }

    @Override
    public String getName() {
        return "CELL ARRAY";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, ColourIndexException, EndOfFileException, IOException {
        VectorFigure figure = context.picture.currentFigure;
        Point2D.Double p1 = context.parser.readPoint();
        Point2D.Double p2 = context.parser.readPoint();
        Point2D.Double p3 = context.parser.readPoint();
        int sizeX = context.parser.readInteger();
        int sizeY = context.parser.readInteger();
        // This precision is passed to every readColour call in the element.
        int localColourPrecision = context.parser.readInteger();
        BufferedImage img = new BufferedImage(sizeX, sizeY, BufferedImage.TYPE_INT_ARGB);
        // Because && short-circuits, readEnum is reached only for a binary reader, so a text
        // reader never consumes this flag. A nonzero flag falls through to the later paths with
        // the flag already read.
        if ((context.parser instanceof BinaryElementReader)
                && (((BinaryElementReader) context.parser).readEnum() == 0)) {
            BinaryElementReader binaryReader = ((BinaryElementReader) context.parser);
            for (int y = 0; y < sizeY; y++) {
                int seqCnt = 0;
                DirectColour curCol = null;
                binaryReader.alignToByte();
                for (int x = 0; x < sizeX; x++) {
                    // This is a while rather than an if, so runs with a count of zero are read and
                    // skipped until a positive count arrives.
                    while (seqCnt <= 0) {
                        seqCnt = binaryReader.readInteger();
                        curCol = binaryReader.readColour(localColourPrecision);
                    }
                    img.setRGB(x, y, curCol.toColor().getRGB());
                    seqCnt--;
                }
            }
            figure.addElement(new ImageElement(p1, p2, p3, sizeX, sizeY, img));
            // This path returns here and does not reach finishElement below.
            return;
        }
        // In the bitmap case each cell is one bit: 0 is painted with colour table entry 0 and 1
        // with entry 1.
        if ((localColourPrecision == 1) && (figure.attributes.colourSelectionMode == ColourSelectionMode.INDEXED)) {
            DirectColour bcol = figure.attributes.colourTable.getColour(0);
            DirectColour wcol = figure.attributes.colourTable.getColour(1);
            for (int y = 0; y < sizeY; y++) {
                if (context.parser instanceof BinaryElementReader) {
                    ((BinaryElementReader) context.parser).alignToByte();
                }
                // A row is (sizeX+7)>>3 bytes, read most significant bit first; sizeX 9 uses two
                // bytes, and the second supplies only one bit.
                byte[] chunk = context.parser.readBytesOf((sizeX + 7) >> 3);
                int chunkPos = 0;
                int bitInChunkCursor = 0;
                byte curBitChunk = 0;
                for (int x = 0; x < sizeX; x++) {
                    if (bitInChunkCursor == 0) {
                        curBitChunk = chunk[chunkPos++];
                        bitInChunkCursor = 0x80;
                    }
                    boolean bit = (curBitChunk & (bitInChunkCursor)) != 0;
                    bitInChunkCursor >>= 1;
                    img.setRGB(x, y, (bit ? wcol : bcol).toColor().getRGB());
                }
            }
        } else {
            // In every other case each cell carries its own colour at the local precision.
            for (int y = 0; y < sizeY; y++) {
                if (context.parser instanceof BinaryElementReader) {
                    ((BinaryElementReader) context.parser).alignToByte();
                }
                for (int x = 0; x < sizeX; x++) {
                    img.setRGB(x, y, context.parser.readColour(localColourPrecision).toColor().getRGB());
                }
            }
        }
        context.parser.finishElement();
        figure.addElement(new ImageElement(p1, p2, p3, sizeX, sizeY, img));
    }

    @Override
    public boolean isApplicable() {
        return (context.readState == 7)
                || (context.readState == 4)
                || (context.readState == 5)
                || (context.readState == 8)
                || (context.readState == 10);
    }

    @Override
    public void reset() {
    }
}
