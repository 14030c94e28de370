/*
 * Sets LINE WIDTH (kind 1) or EDGE WIDTH (kind 4) on the current figure. execute() picks the
 * matching ScaleState from the attributes, reads an absolute VDC value when its mode is ABS and a
 * real otherwise, stores it, then hands the state and the kind to setScale.
 */
package app.draw;

import java.io.IOException;

public class LineEdgeWidthCommand extends AttributeBase {

  int kind;

  public LineEdgeWidthCommand(CgmReader context, int kind) {
    super(context);
    this.kind = kind;
  }

  @Override
  public String getName() {
    switch (kind) {
      case 1: return "LINE WIDTH";
      case 4: return "EDGE WIDTH";
      default: return null;
    }
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    VectorFigure f = context.picture.currentFigure;
    ScaleState ss = null;
    switch (kind) {
      case 1: ss = f.attributes.lineWidth; break;
      case 4: ss = f.attributes.edgeWidth; break;
    }
    // The scaling mode decides the parameter's type, so it is taken from the state before the
    // value is read.
    if (ss.getMode() == ScalingMode.ABS) {
      ss.setValue(context.parser.readVdc());
    } else {
      ss.setValue(context.parser.readReal());
    }
    f.attributes.setScale(ss, kind);
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 7 ||
        context.readState == 3 ||
        context.readState == 4 ||
        context.readState == 5 ||
        context.readState == 8 ||
        context.readState == 10 ||
        context.readState == 11);
  }

  @Override
  public void reset() {
  }
}
