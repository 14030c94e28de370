/*
 * Reads the colour model parameter of the metafile descriptor as an index and stores it on the
 * document being built; the element is accepted only while the reader is in state 2.
 */
package app.draw;

import java.io.IOException;

/**
 * Metafile descriptor element: 1 RGB, 2 CIELAB, 3 CIELUV, 4 CMYK, 5 RGB-related.
 */
public class ColourModelElement extends MetafileDescriptorBase {

    public ColourModelElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "COLOUR MODEL";
    }

    @Override
    public void execute() throws InvalidParameterException,
                                 OutOfCgmElementException,
                                 MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        // The index is stored as read, replacing the document's default of 1.
        context.picture.colourModel = context.parser.readIndex();
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 2;
    }

    @Override
    public void reset() {
    }
}
