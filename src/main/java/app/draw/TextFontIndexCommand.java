/*
 * Reads the text font index into the current figure's attributes and checks it against the
 * document's font list. Accepted in readState 3, 4, 5, 7, 8, 10 or 12.
 */
package app.draw;

import java.io.IOException;

public class TextFontIndexCommand extends AttributeBase {

  public TextFontIndexCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "TEXT FONT INDEX";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    VectorFigure f = context.picture.currentFigure;
    f.attributes.textFontIndex = context.parser.readIndex();
    // Indexes are 1-based: with three fonts listed, 1 to 3 pass, and 0 or 4 throw an
    // InvalidParameterException.
    if (context.picture.fontList.size() < f.attributes.textFontIndex ||
        f.attributes.textFontIndex <= 0) {
      throw new InvalidParameterException("Font Index",f.attributes.textFontIndex);
    }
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
