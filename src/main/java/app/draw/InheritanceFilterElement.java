package app.draw;

import java.io.IOException;

/**
 * Segment element: the last setting decides whether copied segments take their attributes from
 * the segment (STLIST) or from the copy (SEG).
 */
public class InheritanceFilterElement extends ElementCommand {

    public InheritanceFilterElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "INHERITANCE FILTER";
    }

    @Override
    public void execute() throws InvalidParameterException,
                                 OutOfCgmElementException,
                                 MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        context.parser.readInheritanceFilter(context.picture.currentFigure.attributes.revision);
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 7;
    }

    @Override
    public void reset() {
    }
}
