/*
 * Starts a figure by clearing the current figure's path collector and skipping the element's
 * remaining data. It moves readState to 11, the state in which NEW REGION and LINE/EDGE WIDTH are
 * accepted.
 */
package app.draw;

import java.io.IOException;

public class BeginFigureCommand extends DelimiterBase {

  public BeginFigureCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "BEGIN FIGURE";
  }

  @Override
  public void execute() throws OutOfCgmElementException, MandatoryParameterException, EndOfFileException, IOException {
    context.picture.currentFigure.pathCollector.reset();
    context.parser.finishElement();
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 7 ||
        context.readState == 4 ||
        context.readState == 5 ||
        context.readState == 8 ||
        context.readState == 10);
  }

  @Override
  public void reset() {
    context.readState = 11;
  }
}
