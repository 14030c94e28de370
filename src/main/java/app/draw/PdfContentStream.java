package app.draw;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * Writes the content operators of one PDF page, the counterpart of PostScriptWriter. Every
 * operator goes to the stream at once, since no call ends the page. The fonts and images used are
 * collected in fontNames and images, which PdfBuilder turns into the page resources.
 */
public class PdfContentStream {

  /**
   * Font key given to setFont to its resource name (F1, F2...).
   */
  public Hashtable fontNames = new Hashtable();

  /**
   * Image resource name (Im1, Im2...) to the BufferedImage drawn under it.
   */
  public Hashtable images = new Hashtable();

  public PlotSettings plot;

  PageSettings page;

  private OutputStream out;

  /**
   * Drawing coordinates to page points.
   */
  private AffineTransform transform;

  private double scale;

  private int fillMode = 0;

  /**
   * Whether a CGM clip's saved state is open (see clip), and the colour and line style last set,
   * which go on after that state is restored.
   */
  private boolean clipped;

  private String colour = "", lineStyle = "";

  private static final Charset WIN_ANSI = Charset.forName("windows-1252");

  public PdfContentStream(OutputStream out, PageSettings page, PlotSettings plot) {
    this.out = out;
    this.page = page;
    this.plot = plot;
    computeTransform(plot.start, plot.end);
  }

  /**
   * Fits the drawing's extent into the page box, then draws the header and footer texts.
   */
  public void drawPlot(Point2D.Double start, Point2D.Double end) {
    computeTransform(start, end);
    HeaderFooter hf = page.headerFooter;
    if (hf != null && hf.enabled) {
      double band = headerBand();
      // One baseline three fifths of the band above the page box bottom, the watermark one and a
      // half fifths above it, monospaced at a fifth of the band, as CgmPageViewer.print does.
      double size = band / 5.0;
      double y = page.marginTop + band / 5.0 * 3.0;
      double width = 0.6 * size;
      Point2D.Double low = new Point2D.Double(Math.min(start.x, end.x), Math.min(start.y, end.y));
      Point2D.Double high = new Point2D.Double(Math.max(start.x, end.x), Math.max(start.y, end.y));
      double[] corners = {low.x, low.y, high.x, high.y};
      transform.transform(corners, 0, corners, 0, 2);
      double x0 = Math.min(corners[0], corners[2]);
      double x1 = Math.max(corners[0], corners[2]);
      write("0 g\n");
      writeText("Courier", size, hf.footerText, x1 - width * hf.footerText.length(), y);
      writeText("Courier", size, hf.headerText, x0, y);
      writeText("Courier", size, hf.watermarkText, x0, page.marginTop + band / 5.0 * 1.5);
      writeText("Courier Bold", size, hf.pageLabel, (x0 + x1 - width * hf.pageLabel.length()) / 2.0, y);
    }
  }

  /**
   * The page box is the page less its margins, and less a header and a footer band of 6% each when
   * the header/footer is enabled. marginTop is measured from the bottom edge, as in
   * PostScriptWriter; PdfBuilder passes the bottom margin there, since PDF's y axis points up.
   */
  private void computeTransform(Point2D.Double start, Point2D.Double end) {
    double band = headerBand();
    double boxWidth = page.pageWidth - page.marginLeft - page.marginRight;
    double boxHeight = page.pageHeight - page.marginTop - page.marginBottom - 2 * band;
    int rotation = ((page.rotation % 360) + 360) % 360;
    double width = end.x - start.x;
    double height = end.y - start.y;
    if (rotation == 90 || rotation == 270) {
      scale = Math.min(boxWidth / Math.abs(height), boxHeight / Math.abs(width));
    } else {
      scale = Math.min(boxWidth / Math.abs(width), boxHeight / Math.abs(height));
    }
    // The extent's centre goes to the box centre. A reversed extent mirrors that axis, and the
    // rotation turns the drawing counterclockwise.
    transform = AffineTransform.getTranslateInstance(page.marginLeft + boxWidth / 2,
                                                     page.marginTop + band + boxHeight / 2);
    transform.quadrantRotate(rotation / 90);
    transform.scale(scale * Math.signum(width), scale * Math.signum(height));
    transform.translate(-(start.x + end.x) / 2, -(start.y + end.y) / 2);
  }

