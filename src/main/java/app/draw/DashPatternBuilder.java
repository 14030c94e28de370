package app.draw;

/**
 * Builds the dash pattern of a private (negative) line type.
 */
public interface DashPatternBuilder
{
    ValueSpec buildPattern();
}
