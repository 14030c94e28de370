package app.draw;

import java.io.IOException;

/**
 * Picture descriptor element: ABSTRACT or METRIC, then the millimetres per VDC unit.
 */
public class ScalingModeElement extends PictureDescriptorBase {

    public ScalingModeElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SCALING MODE";
    }

    @Override
    public void execute() throws InvalidParameterException,
                                 OutOfCgmElementException,
                                 MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        CurveStyle attributes = context.picture.currentFigure.attributes;
        attributes.mode = context.parser.readScalingMode();
        // The binary encoding always writes the metric scaling factor as a 32-bit float.
        attributes.scaleFactor = context.parser instanceof BinaryElementReader
                ? ((BinaryElementReader) context.parser).readFloat32() : context.parser.readReal();
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 6 || context.readState == 3;
    }

    @Override
    public void reset() {
    }
}
