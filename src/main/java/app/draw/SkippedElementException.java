/*
 * Base of the errors after which the current element is skipped: it appends ". Element skipped."
 * to the message and localizes to that message unchanged.
 */
package app.draw;

import java.util.ResourceBundle;

public abstract class SkippedElementException extends CgmException
{
    public SkippedElementException(String message)
    {
        super(message + ". Element skipped.");
    }

    @Override
    public String localize(ResourceBundle bundle)
    {
        return getMessage();
    }
}