  private double headerBand() {
    HeaderFooter hf = page.headerFooter;
    if (hf == null || !hf.enabled) {
      return 0;
    }
    return 0.06 * (page.pageHeight - page.marginTop - page.marginBottom);
  }

  private void writeText(String font, double size, String text, double x, double y) {
    setFont(font, size / scale);
    write("BT 1 0 0 1 " + number(x) + " " + number(y) + " Tm\n");
    showText(text);
    endText();
  }

  public void saveState() {
    write("q\n");
  }

  public void restoreState() {
    write("Q\n");
  }

  public void clipRectangle(double x, double y, double w, double h) {
    double[] p = {x, y, x + w, y, x + w, y + h, x, y + h};
    transform.transform(p, 0, p, 0, 4);
    write(number(p[0]) + " " + number(p[1]) + " m " + number(p[2]) + " " + number(p[3]) + " l "
          + number(p[4]) + " " + number(p[5]) + " l " + number(p[6]) + " " + number(p[7])
          + " l h W n\n");
  }

  /**
   * A CGM clip replaces the one before: the state saved for that one is restored, and a shape,
   * unless null, clips inside a state saved anew. PdfBuilder ends the page with clip(null).
   */
  public void clip(Shape shape) {
    if (clipped) {
      write("Q\n" + colour + lineStyle);
    }
    clipped = shape != null;
    if (clipped) {
      Rectangle2D r = shape.getBounds2D();
      saveState();
      clipRectangle(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }
  }

  public void setColor(Color c) {
    String rgb = number(c.getRed() / 255.0) + " " + number(c.getGreen() / 255.0) + " "
                 + number(c.getBlue() / 255.0);
    colour = rgb + " RG " + rgb + " rg\n";
    write(colour);
  }

  /**
   * 1 fills with the hatch pattern "Cdp", anything else fills with the colour.
   */
  public void setFillMode(int mode) {
    fillMode = mode;
  }

  /**
   * Dash lengths count in line widths, as on screen (StrokeStyle.draw), unless the width is 0.
   */
  public void setLineStyle(float width, int cap, int join, ValueSpec dash, float offset) {
    float[] values = dash != null ? dash.resolveValues(plot) : new float[0];
    StringBuilder dashes = new StringBuilder("[");
    for (int i = 0; i < values.length; i++) {
      dashes.append(number(values[i] * scale * (width > 0 ? width : 1)))
          .append(i + 1 < values.length ? " " : "");
    }
    lineStyle = number(width * scale) + " w " + cap + " J " + join + " j " + dashes + "] "
                + number(offset * scale) + " d\n";
    write(lineStyle);
  }

  /**
   * 0 opaque, 1 transparent, 2 colour map (multiply): the ExtGStates PdfBuilder adds to each page.
   */
  public void setTransparencyMode(int mode) {
    write((mode == 1 ? "/Transparent" : mode == 2 ? "/ColorMap" : "/Opaque") + " gs\n");
  }

  /**
   * Fills with the even-odd rule, or strokes.
   */
  public void drawPath(GeneralPath path, boolean fill) {
    PathIterator i = path.getPathIterator(transform);
    if (i.isDone()) {
      return;
    }
    boolean hatch = fill && fillMode == 1;
    StringBuilder s = new StringBuilder(hatch ? "q /Pattern cs /Cdp scn\n" : "");
    double[] c = new double[6];
    double x = 0, y = 0, startX = 0, startY = 0;
    for (; !i.isDone(); i.next()) {
      switch (i.currentSegment(c)) {
        case PathIterator.SEG_MOVETO:
          s.append(number(c[0])).append(' ').append(number(c[1])).append(" m\n");
          x = startX = c[0];
          y = startY = c[1];
          break;
        case PathIterator.SEG_LINETO:
          s.append(number(c[0])).append(' ').append(number(c[1])).append(" l\n");
          x = c[0];
          y = c[1];
          break;
        case PathIterator.SEG_QUADTO:
          // The cubic with control points two thirds of the way to the quadratic's one.
          c[4] = c[2];
          c[5] = c[3];
          c[2] = c[4] + (c[0] - c[4]) * 2 / 3;
          c[3] = c[5] + (c[1] - c[5]) * 2 / 3;
          c[0] = x + (c[0] - x) * 2 / 3;
          c[1] = y + (c[1] - y) * 2 / 3;
          // fall through
        case PathIterator.SEG_CUBICTO:
          for (int k = 0; k < 6; k++) {
            s.append(number(c[k])).append(' ');
          }
          s.append("c\n");
          x = c[4];
          y = c[5];
          break;
        case PathIterator.SEG_CLOSE:
          s.append("h\n");
          x = startX;
          y = startY;
          break;
      }
    }
    s.append(fill ? "f*" : "S").append(hatch ? " Q\n" : "\n");
    write(s.toString());
  }

  /**
   * t maps the image's pixels, row 0 first, into drawing coordinates.
   */
  public void drawImage(BufferedImage image, AffineTransform t) {
    String name = "Im" + (images.size() + 1);
    images.put(name, image);
    AffineTransform m = new AffineTransform(transform);
    m.concatenate(t);
    m.concatenate(new AffineTransform(image.getWidth(), 0, 0, -image.getHeight(), 0, image.getHeight()));
    write("q " + number(m.getScaleX()) + " " + number(m.getShearY()) + " " + number(m.getShearX())
          + " " + number(m.getScaleY()) + " " + number(m.getTranslateX()) + " "
          + number(m.getTranslateY()) + " cm /" + name + " Do Q\n");
  }

  /**
   * Selects the font with this key; PdfBuilder turns the key into a standard font. The size is in
   * drawing units.
   */
  public void setFont(String fontName, double size) {
    String name = (String) fontNames.get(fontName);
    if (name == null) {
      name = "F" + (fontNames.size() + 1);
      fontNames.put(fontName, name);
    }
    write("/" + name + " " + number(size * scale) + " Tf\n");
  }

  /**
   * Selects the font at size 1 and starts the text line at p (drawing coordinates) with the font
   * matrix m from text space to drawing units, as PostScriptWriter.setFont takes it.
   */
  public void setFont(String fontName, AffineTransform m, Point2D.Double p) {
    setFont(fontName, 1 / scale);
    AffineTransform t = new AffineTransform(transform);
    t.translate(p.x, p.y);
    t.concatenate(m);
    write(number(t.getScaleX()) + " " + number(t.getShearY()) + " " + number(t.getShearX()) + " "
          + number(t.getScaleY()) + " " + number(t.getTranslateX()) + " " + number(t.getTranslateY())
          + " Tm\n");
  }

  public void beginText() {
    write("BT\n");
  }

  /**
   * Starts the text line at p (drawing coordinates), turned with the page rotation.
   */
  public void setTextPosition(Point2D.Double p) {
    Point2D q = transform.transform(p, null);
    int rotation = ((page.rotation % 360) + 360) % 360;
    int cos = rotation == 0 ? 1 : rotation == 180 ? -1 : 0;
    int sin = rotation == 90 ? 1 : rotation == 270 ? -1 : 0;
    write(cos + " " + sin + " " + -sin + " " + cos + " " + number(q.getX()) + " "
          + number(q.getY()) + " Tm\n");
  }

  /**
   * Writes the text as a literal string in WinAnsi bytes, the fonts' encoding.
   */
  public void showText(String text) {
    ByteArrayOutputStream s = new ByteArrayOutputStream();
    s.write('(');
    for (byte b : text.getBytes(WIN_ANSI)) {
      if (b == '(' || b == ')' || b == '\\') {
        s.write('\\');
      }
      s.write(b);
    }
    s.write(')');
    write(s.toByteArray());
    write(" Tj\n");
  }

  public void endText() {
    write("ET\n");
  }

  /**
   * Plain decimal with at most four decimals; PDF has no exponent form.
   */
  static String number(double value) {
    if (Double.isNaN(value) || Double.isInfinite(value)) {
      return "0";
    }
    return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros()
        .toPlainString();
  }

  private void write(String s) {
    write(s.getBytes(StandardCharsets.ISO_8859_1));
  }

  private void write(byte[] bytes) {
    try {
      out.write(bytes);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }
}
