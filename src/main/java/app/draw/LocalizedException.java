package app.draw;

import java.util.ResourceBundle;

/**
 * Base of every reader and format error. Subclasses build their user text from a resource bundle.
 */
public abstract class LocalizedException extends Exception
{
    public LocalizedException()
    {
        super();
    }

    public LocalizedException(String message)
    {
        super(message);
    }

    public LocalizedException(Exception cause)
    {
        super(cause);
    }

    public abstract String localize(ResourceBundle bundle);
}
