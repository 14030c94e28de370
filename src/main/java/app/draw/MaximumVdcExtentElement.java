package app.draw;

import java.io.IOException;

/**
 * Reads two points and stores them in maxVdcStart and maxVdcEnd. The element is accepted only
 * in readState 2.
 */
public class MaximumVdcExtentElement extends MetafileDescriptorBase {

    public MaximumVdcExtentElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "MAXIMUM VDC EXTENT";
    }

    @Override
    public void execute() throws InvalidParameterException,
                                 OutOfCgmElementException,
                                 MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        // The stream order is fixed: the first point goes to maxVdcStart and the second to
        // maxVdcEnd.
        context.picture.maxVdcStart = context.parser.readPoint();
        context.picture.maxVdcEnd = context.parser.readPoint();
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 2;
    }

    @Override
    public void reset() {
    }
}
