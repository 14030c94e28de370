/*
 * Token holding a plain word, which getValue returns and toString prints unchanged.
 */
package app.draw;

class WordToken extends Token
{
    public WordToken(String str)
    {
        super(str);
    }

    public String getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return value;
    }
}
