package app.draw;

import java.io.PrintStream;

/**
 * Prints messages whose mask shares a bit with level: 1 errors, 2 warnings, 4 statistics,
 * 8 element trace, 16 details. A null stream prints nothing.
 */
public class MessageLogger
{
    public int level;
    private PrintStream out;

    public MessageLogger(int level, PrintStream out)
    {
        this.level = level;
        this.out = out;
    }

    public void log(String message, int mask)
    {
        if ((level & mask) != 0 && out != null) {
            out.println(message);
        }
    }

    public void warn(String message, String position)
    {
        log(position + ": " + message, 2);
    }

    public void debug(String message, String position)
    {
        log(position + ": " + message, 16);
    }
}
