/*
 * Reads the colour selection mode and stores it on the attributes of the current figure, so it
 * belongs to the picture being built rather than the whole document; it is accepted in reader
 * states 3 and 6.
 */
package app.draw;

import java.io.IOException;

/**
 * Picture descriptor element: colours are read as table indexes (INDEXED) or inline (DIRECT).
 */
public class ColourSelectionModeElement extends PictureDescriptorBase {

    public ColourSelectionModeElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "COLOUR SELECTION MODE";
    }

    @Override
    public void execute() throws InvalidParameterException,
                                 OutOfCgmElementException,
                                 MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        // currentFigure is the picture most recently pushed by pushChild, or the root figure
        // before any push.
        context.picture.currentFigure.attributes.colourSelectionMode = context.parser.readColourSelectionMode();
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 6 || context.readState == 3;
    }

    @Override
    public void reset() {
    }
}
