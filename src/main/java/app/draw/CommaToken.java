/*
 * Valueless token that prints as a comma separator.
 */
package app.draw;

class CommaToken extends Token
{
    @Override
    public String toString()
    {
        return ",";
    }
}
