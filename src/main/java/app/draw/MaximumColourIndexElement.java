/*
 * The value read with readColourIndex(0) is kept in the colourCount field and overwrites any
 * earlier value. Despite the field's name, the stored number is the index exactly as read, with no
 * adjustment.
 */
package app.draw;

import java.io.IOException;

/**
 * Stores the value from readColourIndex(0) as the picture's maximum colour index. The element is
 * accepted only in readState 2.
 */
public class MaximumColourIndexElement extends MetafileDescriptorBase {

    public MaximumColourIndexElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "MAXIMUM COLOUR INDEX";
    }


    @Override
    public void execute() throws InvalidParameterException,
                                 OutOfCgmElementException,
                                 MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        // Nothing here checks the value against a range, and any exception from the read passes
        // straight to the caller.
        context.picture.colourCount = context.parser.readColourIndex(0);
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 2;
    }

    @Override
    public void reset() {
    }
}
