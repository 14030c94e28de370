/*
 * Reads the metafile version integer into the picture and rejects any value outside 1 to 4 with
 * UnsupportedVersionException.
 */
package app.draw;

import java.io.IOException;

public class MetafileVersionElement extends MetafileDescriptorBase {

    public MetafileVersionElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "METAFILE VERSION";
    }


    @Override
    public void execute() throws InvalidParameterException,
                                 OutOfCgmElementException,
                                 MandatoryParameterException,
                                 UnsupportedVersionException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        context.picture.metafileVersion = context.parser.readInteger();
        // The out-of-range value is already stored on the picture when the exception is thrown;
        // for example, a version of 5 stays in metafileVersion.
        if (context.picture.metafileVersion < 1 ||
                context.picture.metafileVersion > 4)
            throw new
                    UnsupportedVersionException(context.picture.metafileVersion);
    }

    @Override
    public boolean isApplicable() {
        // Once a nonzero version has been stored, metafileVersion is no longer 0, so any later
        // version element is rejected.
        return context.readState == 2 &&
                context.picture.metafileVersion == 0;
    }

    @Override
    public void reset() {
    }


}
