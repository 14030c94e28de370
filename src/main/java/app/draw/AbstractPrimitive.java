package app.draw;

/**
 * Adds no members beyond FigureElement.
 */
public abstract class AbstractPrimitive extends FigureElement
{

}
