/*
 * Reads the VDC EXTENT picture descriptor element: when the reader is in state 6 or 3, execute
 * reads two points from the parser and stores them as the extent of the picture's current figure.
 * There is no per-element state, so reset does nothing.
 */
package app.draw;

import java.io.IOException;

/**
 * Picture descriptor element: the two corners of the VDC extent, in the order written.
 */
public class VdcExtentElement extends PictureDescriptorBase {

    public VdcExtentElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "VDC EXTENT";
    }

    @Override
    public void execute() throws InvalidParameterException,
                                 OutOfCgmElementException,
                                 MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        VectorFigure f = context.picture.currentFigure;
        // Java evaluates arguments left to right, so the first point read from the stream becomes
        // the first corner passed to setExtent.
        f.attributes.setExtent(context.parser.readPoint(), context.parser.readPoint());
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 6 || context.readState == 3;
    }

    @Override
    public void reset() {
    }
}
