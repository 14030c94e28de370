/*
 * Stores the restricted text type index from the element in the current figure's attributes,
 * overwriting any previous value. Accepted in readState 3, 4, 5, 7, 8 or 10; reset() leaves
 * readState unchanged.
 */
package app.draw;

import java.io.IOException;

public class RestrictedTextTypeCommand extends AttributeBase {

  public RestrictedTextTypeCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "RESTRICTED TEXT TYPE";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    context.picture.currentFigure.attributes.restrictedTextType = context.parser.readIndex();
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 7 ||
        context.readState == 4 ||
        context.readState == 5 ||
        context.readState == 8 ||
        context.readState == 10 ||
        context.readState == 3);
  }

  @Override
  public void reset() {
  }
}
