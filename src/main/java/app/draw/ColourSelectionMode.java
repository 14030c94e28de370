/*
 * Two constants, INDEXED and DIRECT, each holding its name; the private constructor prevents
 * further instances, so identity comparison suffices.
 */
package app.draw;

public class ColourSelectionMode
   {  public static final String COLOUR_SELECTION_MODE_NAME = "Colour Selection Mode";

      public static ColourSelectionMode INDEXED = new ColourSelectionMode("INDEXED"),
                       DIRECT = new ColourSelectionMode("DIRECT");
      String name;

      private ColourSelectionMode(String name)
             { this.name = name; }
   }
