/*
 * Fixed named character-set constants, five in all; the private constructor prevents further
 * instances, so identity comparison works, and toString returns each one's name.
 */
package app.draw;

public class CharSet
   {  public static final String CHAR_SET_NAME = "Char Set";

      public static CharSet STD94 = new CharSet("STD94"),
               STD96 = new CharSet("STD96"),
               STD94_MULTIBYTE = new CharSet("STD94MULTIBYTE"),
               STD96_MULTIBYTE = new CharSet("STD96MULTIBYTE"),
               COMPLETE_CODE = new CharSet("COMPLETECODE");

      String name;


      private CharSet(String name)
          { this.name = name; }

       public String toString()
          { return name; }

   }
