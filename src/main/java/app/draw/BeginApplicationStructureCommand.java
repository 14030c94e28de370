/*
 * Opens an application structure. execute() reads its identifier, type and inheritance, builds a
 * GraphicElement inside the current figure, and makes that element the current figure so later
 * elements land in it. Structures are tracked in the figure's pendingMap by identifier.
 */
package app.draw;

import java.io.IOException;

public class BeginApplicationStructureCommand extends DelimiterBase {

  public BeginApplicationStructureCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "BEGIN APPLICATION STRUCTURE";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    VectorFigure f = context.picture.currentFigure;
    String appId = context.parser.readString();
    String structId = context.parser.readString();
    ApsInheritance csType = context.parser.readApsInheritance();
    // Construct the graphical element
    GraphicElement ge = new GraphicElement(appId, structId, csType, f, context.picture);
    // Update the data structures, resolve [by merging] conflicts with an existing structure of the same id
    GraphicElement pending = (GraphicElement)f.pendingMap.get(appId);
    if (pending != null) {
      ge.attributes.copyFrom(pending.attributes);
      pending.addChild(ge);
    } else {
      f.pendingMap.put(appId, ge);
      // Only STLIST inheritance starts from the enclosing figure's attributes; other types keep
      // the attributes the constructor set up.
      if (csType == ApsInheritance.STLIST) {
        ge.attributes.copyFrom(f.attributes);
      }
    }
    context.picture.currentFigure = ge;
  }

  @Override
  public boolean isApplicable() {
    // Accepted in readState 7 or 10; 10 is what BEGIN APPLICATION STRUCTURE BODY leaves, so one
    // structure can open inside another.
    return (context.readState == 7 || context.readState == 10);
  }

  @Override
  public void reset() {
    context.readState = 9;
  }
}
