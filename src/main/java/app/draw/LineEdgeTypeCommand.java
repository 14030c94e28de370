package app.draw;

import java.io.IOException;

/**
 * Sets LINE TYPE or EDGE TYPE depending on the kind passed in; the same read and setter serve
 * both.
 */
public class LineEdgeTypeCommand extends AttributeBase {

  private int kind;

  public LineEdgeTypeCommand(CgmReader context, int kind) {
    super(context);
    this.kind = kind;
  }

  @Override
  public String getName() {
    // Only kind 1 names LINE TYPE; every other value names EDGE TYPE.
    return (kind == 1) ? "LINE TYPE" : "EDGE TYPE";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    // The kind is passed on so the setter knows which of the two to change.
    context.picture.currentFigure.attributes.setLineEdgeType(context.parser.readIndex(),kind);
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
