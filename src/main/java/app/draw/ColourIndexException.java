/*
 * Reports a colour index at or above the colour table size; the element is then skipped.
 */
package app.draw;

public class ColourIndexException extends SkippedElementException
{
    public ColourIndexException(int colourIndex, int colourTableSize)
    {
        super("Colour index: " + colourIndex + " more or equal than colour table size: " + colourTableSize);
    }
}
