/*
 * Builds a marker element for a POLYMARKER: the current figure's marker type selects a cached
 * outline path, the marker size is converted with toFloatSpec, and every point up to the end of
 * the element is added before the element goes into the figure.
 */
package app.draw;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.io.IOException;

public class PolymarkerCommand extends PrimitiveBase {
    /**
     * Outlines for marker types 1 to 5 at index type - 1, built on first use and kept for the life
     * of this command, since reset leaves them.
     */
    private GeneralPath[] markerPaths = new GeneralPath[5];

    public PolymarkerCommand(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "POLYMARKER";
    }

    @Override
    public void execute() throws InvalidParameterException, MandatoryParameterException, ExpectedException,
            EndOfFileException, IOException {

        VectorFigure figure = context.picture.currentFigure;
        // An unknown marker type throws before any point is read.
        GeneralPath path = getPath(figure.attributes.markerType);
        MarkerElement markers = new MarkerElement(path, figure.attributes.markerSize.toFloatSpec());
        while (true) {
            try {
                markers.addPoint(context.parser.readPoint());
            } catch (OutOfCgmElementException e) {
                figure.addElement(markers);
                break;
            }
        }
    }

    /**
     * Outlines are centred on the origin: type 1 a circle of diameter 0.1, 2 two lines along the
     * axes, 3 three lines about 60 degrees apart, 4 a circle of diameter 1, 5 two diagonals. The
     * same path object goes to every MarkerElement of that type.
     */
    private GeneralPath getPath(int type) throws InvalidParameterException {
        if (type >= 1 && type <= markerPaths.length && markerPaths[type-1] != null) return markerPaths[type-1];
        switch(type) {
        case 1:
            markerPaths[type-1] = new GeneralPath(new Ellipse2D.Double(-0.05, -0.05, 0.1, 0.1));
            break;
        case 2:
            markerPaths[type-1] = new GeneralPath(new Line2D.Double(0.0, -0.5, 0.0, 0.5));
            markerPaths[type-1].append(new Line2D.Double(0.5, 0.0, -0.5, 0.0), false);
            break;
        case 3:
            markerPaths[type-1] = new GeneralPath(new Line2D.Double(0.0, -0.5, 0.0, 0.5));
            markerPaths[type-1].append(new Line2D.Double(0.43, -0.25, -0.43, 0.25), false);
            markerPaths[type-1].append(new Line2D.Double(-0.43, -0.25, 0.43, 0.25), false);
            break;
        case 4:
            markerPaths[type-1] = new GeneralPath(new Ellipse2D.Double(-0.5, -0.5, 1.0, 1.0));
            break;
        case 5:
            markerPaths[type-1] = new GeneralPath(new Line2D.Double(-0.5, -0.5, 0.5, 0.5));
            markerPaths[type-1].append(new Line2D.Double(0.5, -0.5, -0.5, 0.5), false);
            break;
        default:
            throw new InvalidParameterException("Marker Type", "" + type);
        }
        return markerPaths[type-1];
    }

    @Override
    public boolean isApplicable() {
        return (context.readState == 7) ||
                (context.readState == 4) ||
                (context.readState == 5) ||
                (context.readState == 8) ||
                (context.readState == 10);
    }

    @Override
    public void reset() {
    }
}
