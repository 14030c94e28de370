/*
 * Reads the symbol size, then a width and a height as VDC values, into the current figure's
 * attributes. Accepted in readState 3, 4, 5, 7, 8 or 10.
 */
package app.draw;

import java.io.IOException;

public class SymbolSizeCommand extends AttributeBase {

  public SymbolSizeCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "SYMBOL SIZE";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    VectorFigure f = context.picture.currentFigure;
    // The reads follow the stream order: size first, then width, then height.
    f.attributes.symbolSize = context.parser.readSymbolSize();
    f.attributes.symbolWidth = context.parser.readVdc();
    f.attributes.symbolHeight = context.parser.readVdc();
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
