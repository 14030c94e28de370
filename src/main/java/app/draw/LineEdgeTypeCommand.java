package app.draw;

import java.io.IOException;

/**
 * Sets LINE TYPE or EDGE TYPE depending on the type passed in; the same read and setter serve
 * both.
 */
public class LineEdgeTypeCommand extends AttributeBase {

  private int type;

  public LineEdgeTypeCommand(CgmReader context, int type) {
    super(context);
    this.type = type;
  }

  @Override
  public String getName() {
    // Only type 1 names LINE TYPE; every other value names EDGE TYPE.
    return (type == 1) ? "LINE TYPE" : "EDGE TYPE";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    // The type is passed on so the setter knows which of the two to change.
    context.picture.currentFigure.attributes.setLineEdgeType(context.parser.readInteger(),type);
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
