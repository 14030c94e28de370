/*
 * Reads one string and stores it as the picture's description, replacing any earlier one. The
 * element is accepted only in readState 2, and reset does nothing.
 */
package app.draw;

import java.io.IOException;

public class MetafileDescriptionElement extends MetafileDescriptorBase {

    public MetafileDescriptionElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "METAFILE DESCRIPTION";
    }


    @Override
    public void execute() throws OutOfCgmElementException,
                                 MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        context.picture.description = context.parser.readString();
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 2;
    }

    @Override
    public void reset() {
    }
}
