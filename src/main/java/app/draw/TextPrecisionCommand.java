/*
 * Stores the text precision parsed by readTextPrecision in the current figure's attributes.
 * Accepted in readState 3, 4, 5, 7, 8, 10 or 12, the same set TEXT FONT INDEX accepts; reset()
 * leaves readState unchanged.
 */
package app.draw;

import java.io.IOException;

public class TextPrecisionCommand extends AttributeBase {

  public TextPrecisionCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "TEXT PRECISION";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    context.picture.currentFigure.attributes.textPrecision = context.parser.readTextPrecision();
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 7 ||
        context.readState == 3 ||
        context.readState == 4 ||
        context.readState == 5 ||
        context.readState == 8 ||
        context.readState == 10 ||
        context.readState == 12);
  }

  @Override
  public void reset() {
  }
}
