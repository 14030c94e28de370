/*
 * Stores the marker type index read from the element in the current figure's attributes. Accepted
 * only in readState 7; readState is left unchanged.
 */
package app.draw;

import java.io.IOException;

public class MarkerTypeCommand extends AttributeBase {

  public MarkerTypeCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "MARKER TYPE";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    context.picture.currentFigure.attributes.markerType = context.parser.readIndex();
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 7);
  }

  @Override
  public void reset() {
  }
}
