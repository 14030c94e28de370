/*
 * A figure nested under a parent figure whose path elements, taken together, form a clip region
 * for a Graphics2D.
 */
package app.draw;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class ClippedFigure extends VectorFigure
   {  public VectorFigure  parent;
         CgmDocument    document;
         public int           index;
         private GeneralPath clipPath = null;

  public ClippedFigure(int index, VectorFigure parent, CgmDocument owner)
       { super(owner);
         document = owner;
     this.index = index;
         this.parent = parent; }


  /**
   * The clip path is built from the path elements on the first call and then reused, so elements
   * added later do not change it. Mask 1 clears the clip, 2 and 3 set the path, and any other
   * value leaves the clip as it is.
   */
  public void applyClip(Graphics2D g, PlotSettings pl, int mask)         
         {  if (clipPath == null) 
        {  clipPath = new GeneralPath();
           for (int k = 0; k < elements.size(); k++)
           {  FigureElement current = (FigureElement)elements.get(k);
          if (current instanceof PathElement)
             clipPath.append(current.toPath(), false); } }
      if (mask == 1)
         g.setClip(null);
     else if (mask == 2)
             g.setClip(clipPath);
     else if (mask == 3)
             g.setClip(clipPath); }
   }
