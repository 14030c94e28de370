package app.draw;

import java.awt.Color;

/**
 * One CGM direct colour: RGB or CMYK components, scaled from the colour value extent [min, max]
 * (0 to 255 when there is none).
 */
public class DirectColour {
    /** the components: r, g, b or c, m, y, k */
    public int[] values;
    /** the colour value extent, or null */
    public DirectColour min, max;

    public DirectColour(int r, int g, int b) {
        values = new int[] {r, g, b};
    }

    public DirectColour(int c, int m, int y, int k) {
        values = new int[] {c, m, y, k};
    }

    public DirectColour(int r, int g, int b, DirectColour min, DirectColour max) {
        this(r, g, b);
        this.min = min;
        this.max = max;
    }

    public DirectColour(int c, int m, int y, int k, DirectColour min, DirectColour max) {
        this(c, m, y, k);
        this.min = min;
        this.max = max;
    }

    /**
     * component i scaled to 0..1
     */
    private float component(int i) {
        float low = (min == null) ? 0 : min.values[i], high = (max == null) ? 255 : max.values[i];
        return (high == low) ? 0f : Math.max(0f, Math.min(1f, (values[i] - low) / (high - low)));
    }

    public Color toColor() {
        if (values.length == 3)
            return new Color(component(0), component(1), component(2));
        return new Color(SrgbCmykColorSpace.getInstance(),
                new float[] {component(0), component(1), component(2), component(3)}, 1f);
    }
}
