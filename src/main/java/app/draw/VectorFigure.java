/*
 * Holds one picture's display list. Shapes and text arrive through addShape and addText, then pass
 * through addElement, which inserts colour and stroke style elements only when they differ from
 * the ones last emitted. The result is the elements vector, in drawing order. The same list is
 * replayed to Java2D by paint, to a PostScript writer by setHandler and to a PDF content stream by
 * draw. While the read state is 11, shapes gather in pathCollector until flush turns them into
 * elements.
 */
package app.draw;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

public class VectorFigure implements ReportSource
  {  public String       label;
     /**
      * Text element most recently added by addText; setFont configures this element, so it must be
      * assigned before setFont runs.
      */
     public TextRenderer      lastText = null;
     public AnnotationElement   lastAnnotation = null;
     /**
      * Gathers shapes while the read state is 11; flush closes its current subpath and turns its
      * edge and area paths into elements.
      */
     public PathBuilder   pathCollector;
     /**
      * Current drawing state used by addElement and the renderers: colours, strokes, interior
      * style, extent corners, colour table, and the colour and stroke kinds last emitted into
      * elements.
      */
     public CurveStyle        attributes;
     /**
      * Cached union of element bounds, set by the first getBounds call that finds any; nothing
      * shown resets it, so elements added afterwards are not reflected.
      */
     Rectangle2D            bounds = null;
     /**
      * Display list in drawing order, mixing style-change elements with shapes and text.
      */
     public Vector                 elements = new Vector();
     public HashMap                nameMap = new HashMap(), tagMap = new HashMap();
     /**
      * Returned as is by getAttributes.
      */
     public LinkedHashMap  pendingMap = new LinkedHashMap();
     CgmDocument          context;
     /**
      * Redline overlay, drawn by paint only in clipped mode with showRedlines on.
      */
     Picture redlines = null;


  /**
   * Each figure gets its own CurveStyle bound to it and an empty path builder.
   */
  VectorFigure(CgmDocument owner) { context = owner;
                              attributes = new CurveStyle(this);
                              pathCollector = new PathBuilder(); 
                            }

  /**
   * Only the style state is carried over. The copy starts with no elements, bounds, label or
   * redlines.
   */
  public VectorFigure     copy()
               { VectorFigure copy = new VectorFigure(context);
               copy.attributes.copyFrom(attributes);
               return copy; }

  /**
   * Returns the cache when present; otherwise it unions the bounds of every element that reports
   * them. If no element reports bounds, it returns null and scans again next time.
   */
  public Rectangle2D           getBounds()
     { if (bounds != null)
           return bounds;
       for (int i = 0; i < elements.size(); i++) 
           {   FigureElement current  = (FigureElement)elements.get(i);
               Rectangle2D currentBounds = current.getBounds();
               if (currentBounds != null)
                  {   if (bounds == null)
                          bounds = currentBounds;
                      else
                          bounds = bounds.createUnion(currentBounds); }
            }
      return bounds;  }

  /**
   * Despite the name, returns the absolute width and height of the extent between attributes.start
   * and end; start (10,40) and end (110,0) give (100,40). The page size getters read it.
   */
  public Point2D.Double     getStartPoint()
         { return new Point2D.Double(Math.abs(attributes.end.getX() - attributes.start.getX()),
                                     Math.abs(attributes.end.getY() - attributes.start.getY())); }

  /**
   * Returns a new point with the coordinates of attributes.start, so the caller can change it
   * without moving the extent.
   */
  public Point2D.Double     getEndPoint()
         { return new Point2D.Double(attributes.start.getX(), attributes.start.getY()); }

   public float        getPageWidth()
           { return (float)(getStartPoint().getX()); }

  public float        getPageHeight()
             { return (float)(getStartPoint().getY()); }

  public String     getReportName() { return label; }

  /**
   * Gives -1, 0 or 1, used as the axis direction of the scale factors in paint.
   */
  private double sign(double x) { return (x < 0) ? -1.0 : (x > 0) ? 1.0 : 0.0; }

 public void       paint(Graphics2D g, Rectangle2D bounds, PlotSettings parameters)
     {   // fit the extent into the target rectangle, centred and with equal scale on both axes
         double A =  (parameters.end.getX() - parameters.start.getX()), B = (parameters.end.getY() - parameters.start.getY());
         double s = Math.min(bounds.getWidth() / Math.abs(A), bounds.getHeight() / Math.abs(B));
         // u is start.y minus end.y, the opposite of B, so j turns negative when end.y exceeds
         // start.y and the y axis points up on screen.
         double d = parameters.end.getX() - parameters.start.getX(), u = parameters.start.getY() - parameters.end.getY();
         double k = s * sign(d), j = s * sign(u);
         // The offsets put the extent midpoint on the rectangle centre. For start (0,0), end
         // (100,50) and a 200x200 rectangle at the origin: s = min(2, 4) = 2, k = 2, j = -2, g_ =
         // 100 - 50*2 = 0, y_ = 100 - 25*(-2) = 150. So (0,0) maps to (0,150) and (100,50) to
         // (200,50).
         double g_ = bounds.getCenterX() - (A / 2.0 + parameters.start.getX()) * k,
                y_ = bounds.getCenterY() - (B / 2.0 + parameters.start.getY()) * j;
         AffineTransform transform = new AffineTransform();
         transform.translate(g_, y_);
         transform.scale(k, j);
      // Hints are set on the caller's context before create, so they stay on it after paint
      // returns.
      if (parameters.antialiasing > 0)
         {   g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
             g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
             g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE); }
      // The background fills the target rectangle in device space, before the transform applies.
      if (parameters.fillBackground)
         {   g.setColor(attributes.backgroundColour); g.fill(bounds); }
      g.setColor(Color.black);
      // Works on a child context so the transform stays local; that context is disposed at the
      // end.
      g = (Graphics2D)g.create();
      g.transform(transform);
  for (int i = 0; i < elements.size(); i++)
           {   FigureElement current =  (FigureElement)elements.get(i);
               // In clipped mode only group and primitive elements are drawn; other entries in the
               // list are skipped.
               if (! parameters.clipped || current instanceof GroupElement || current instanceof AbstractPrimitive)
                  current.draw(g, parameters); }
      // Redlines are drawn last, over the figure and under the same transform.
      if (parameters.clipped && parameters.showRedlines && getOptions() != null)
           getOptions().draw(g, parameters);
      g.dispose(); }


  /**
   * Replays the figure to a PostScript writer in order: the colour table becomes the writer's
   * layout, the page is begun from the extent corners, then come the optional background and each
   * element in list order.
   */
  public void         setHandler(PostScriptWriter ps)
     {  ps.context.layout = attributes.colourTable;
        ps.beginPage(attributes.start, attributes.end);
        ps.newPage();
        if (ps.context.fillBackground)
       {  ps.setColor(attributes.backgroundColour);
          // The rectangle is normalised with min and abs, so corners given in any order yield a
          // non-negative width and height.
          ps.drawPath(new GeneralPath(new Rectangle2D.Double(Math.min(attributes.start.x, attributes.end.x),
                                                          Math.min(attributes.start.y, attributes.end.y),
                                                          Math.abs(attributes.start.x - attributes.end.x),
                                                          Math.abs(attributes.start.y - attributes.end.y))), true); }
        ps.setColor(Color.black);
   for (int i = 0; i < elements.size(); i++)
       ((FigureElement)elements.get(i)).applyToWriter(ps); }


  /**
   * Same sequence as the PostScript output, plus a clip to the plot rectangle; the clip reads
   * pdf.plot.start and end after drawPlot, not this figure's attributes.
   */
  public void         draw(PdfContentStream pdf)
     {  pdf.plot.layout = attributes.colourTable;
        pdf.drawPlot(attributes.start, attributes.end);
        pdf.clipRectangle(Math.min(pdf.plot.start.x, pdf.plot.end.x),
                          Math.min(pdf.plot.start.y, pdf.plot.end.y),
                          Math.abs(pdf.plot.start.x - pdf.plot.end.x),
                          Math.abs(pdf.plot.start.y - pdf.plot.end.y));
        if (pdf.plot.fillBackground)
       {  pdf.setColor(attributes.backgroundColour);
          pdf.drawPath(new GeneralPath(new Rectangle2D.Double(Math.min(attributes.start.x, attributes.end.x),
                                                          Math.min(attributes.start.y, attributes.end.y),
                                                          Math.abs(attributes.start.x - attributes.end.x),
                                                          Math.abs(attributes.start.y - attributes.end.y))), true); }
        pdf.setColor(Color.black);
   for (int i = 0; i < elements.size(); i++)
       ((FigureElement)elements.get(i)).applyToPainter(pdf);
                       }


  /**
   * Adds style-change elements before the element only when its kind or level differs from the
   * last emitted one, so a run of shapes of one kind shares a single PaintStyle. A fill also gets
   * a new PaintStyle whenever fillStyleSet is raised, and the flag is then cleared. Kind 0 and
   * level 0 never emit style. Two consecutive lines of the same kind and level, after a change,
   * give one PaintStyle, one StrokeStyle, then both lines.
   */
  public void       addElement(FigureElement element)
         { int k = element.getKind();
           if (k == FigureElement.KIND_FILL && (attributes.fillStyleSet || k != attributes.currentColourKind))
              {  elements.add(new PaintStyle(attributes.colours[k], attributes.interiorStyle, true, attributes.hatchIndex));
                 attributes.currentColourKind = k;
             attributes.fillStyleSet = false; }
         else if (k != 0 && k != attributes.currentColourKind)
          {   elements.add(new PaintStyle(attributes.colours[k], InteriorStyle.SOLID, false, attributes.hatchIndex));
          attributes.currentColourKind = k; }
           int style = element.getLevel();
           // Stroke changes are tracked apart from colour, by level, against currentStrokeKind.
           if (style != 0 && style != attributes.currentStrokeKind)
        {   elements.add(toStrokeStyle(attributes.strokes[style]));
           attributes.currentStrokeKind = style; }
           elements.add(element); }


  /**
   * A negative line type looks up a registered pattern builder keyed by that type and ignores
   * scale. A type past the table, with a null entry or without a registered builder, leaves
   * dashPattern unset (solid).
   */
  private StrokeStyle toStrokeStyle(StrokeSettings stroke)
             {  StrokeStyle          w = new StrokeStyle();
                w._linewidth = stroke.width;
            w._linecap = stroke.cap;
            w._linejoin = stroke.join;
            w._miterlimit = stroke.miterLimit;
                w._dashoffset = stroke.dashOffset;
                // The private pattern map is keyed by the boxed line type.
                if (stroke.lineType < 0 && attributes.privateLineTypes.get(new Integer(stroke.lineType)) != null)
               {  w._dashpattern = ((DashPatternBuilder)attributes.privateLineTypes.get(new Integer(stroke.lineType))).buildPattern();
                   w._no_scale_adj = true; }
           else
            if (stroke.lineType >= 0 && stroke.lineType < StrokeSettings.DASH_PATTERNS.length &&
                StrokeSettings.DASH_PATTERNS[stroke.lineType] != null)
               w._dashpattern = attributes.lineWidth.specFromArray(StrokeSettings.DASH_PATTERNS[stroke.lineType]);
                return w; }

  /**
   * Code 11 collects into the pending path instead of the list. Code 14 adds a filled path
   * directly, skipping style elements. A filled shape can yield two elements: a fill (only its
   * boundary when hollow, nothing when empty), plus a kind-4 outline when the edge is visible.
   */
  public void         addShape(Shape shape, boolean fill)
     {   if (context.reader.readState == 11)
          pathCollector.appendShape(shape, fill);
     else if (context.reader.readState == 14)
            elements.add(new PathElement(shape, true, FigureElement.KIND_FILL)); 
      else if (fill)
            {   if (attributes.interiorStyle != InteriorStyle.EMPTY)
                   addElement(new PathElement(shape, attributes.interiorStyle != InteriorStyle.HOLLOW, FigureElement.KIND_FILL));
                 // With an EMPTY interior and a visible edge only the outline is added; with both
                 // off the shape adds nothing.
                 if (attributes.edgeVisibility)
                   addElement(new PathElement(shape, false, FigureElement.KIND_EDGE)); 
             }
          else
             addElement(new PathElement(shape, false, FigureElement.KIND_LINE));  }


   /**
    * Ends collection: closes the current subpath, then emits the gathered edge and area paths
    * through addFilledShape, which applies the same interior and edge rules as for a single shape.
    */
   public void       flush()
     {   pathCollector.closeSubpath();
         addFilledShape(pathCollector.edgePath, pathCollector.areaPath); }


     /**
      * A closed shape with its own fill area (polygon, polygon set). Inside a figure the fill area
      * is collected as a subpath of its own.
      */
     public void         addShape(Shape shape, Shape fill)
         {  if (context.reader.readState == 11)
               pathCollector.appendShape(fill, true);
            else
               addFilledShape(shape, fill); }


     /**
      * Here the fill element is built from fill and the outline from shape.
      */
     public void         addFilledShape(Shape shape, Shape fill)
         {  if (context.reader.readState == 14)
           elements.add(new PathElement(shape, true, FigureElement.KIND_FILL)); 
      else
            {if (attributes.interiorStyle != InteriorStyle.EMPTY)
                   addElement(new PathElement(fill, attributes.interiorStyle != InteriorStyle.HOLLOW, FigureElement.KIND_FILL));
                 // The outline is drawn from shape, not from fill.
                 if (attributes.edgeVisibility)
                   addElement(new PathElement(shape, false, FigureElement.KIND_EDGE)); 
              }
       }


  /**
   * Adds the text through addElement, so a colour or stroke change may come before it. It then
   * records the element as lastText, and only after that calls setFont, which sets the string and
   * font on that element.
   */
  public void         addText(boolean restricted, String s,  Point2D.Double position, double boxWidth, double boxHeight)
        {    TextElement text = new TextElement(restricted, boxWidth, boxHeight, position, attributes.textAlignment, attributes.restrictedTextType, attributes.startTangent, attributes.endTangent, attributes.textPath);
             addElement(text);
             lastText = text;
             setFont(s); }

   /**
    * Font names are indexed from 1: textFontIndex 1 selects the first name. Bold and italic combine as
    * flags; a name with neither is plain. Unmatched names fall back to "Default".
    */
   public void         setFont(String s)
        {  String font = (String)context.fontList.get(attributes.textFontIndex - 1), name = font.toUpperCase();
           // map the font name to a logical Java font family
           String category = (name.indexOf("TIMES") >= 0) ? "Serif" :
                             (name.indexOf("HELVETICA") >= 0) ? "Dialog" :
                             (name.indexOf("COURIER") >= 0) ? "DialogInput" :
                             (name.indexOf("SYMBOL") >= 0) ? "Dialog" :
                             (name.indexOf("OCRB") >= 0) ? "Monospaced" : "Default";
           // Family checks run in order and the first keyword found wins; HELVETICA-BOLDOBLIQUE
           // gives Dialog with ITALIC | BOLD, and a name with none of the keywords gives Default.
           int style = (name.indexOf("ITALIC") >= 0 || name.indexOf("OBLIQUE") >= 0) ? Font.ITALIC : 0;
           int w = (name.indexOf("BOLD") >= 0) ? Font.BOLD : 0;
           // Text colour comes from the KIND_TEXT slot; height, spacing and expansion come from
           // the current attributes.
           lastText.setText(s, attributes.colours[FigureElement.KIND_TEXT], font, category, style | w, attributes.characterHeight, attributes.characterSpacing, attributes.characterExpansionFactor); }

    /**
     * Returns the live pendingMap, so changes the caller makes show in this figure.
     */
    public LinkedHashMap     getAttributes()
         { return pendingMap; }

    public ColourTable   getLayout() 
         { return attributes.colourTable; }

     public Point2D.Double      getOriginPoint()
         { return attributes.start; }

     public Point2D.Double      getCornerPoint()
         { return attributes.end; }

     public double              getZoom()
         { return attributes.scaleFactor; }

     public PictureScalingMode    getScalingMode()
         { return attributes.mode; }

       /**
        * Returns the redline picture set by setOptions, or null if none was set.
        */
       public Picture        getOptions() { return redlines; }

    public void               setOptions(Picture redlines) { this.redlines = redlines;  }

     public String              getReportTitle()
         { return context.description; }
   }
