package app.draw;

/**
 * The picture's SCALING MODE. Three fixed instances compared by identity; ORIGINAL is the raster
 * page's own size.
 */
public class ScalingMode2
{
    public static final ScalingMode2 ABSTRACT = new ScalingMode2("ABSTRACT");
    public static final ScalingMode2 METRIC = new ScalingMode2("METRIC");
    public static final ScalingMode2 ORIGINAL = new ScalingMode2("ORIGINAL");
    String name;

    private ScalingMode2(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
