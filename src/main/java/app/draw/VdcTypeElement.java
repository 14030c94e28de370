/*
 * The VDC type is passed to picture.setVdcType instead of being assigned to a field, so any work
 * that depends on the type happens inside that setter, and reset has nothing to clear.
 */
package app.draw;

import java.io.IOException;

/**
 * Passes the result of readVdcType to picture.setVdcType. The element is accepted only in
 * readState 2.
 */
public class VdcTypeElement extends MetafileDescriptorBase {

    public VdcTypeElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "VDC TYPE";
    }


    @Override
    public void execute() throws InvalidParameterException,
                                 OutOfCgmElementException,
                                 MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        // Any exception from readVdcType stops execute before setVdcType is called, so the
        // picture's previous VDC type stays in effect.
        context.picture.setVdcType(context.parser.readVdcType());
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 2;
    }

    @Override
    public void reset() {
    }
}
