/*
 * Reads two corner points, turns them into the current figure's clip rectangle, and records a
 * ClipElement with that rectangle and the current clip indicator, as CLIP INDICATOR does. Valid
 * only in readState 7.
 */
package app.draw;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class ClipRectangleCommand extends ControlBase {

  public ClipRectangleCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "CLIP RECTANGLE";
  }

  @Override
  public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    Point2D.Double corner1 = context.parser.readPoint();
    Point2D.Double corner2 = context.parser.readPoint();
    VectorFigure f = context.picture.currentFigure;
    f.attributes.clipRectangle = toRectangle(corner1, corner2);
    f.addElement(new ClipElement(f.attributes.clipRectangle, f.attributes.clipIndicator));
  }

  /**
   * Normalises corners given in any order: (10,40) and (30,5) give x 10, y 5, width 20 and height
   * 35; equal corners give zero width or height.
   */
  private Rectangle2D.Double toRectangle(Point2D.Double p1, Point2D.Double p2) {
    return new Rectangle2D.Double(
        Math.min(p1.x, p2.x),
        Math.min(p1.y, p2.y),
        Math.abs(p2.x - p1.x),
        Math.abs(p2.y - p1.y));
  }

  @Override
  public boolean isApplicable() {
    return (context.readState == 7);
  }

  @Override
  public void reset() {
  }

}
