/*
 * Valueless token that prints as a semicolon separator.
 */
package app.draw;

class SemicolonToken extends Token
{
    @Override
    public String toString()
    {
        return ";";
    }
}
