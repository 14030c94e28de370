/*
 * Handles VDC REAL PRECISION by leaving the reading of the precision to the parser's
 * readVdcRealPrecision; the command keeps no result and stores nothing on the figure. Accepted in
 * readState 3, 4, 5, 7, 8 or 10; readState is left unchanged.
 */
package app.draw;

import java.io.IOException;

public class VdcRealPrecisionCommand extends ControlBase {

  public VdcRealPrecisionCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "VDC REAL PRECISION";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    context.parser.readVdcRealPrecision();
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
