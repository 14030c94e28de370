/*
 * Holds one TEXT ALIGNMENT value: the horizontal and vertical alignments and their two continuous
 * fractions, all in public mutable fields.
 */
package app.draw;

/**
 * The TEXT ALIGNMENT value: horizontal and vertical alignment and the continuous fractions.
 */
public class TextAlignment {
    public HorizontalAlignment horizontal;
    public VerticalAlignment vertical;
    public double continuousHorizontal, continuousVertical;

    /**
     * By default both alignments are normal and both fractions are 0.
     */
    public TextAlignment() {
        this(HorizontalAlignment.NORMAL_HORIZ, VerticalAlignment.NORMAL_VERT, 0, 0);
    }

    public TextAlignment(HorizontalAlignment horizontal, VerticalAlignment vertical,
                           double continuousHorizontal, double continuousVertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.continuousHorizontal = continuousHorizontal;
        this.continuousVertical = continuousVertical;
    }
}
