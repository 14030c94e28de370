/*
 * Reads an index and stores it as the current figure's symbol library index, replacing the
 * previous one. Accepted in readState 3, 4, 5, 7, 8 or 10; readState is not changed.
 */
package app.draw;

import java.io.IOException;

public class SymbolLibraryIndexCommand extends AttributeBase {

  public SymbolLibraryIndexCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "SYMBOL LIBRARY INDEX";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    context.picture.currentFigure.attributes.symbolLibraryIndex = context.parser.readIndex();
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
