/*
 * Sets one of six colour attributes on the current figure, chosen by the kind given at
 * construction. The parameter is read as a colour index in INDEXED selection mode and as a direct
 * colour otherwise, and setColour receives the kind so it can pick the target.
 */
package app.draw;

import java.io.IOException;

public class ColourCommand extends AttributeBase {

  /**
   * As getName maps them: 1 line, 2 fill, 3 marker, 4 edge, 5 symbol and 6 text.
   */
  private int kind;

  public ColourCommand(CgmReader context, int kind) {
    super(context);
    this.kind = kind;
  }

  @Override
  public String getName() {
    switch (kind) {
      case 1: return "LINE COLOUR";
      case 2: return "FILL COLOUR";
      case 3: return "MARKER COLOUR";
      case 4: return "EDGE COLOUR";
      case 5: return "SYMBOL COLOUR";
      case 6: return "TEXT COLOUR";
      default: return null;
    }
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    VectorFigure f = context.picture.currentFigure;
    if (f.attributes.colourSelectionMode == ColourSelectionMode.INDEXED) {
      f.attributes.setColour(context.parser.readColourIndex(0),kind);
    } else {
      f.attributes.setColour(context.parser.readDirectColour(0),kind);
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
        context.readState == 6 ||
        (context.readState == 12 && (kind == 6)));
  }

  @Override
  public void reset() {
  }
}
