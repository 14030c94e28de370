/*
 * Named specification modes ABS, SCALED, FRACTIONAL and MM, shared by the line-width, edge-width
 * and marker-size settings, whose display names are the three string constants.
 */
package app.draw;

public class ScalingMode
       {  public static final String LINE_WIDTH_MODE_NAME = "Line Width Specification Mode",
                         EDGE_WIDTH_MODE_NAME = "Edge Width Specification Mode",
                         MARKER_SIZE_MODE_NAME = "Marker Size Specification Mode";
           public static ScalingMode ABS = new ScalingMode("ABS"),
                     SCALED = new ScalingMode("SCALED"),
                     FRACTIONAL = new ScalingMode("FRACTIONAL"),
                     MM = new ScalingMode("MM");
           String name;

          private ScalingMode(String name)
              { this.name = name; }
   }
