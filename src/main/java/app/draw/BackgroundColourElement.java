/*
 * Handles a picture descriptor element that reads one direct colour from the parser and stores it
 * in the current figure's colour table. It is accepted only while the reader's readState is 6, and
 * reset has nothing to clear.
 */
package app.draw;

import java.io.IOException;

public class BackgroundColourElement extends PictureDescriptorBase {

    public BackgroundColourElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "BACKGROUND COLOUR";
    }

    @Override
    public void execute() throws InvalidParameterException,
                                 OutOfCgmElementException,
                                 MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        // The colour always goes to slot 0 of the colour table and replaces whatever colour was
        // stored there before.
        context.picture.currentFigure.attributes
                .colourTable.setColour(0,
                context.parser.readDirectColour(0));
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 6;
    }

    @Override
    public void reset() {
    }
}
