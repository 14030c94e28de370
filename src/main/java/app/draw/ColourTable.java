/*
 * Maps colour indices to DirectColour values, with index 0 white and every other unset slot black.
 * setColour grows the array as needed, while getColour rejects indices past the end with
 * ColourIndexException.
 */
package app.draw;

public class ColourTable
       {  public DirectColour white = new DirectColour(255, 255, 255), black = new DirectColour(0, 0, 0);
          private DirectColour[]    colours;

          /**
           * A table built for t holds t + 1 slots, indices 0 to t.
           */
          public ColourTable(int t)
             {  colours = new DirectColour[t + 1];
                colours[0] = white;
                 for (int i = 1; i < colours.length; i++)
                     colours[i] = black; }

       public void    setColour(int i, DirectColour value)
               {  if (i >= colours.length)
                     {  DirectColour[] old = new DirectColour[Math.max(colours.length * 2 + 1, i + 1)];
                    old[0] = white;
                    for (int j = 1; j < old.length; j++)
                        old[j] = black;
                     for (int j = 0; j < colours.length; j++)
                         old[j] = colours[j];
                 colours = old; }
             colours[i] = value; }

       public DirectColour    getColour(int i) throws ColourIndexException
             { if (i >= colours.length)
                   throw new ColourIndexException(i, colours.length);
               else
                   return colours[i]; }

       /**
        * The copy is built with one slot more than this table; that extra last slot stays black.
        */
       ColourTable   copy()
           { ColourTable result = new ColourTable(colours.length);
             for (int i = 0; i < colours.length; i++)
                 result.colours[i] = colours[i];
            return result; }
    }
