/*
 * Begins a picture body: takes the background colour from the current figure's colour table and
 * skips the element's remaining data. It moves readState from 6, which BEGIN PICTURE sets, to 7.
 */
package app.draw;

import java.io.IOException;

public class BeginPictureBodyCommand extends DelimiterBase {

  public BeginPictureBodyCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "BEGIN PICTURE BODY";
  }

  @Override
  public void execute() throws OutOfCgmElementException, MandatoryParameterException, ColourIndexException, EndOfFileException, IOException {
    VectorFigure f = context.picture.currentFigure;
    // The background is colour table entry 0, as BACKGROUND COLOUR left it.
    f.attributes.backgroundColour = f.attributes.colourTable.getColour(0).toColor();
    // No parameters are read; finishElement consumes whatever remains of the element.
    context.parser.finishElement();
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 6);
  }

  @Override
  public void reset() {
    context.readState = 7;
  }
}
