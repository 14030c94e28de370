/*
 * Closes the current subpath of the figure's path collector and skips the element's remaining
 * data. Accepted in readState 11, which BEGIN FIGURE sets, or in readState 14.
 */
package app.draw;

import java.io.IOException;

public class NewRegionCommand extends ControlBase {

  public NewRegionCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "NEW REGION";
  }

  @Override
  public void execute() throws OutOfCgmElementException, MandatoryParameterException, EndOfFileException, IOException {
    context.picture.currentFigure.pathCollector.closeSubpath();
    context.parser.finishElement();
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 11 || context.readState == 14);
  }

  @Override
  public void reset() {
  }
}
