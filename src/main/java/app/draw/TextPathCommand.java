/*
 * Stores the text path parsed by readTextPath in the current figure's attributes. Unlike most
 * attribute commands here, it is accepted only in readState 7, and readState is left unchanged.
 */
package app.draw;

import java.io.IOException;

public class TextPathCommand extends AttributeBase {

  public TextPathCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "TEXT PATH";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    context.picture.currentFigure.attributes.textPath = context.parser.readTextPath();
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 7);
  }

  @Override
  public void reset() {
  }
}
