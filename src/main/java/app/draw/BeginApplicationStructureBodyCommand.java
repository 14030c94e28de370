/*
 * Handles BEGIN APPLICATION STRUCTURE BODY: execute() reads no parameters and lets finishElement
 * skip the rest of the element. The element is accepted only in readState 9, which BEGIN
 * APPLICATION STRUCTURE sets, and reset() moves to 10.
 */
package app.draw;

import java.io.IOException;

public class BeginApplicationStructureBodyCommand extends DelimiterBase {

  public BeginApplicationStructureBodyCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "BEGIN APPLICATION STRUCTURE BODY";
  }

  @Override
  public void execute() throws OutOfCgmElementException, MandatoryParameterException, EndOfFileException, IOException {
    context.parser.finishElement();
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 9);
  }

  @Override
  public void reset() {
    context.readState = 10;
  }
}
