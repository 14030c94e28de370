/*
 * Sets the marker size on the current figure. The value is read as a VDC when the markerSize
 * scaling mode is ABS and as a real otherwise, and is stored in that ScaleState. Valid only in
 * readState 7.
 */
package app.draw;

import java.io.IOException;

public class MarkerSizeCommand extends AttributeBase {

  public MarkerSizeCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "MARKER SIZE";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    VectorFigure f = context.picture.currentFigure;
    if (f.attributes.markerSize.getMode() == ScalingMode.ABS) {
      f.attributes.markerSize.setValue(context.parser.readVdc());
    } else {
      f.attributes.markerSize.setValue(context.parser.readReal());
    }
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 7);
  }

  @Override
  public void reset() {
  }
}
