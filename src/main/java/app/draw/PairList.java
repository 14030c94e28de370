/*
 * An ordered list of value and code pairs held as ListItem entries, each pointing back to this
 * list. Items are only appended, never removed.
 */
package app.draw;

import java.util.Vector;

public class PairList
   {  private Vector entries = new Vector();

      /**
       * Wraps each value's toString in s and separates the results with single spaces; values a
       * and b with s = ' give 'a' 'b', and an empty list gives an empty string.
       */
      String quoteJoin(String s)
             {  StringBuilder result = new StringBuilder();
                for (int i = 0; i < entries.size(); i++)
              {  if (result.length() > 0)
                    result.append(" ");
                    result.append(s).append(((ListItem)entries.get(i)).value.toString()).append(s); }
             return result.toString(); }

      public int               size()
             { return entries.size(); }

      public ListItem get(int i)
             { return (ListItem)entries.get(i); }


      public PairList(){}

      public PairList(Object value, int code)
            { entries.add(new ListItem(this, value, code)); }

   public void         add(Object value, int code)
          { entries.add(new ListItem(this, value, code)); }

   }
