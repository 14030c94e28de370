/*
 * Fixed named character-coding constants; the private constructor stops other instances from being
 * made, so identity comparison works, and toString returns the name.
 */
package app.draw;

public class CharCoding
    {  public static final String CHAR_CODING_NAME = "Char Coding";

       public static CharCoding BASIC_7BIT = new CharCoding("BASIC7BIT"),
                BASIC_8BIT = new CharCoding("BASIC8BIT"),
                EXTENDED_7BIT = new CharCoding("EXTENDED7BIT"),
                EXTENDED_8BIT = new CharCoding("EXTENDED8BIT");

       String name;

      private CharCoding(String name)
          { this.name = name; }

       public String toString()
          { return name; }

   }
