/*
 * Holds a colour either as a direct value or as an index into a colour table, and turns it into an
 * AWT Color; resolveColor consults the table only for an index.
 */
package app.draw;

import java.awt.Color;

public class ColorValue {
    boolean isDirect;
    DirectColour color;
    int colorIndex;

    public ColorValue(DirectColour color) {
        this.color = color;
        this.isDirect = true;
    }

    public ColorValue(int colorIndex) {
        this.colorIndex = colorIndex;
        this.isDirect = false;
    }

    public Color resolveColor(ColourTable t) {
        if (isDirect) {
            return color.toColor();
        } else {
            try {
                return t.getColour(colorIndex).toColor();
            } catch (ColourIndexException et) {
                // An index the table rejects resolves to black.
                return new Color(0, 0, 0);
            }
        }
    }
}
