/*
 * A figure nested under a parent figure at an index, with its own element list. renderChildren
 * draws that list in order, with no fitting transform of its own.
 */
package app.draw;

import java.awt.Graphics2D;

public class ChildrenFigure extends VectorFigure
   {   public VectorFigure  parent;
           public int          index;
           CgmDocument         document;

    public ChildrenFigure(int index, VectorFigure parent, CgmDocument context)
         { super(context);
           document = context;
           this.index = index;
           this.parent = parent; }

    public void renderChildren(Graphics2D g, PlotSettings pl)
        {  for (int i = 0; i < elements.size(); i++)
              ((FigureElement)elements.get(i)).draw(g, pl); }
  }
