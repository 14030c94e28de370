/*
 * Pairs a character set with the designator string that selects it.
 */
package app.draw;

public class CharSetDesignation
   {  CharSet charSet;
      String     designator;

   public CharSetDesignation(CharSet charSet, String designator)
         {  this.charSet = charSet;
            this.designator = designator; }
   }
