/*
 * Begins a picture: pushes a new child onto the document, then reads the picture's label into
 * whatever is the current figure after the push. Accepted in readState 1 or 2, it moves to 6 for
 * BEGIN PICTURE BODY.
 */
package app.draw;

import java.io.IOException;

public class BeginPictureCommand extends DelimiterBase {

  public BeginPictureCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "BEGIN PICTURE";
  }

  @Override
  public void execute() throws OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException
  {
    context.picture.pushChild();
    context.picture.currentFigure.label = context.parser.readString();
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 2 || context.readState == 1);
  }

  @Override
  public void reset() {
    context.readState = 6;
  }
}
