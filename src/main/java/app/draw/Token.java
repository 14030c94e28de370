/*
 * Base of parsed tokens; value holds the token text, and it stays null for the comma and semicolon
 * tokens.
 */
package app.draw;

public abstract class Token
{
    protected Token()
    {
    }

    protected Token(String value)
    {
        this.value = value;
    }

    protected String value;
}
