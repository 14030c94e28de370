/*
 * Consumes the integer precision parameter from the stream when the element is dispatched. Any
 * effect on later integer reads lives inside the parser call rather than in this class, and reset
 * has nothing to clear.
 */
package app.draw;

import java.io.IOException;

/**
 * Descriptor element accepted only in readState 2. execute only calls parser.readIntegerPrecision
 * and stores nothing in the picture.
 */
public class IntegerPrecisionElement extends MetafileDescriptorBase {

    public IntegerPrecisionElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "INTEGER PRECISION";
    }

    @Override
    public void execute() throws InvalidParameterException,
                                 OutOfCgmElementException,
                                 MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        // Any return value is ignored, and each declared exception from the read passes to whoever
        // dispatched the element.
        context.parser.readIntegerPrecision();
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 2;
    }

    @Override
    public void reset() {
    }
}
