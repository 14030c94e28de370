/*
 * One value with its integer code, tied to the PairList that created it.
 */
package app.draw;

public class ListItem
       {  public Object   value;
          public int      code;
          final PairList owner;

       public ListItem(PairList list, Object value, int code)
            { owner = list;
              this.value = value;
              this.code = code; }
     }
