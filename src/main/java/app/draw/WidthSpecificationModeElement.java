/*
 * Reads one width-specification-mode parameter and stores it on the current figure's line width,
 * marker size or edge width setting, chosen by kind. The constructor fixes kind. getName and
 * execute branch on it the same way, so any kind other than 1 and 3 is handled as edge width.
 * execute writes into context.picture.currentFigure.attributes, so a figure must already be
 * current when it runs.
 */
package app.draw;

import java.io.IOException;

/**
 * Picture descriptor element for LINE WIDTH (kind 1), MARKER SIZE (kind 3) and EDGE WIDTH (kind 4)
 * SPECIFICATION MODE: how later widths and sizes are given (ABS, SCALED, FRACTIONAL, MM).
 */
public class WidthSpecificationModeElement extends PictureDescriptorBase {

    int kind;

    public WidthSpecificationModeElement(CgmReader context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public String getName() {
        switch (kind) {
            case 1: return "LINE WIDTH SPECIFICATION MODE";
            case 3: return "MARKER SIZE SPECIFICATION MODE";
            default: return "EDGE WIDTH SPECIFICATION MODE";
        }
    }

    @Override
    public void execute() throws InvalidParameterException,
                                 OutOfCgmElementException,
                                 MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        CurveStyle attributes = context.picture.currentFigure.attributes;
        switch (kind) {
            case 1:
                attributes.lineWidth.setMode(context.parser.readLineWidthMode(ScalingMode.LINE_WIDTH_MODE_NAME));
                break;
            case 3:
                attributes.markerSize.setMode(context.parser.readLineWidthMode(ScalingMode.MARKER_SIZE_MODE_NAME));
                break;
            default:
                attributes.edgeWidth.setMode(context.parser.readLineWidthMode(ScalingMode.EDGE_WIDTH_MODE_NAME));
        }
    }

    @Override
    public boolean isApplicable() {
        // The element is accepted only in reader states 6 and 3; in any other state it is reported
        // as not applicable.
        return context.readState == 6 || context.readState == 3;
    }

    /**
     * Nothing to clear here, because the chosen mode is kept in the figure's attributes and not in
     * this element.
     */
    @Override
    public void reset() {
    }
}
