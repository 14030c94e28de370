/*
 * Refers back to a tagged region. It reads a tag index and an element number, looks the tag up in
 * the current figure's tagMap, and appends a ShapeRef to that region carrying the element number.
 */
package app.draw;

import java.io.IOException;

public class ProtectionRegionIndicatorCommand extends ControlBase {

  public ProtectionRegionIndicatorCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "PROTECTION REGION INDICATOR";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    VectorFigure f = context.picture.currentFigure;
    int tagIndex = context.parser.readIndex();
    int elemNum = context.parser.readIndex();
    // Get the drawing figure for this index
    ClippedFigure region = (ClippedFigure)f.tagMap.get(new Integer(tagIndex));
    // An unknown tag fails the element with an InvalidParameterException naming the tag, and
    // nothing is added to the figure.
    if (region == null) {
      throw new InvalidParameterException("protection region index",tagIndex);
    }
    f.addElement(new ShapeRef(region, elemNum));
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 3 ||
        context.readState == 7 ||
        context.readState == 4 ||
        context.readState == 5 ||
        context.readState == 8 ||
        context.readState == 10);
  }

  @Override
  public void reset() {
  }

}
