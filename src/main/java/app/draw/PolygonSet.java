/*
 * Reads a polygon set, in which each vertex is followed by an edge flag, and the HIDDEN and
 * VISIBLE flags split the vertices into sub-polygons. Two paths are built together. edgePath uses
 * even-odd winding, joins every vertex and closes each sub-polygon. polygonPath draws only edges
 * flagged ON, plus the closing edge of a VISIBLE sub-polygon. Both paths go to the current figure
 * once the element runs out of points.
 */
package app.draw;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.IOException;

public class PolygonSet extends PrimitiveBase {

    private boolean relative;

    public PolygonSet(CgmReader reader, boolean relative) {
        super(reader);
        this.relative = relative;
    }

    @Override
    public String getName() {
        return "POLYGON SET";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
        Point2D.Double pStart = context.parser.readPoint();
        // The flag read after a vertex governs the edge leaving that vertex, so it is applied only
        // when the next point arrives.
        EdgeFlag edgeFlag = context.parser.readEdgeFlag();
        GeneralPath polygonPath = new GeneralPath();
        GeneralPath edgePath = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        polygonPath.moveTo((float) pStart.x, (float) pStart.y);
        edgePath.moveTo((float) pStart.x, (float) pStart.y);
        // Start of the current sub-polygon, needed to draw its closing edge into polygonPath.
        Point2D.Double lastStart = pStart;
        try {
            do {
                Point2D.Double pNext = context.parser.readPoint();
                // In relative mode pStart holds the running absolute position, and each offset is
                // added to it.
                if (relative) {
                    pStart = (pNext = new Point2D.Double(pStart.x + pNext.x, pStart.y + pNext.y));
                }
                // OFF keeps the vertex in edgePath but moves polygonPath without drawing.
                if (edgeFlag == EdgeFlag.OFF) {
                    edgePath.lineTo((float) pNext.getX(), (float) pNext.getY());
                    polygonPath.moveTo((float) pNext.getX(), (float) pNext.getY());
                } else if (edgeFlag == EdgeFlag.ON) {
                    edgePath.lineTo((float) pNext.getX(), (float) pNext.getY());
                    polygonPath.lineTo((float) pNext.getX(), (float) pNext.getY());
                } else if (edgeFlag == EdgeFlag.HIDDEN) {
                    edgePath.closePath();
                    edgePath.moveTo((float) pNext.getX(), (float) pNext.getY());
                    polygonPath.moveTo((float) pNext.getX(), (float) pNext.getY());
                    lastStart = pNext;
                } else if (edgeFlag == EdgeFlag.VISIBLE) {
                    edgePath.closePath();
                    edgePath.moveTo((float) pNext.getX(), (float) pNext.getY());
                    polygonPath.lineTo((float) lastStart.getX(), (float) lastStart.getY());
                    polygonPath.moveTo((float) pNext.getX(), (float) pNext.getY());
                    lastStart = pNext;
                }
                edgeFlag = context.parser.readEdgeFlag();
            } while (true);
        } catch (OutOfCgmElementException e) {
            // The flag of the last vertex decides how the final sub-polygon ends. ON draws its
            // closing edge in polygonPath, while OFF leaves both paths open.
            if (edgeFlag == EdgeFlag.HIDDEN) {
                edgePath.closePath();
            } else if (edgeFlag == EdgeFlag.VISIBLE) {
                edgePath.closePath();
                polygonPath.lineTo((float) lastStart.getX(), (float) lastStart.getY());
            } else if (edgeFlag == EdgeFlag.ON) {
                polygonPath.lineTo((float) lastStart.getX(), (float) lastStart.getY());
            }
            context.picture.currentFigure.addShape(polygonPath, edgePath);
        }
    }

    @Override
    public boolean isApplicable() {
        return (context.readState == 7)
                || (context.readState == 4)
                || (context.readState == 5)
                || (context.readState == 8)
                || (context.readState == 10)
                || (context.readState == 11)
                || (context.readState == 13)
                || (context.readState == 14);
    }

    @Override
    public void reset() {
    }
}
