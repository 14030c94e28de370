package app.draw;

/**
 * The picture's SCALING MODE. Three fixed instances compared by identity; ORIGINAL is the raster
 * page's own size.
 */
public class PictureScalingMode
{
    public static final PictureScalingMode ABSTRACT = new PictureScalingMode("ABSTRACT");
    public static final PictureScalingMode METRIC = new PictureScalingMode("METRIC");
    public static final PictureScalingMode ORIGINAL = new PictureScalingMode("ORIGINAL");
    String name;

    private PictureScalingMode(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
