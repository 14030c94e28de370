/*
 * Seven nameless fill-style constants compared by identity. VectorFigure adds no fill element for
 * EMPTY, an unfilled boundary for HOLLOW, and a filled shape for any other.
 */
package app.draw;

public class InteriorStyle
    {  public static final String INTERIOR_STYLE_NAME = "Interior Style";

        public static InteriorStyle HOLLOW = new InteriorStyle(),
                       SOLID = new InteriorStyle(),
                       PATTERN = new InteriorStyle(),
                       HATCH = new InteriorStyle(),
                       EMPTY = new InteriorStyle(),
                       GEOMETRIC_PATTERN = new InteriorStyle(),
                       INTERPOLATED = new InteriorStyle();

        private InteriorStyle()
                { }
    }
