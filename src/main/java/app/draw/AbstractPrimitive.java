package app.draw;

/**
 * Adds no members beyond Element2.
 */
public abstract class AbstractPrimitive extends Element2
{

}
