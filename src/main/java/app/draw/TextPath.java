/*
 * Four text path constants compared by identity. toString gives each one's direction word, and the
 * private constructor allows no other instances.
 */
package app.draw;

public class TextPath
{

    public static final String PATH_LABEL = "Text Path";
    String value;
    public static TextPath RIGHT = new TextPath("RIGHT");
    public static TextPath LEFT = new TextPath("LEFT");
    public static TextPath UP = new TextPath("UP");
    public static TextPath DOWN = new TextPath("DOWN");

    private TextPath(String name)
    {
        value = name;
    }

    @Override
    public String toString()
    {
        return value;
    }

}
