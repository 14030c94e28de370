/*
 * Sets the clip indicator on the current figure's attributes and records a ClipElement that pairs
 * it with the current clip rectangle, so the change takes effect at this point in the element
 * list. Valid only in readState 7.
 */
package app.draw;

import java.io.IOException;

public class ClipIndicatorCommand extends ControlBase {

  public ClipIndicatorCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "CLIP INDICATOR";
  }

  @Override
  public void execute() throws OutOfCgmElementException, MandatoryParameterException, ExpectedException, InvalidParameterException, EndOfFileException, IOException {
    VectorFigure f = context.picture.currentFigure;
    // OFF/ON: ON turns clipping on.
    f.attributes.clipIndicator = context.parser.readFlag();
    f.addElement(new ClipElement(f.attributes.clipRectangle, f.attributes.clipIndicator));
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 7);
  }

  @Override
  public void reset() {
  }

}
