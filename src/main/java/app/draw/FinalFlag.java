/*
 * Two nameless constants, OFF and ON, compared by identity only.
 */
package app.draw;

public class FinalFlag
   {  public static final String FINAL_FLAG_NAME = "Final Flag";

      public static FinalFlag  OFF = new FinalFlag(),
               ON = new FinalFlag();

      private FinalFlag()
    { }
   }
