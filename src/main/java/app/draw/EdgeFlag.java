/*
 * Four nameless constants compared by identity; the private constructor stops further instances.
 */
package app.draw;

public class EdgeFlag
   { public static final String  EDGE_FLAG_NAME = "Edge Flag";
     public static EdgeFlag OFF = new EdgeFlag(),
                ON = new EdgeFlag(),
                HIDDEN = new EdgeFlag(),
                VISIBLE = new EdgeFlag();

     private EdgeFlag()
     { }
  }
