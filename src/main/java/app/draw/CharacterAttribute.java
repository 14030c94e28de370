package app.draw;

/**
 * Base for character attributes; it only passes the reader up.
 */
public abstract class CharacterAttribute extends AttributeCommand
{

    public CharacterAttribute(CgmReader reader)
    {
        super(reader);
    }
}
