/*
 * Reads four VDC values in stream order into the current figure's four symbol orientation fields,
 * numbered in the order read. Accepted in readState 3, 4, 5, 7, 8 or 10.
 */
package app.draw;

import java.io.IOException;

public class SymbolOrientationCommand extends AttributeBase {

  public SymbolOrientationCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "SYMBOL ORIENTATION";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    VectorFigure f = context.picture.currentFigure;
    // The parser hands out parameters in sequence, so reordering these reads would swap the stored
    // values.
    f.attributes.symbolOrientation1 = context.parser.readVdc();
    f.attributes.symbolOrientation2 = context.parser.readVdc();
    f.attributes.symbolOrientation3 = context.parser.readVdc();
    f.attributes.symbolOrientation4 = context.parser.readVdc();
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 7 ||
        context.readState == 3 ||
        context.readState == 4 ||
        context.readState == 5 ||
        context.readState == 8 ||
        context.readState == 10);
  }

  @Override
  public void reset() {
  }
}
