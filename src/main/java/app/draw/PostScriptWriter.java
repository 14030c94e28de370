/*
 * Turns drawing commands into PostScript text for a single page. The constructor copies the prolog
 * from a class-path resource, and beginPage derives an affine transform from the drawing's extent
 * and the output options. Path, clip, text and image calls then map their coordinates through that
 * transform before writing them. Colors pass through adjustColor for monochrome or grayscale
 * output. endPage restores the page state and writes the document trailer, so one writer yields
 * one page.
 */
package app.draw;

import de.syrevik.jillus.toolkit.JillusCore;
import de.syrevik.jillus.toolkit.converter.PSConverterOptions;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Writes one drawing as PostScript. M, L, C, Stk and HATCH are not PostScript built-ins, so the
 * output relies on the prolog copied in the constructor coming first. beginPage must run before
 * moveTo, setLineStyle or setFont, because it builds the page transform.
 */
public class PostScriptWriter {
    private PrintWriter out = null;
    /**
     * Class-path name of the prolog, built from ViewerContext's package with dots turned into
     * slashes. It is loaded through the class loader, so it carries no leading slash.
     */
    private static final String resourcePath = ViewerContext.class.getPackage().getName().replace('.', '/') + "/cgm2ps.prg";
    /**
     * Maps drawing coordinates to page points; it is null until beginPage.
     */
    private AffineTransform transform = null;
    public PlotSettings context;
    public PSConverterOptions options;
    /**
     * Margins and printable area in points (inches times 72), set by computeTransform.
     */
    double leftMargin;
    double topMargin;
    double contentWidth;
    double contentHeight;
    /**
     * 0 fills with eofill; any other value fills with the prolog's HATCH.
     */
    private int fillMode = 0;

    public PostScriptWriter(OutputStream out, PSConverterOptions options, PlotSettings context) {
        // Autoflush makes every println flush. PrintWriter never throws on a write failure; errors
        // show only through checkError. Text is written in Latin-1, the fonts' ISOLatin1Encoding.
        this.out = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.ISO_8859_1), true);
        this.options = options;
        this.context = context;
        // context is the caller's object, so the option overwrites fillBackground on the caller's
        // PlotSettings too.
        this.context.fillBackground = options.useCGMBackgroundColor;
        copyProlog();
    }

    private void copyProlog() {
        // An IOException while copying is printed, and the writer goes on after whatever prolog
        // lines were already written.
        BufferedReader in = new BufferedReader(new InputStreamReader(this.getClass().getClassLoader().getResourceAsStream(resourcePath)));
        String line = null;
        try {
            while ((line = in.readLine()) != null) {
                if (line.equals("%%Creator:Jillus")) {
                    line = "%%Creator:Jillus Version:" + JillusCore.getAppVersion() + " Build:" + JillusCore.getBuild();
                }
                out.println(line);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the page setup. /pgsave save lets endPage undo all page state, and the current matrix
     * is stored as cmtx. The translate and scale write identity values, because the fit lives only
     * in transform, which is applied in Java to every coordinate. newPage writes %%Page, which
     * belongs before %%BeginPageSetup in document structuring order, so newPage goes first.
     */
    public void beginPage(Point2D.Double min, Point2D.Double max) {
        this.computeTransform(min, max);
        beginPageSetup();
        savePageState();
        translate(0f, 0f);
        scale(1, 1);
        saveMatrix();
        endPageSetup();
    }

    // Fits the drawing into the printable area, keeping its aspect ratio and applying the rotation.
    private void computeTransform(Point2D.Double min, Point2D.Double max) {
        // Options are in inches; a point is 1/72 inch.
        leftMargin = options.graphicMarginLeft * 72.0;
        topMargin = options.graphicMarginTop * 72.0;
        contentWidth = (options.outputWidthInInches - options.graphicMarginLeft - options.graphicMarginRight) * 72.0;
        contentHeight = (options.outputHeightInInches - options.graphicMarginTop - options.graphicMarginBottom) * 72.0;
        double imageWidth, imageHeight;
        // For 90 and 270 the extents are swapped, so the fit is computed for the drawing as it
        // lies after rotation.
        if (options.rotationAngle == 90 || options.rotationAngle == 270) {
            imageWidth = max.y - min.y;
            imageHeight = max.x - min.x;
        } else {
            imageWidth = max.x - min.x;
            imageHeight = max.y - min.y;
        }
        double absImageWidth = Math.abs(imageWidth);
        double absImageHeight = Math.abs(imageHeight);
        // Example: an 8.5 by 11 inch page with 0.5 inch margins gives 540 by 720 points. A 1000 by
        // 500 drawing at rotation 0 gets scale min(0.54, 1.44) = 0.54, becomes 540 by 270, and is
        // offset by 36 horizontally and (720 - 270) / 2 + 36 = 261 vertically. So (1000, 500)
        // lands at (576, 531).
        double scale = Math.min(contentWidth / absImageWidth, contentHeight / absImageHeight);
        double scaledImageWidth = scale * absImageWidth;
        double scaledImageHeight = scale * absImageHeight;

        double xOffset = (contentWidth - scaledImageWidth) / 2 + leftMargin;
        double yOffset = (contentHeight - scaledImageHeight) / 2 + topMargin;
        // Both 90 and 270 turn drawing x into page y, so the two offsets trade places.
        if (options.rotationAngle == 90 || options.rotationAngle == 270) {
            transform = AffineTransform.getTranslateInstance(yOffset - min.x * scaledImageWidth / imageWidth, xOffset - min.y * scaledImageHeight / imageHeight);
        } else {
            transform = AffineTransform.getTranslateInstance(xOffset - min.x * scaledImageWidth / imageWidth, yOffset - min.y * scaledImageHeight / imageHeight);
        }
        // Dividing by the signed extent keeps its sign, so min always lands at the offset edge and
        // max at the far edge; an extent with max below min mirrors that axis.
        transform.scale(scaledImageWidth / imageWidth, scaledImageHeight / imageHeight);
        // preConcatenate applies the rotation after the fit, in page space. With W = contentWidth
        // + 2 * leftMargin and H = contentHeight + 2 * topMargin, 90 maps (x, y) to (W - y, x),
        // 180 to (W - x, H - y), and 270 to (y, H - x).
        if (options.rotationAngle == 90) {
            transform.preConcatenate(new AffineTransform(0, 1, -1, 0, contentWidth + leftMargin * 2, 0));
        } else if (options.rotationAngle == 180) {
            transform.preConcatenate(new AffineTransform(-1, 0, 0, -1, contentWidth + leftMargin * 2, contentHeight + topMargin * 2));
        } else if (options.rotationAngle == 270) {
            transform.preConcatenate(new AffineTransform(0, -1, 1, 0, 0, contentHeight + topMargin * 2));
        }
    }

    /**
     * Always writes page 1 of 1, then clears any current path.
     */
    public void newPage() {
        writePageNumber(1, 1);
        newPath();
    }

    /**
     * Iterates the path already mapped through transform, so coordinates go out in points. x and y
     * track the current point, which the quadratic case needs and which a close resets to the
     * subpath start. A fill uses the even-odd rule or hatching according to fillMode and never
     * strokes; otherwise Stk strokes.
     */
    public void drawPath(GeneralPath path, boolean fill) {
        PathIterator i = path.getPathIterator(transform);
        float x = 0, y = 0, startX = 0, startY = 0;
        while (!i.isDone()) {
            float[] coords = new float[6];
            switch (i.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO:
                    writeMoveTo(coords[0], coords[1]);
                    x = startX = coords[0];
                    y = startY = coords[1];
                    break;
                case PathIterator.SEG_LINETO:
                    writeLineTo(coords[0], coords[1]);
                    x = coords[0];
                    y = coords[1];
                    break;
                case PathIterator.SEG_CLOSE:
                    closePath();
                    x = startX;
                    y = startY;
                    break;
                case PathIterator.SEG_QUADTO:
                    // The cubic with control points two thirds of the way to the quadratic's one.
                    coords[4] = coords[2];
                    coords[5] = coords[3];
                    // The order matters: the end point moves to slots 4 and 5 first, slots 2 and 3
                    // are computed from it and from the control point still in 0 and 1, and slots
                    // 0 and 1 change last. Example: from (0, 0) with control (3, 3) and end (6,
                    // 0), the cubic controls are (2, 2) and (4, 2).
                    coords[2] = coords[4] + (coords[0] - coords[4]) * 2 / 3;
                    coords[3] = coords[5] + (coords[1] - coords[5]) * 2 / 3;
                    coords[0] = x + (coords[0] - x) * 2 / 3;
                    coords[1] = y + (coords[1] - y) * 2 / 3;
                    // fall through
                case PathIterator.SEG_CUBICTO:
                    curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                    x = coords[4];
                    y = coords[5];
                    break;
            }
            i.next();
        }
        if (fill) {
            if (fillMode == 0) {
                fillEvenOdd();
            } else {
                hatchFill();
            }
        }
        else {
            stroke();
        }
    }

    public void setColor(Color c) {
        c = adjustColor(c);
        // PostScript takes components from 0 to 1, so 255 becomes 1.0; alpha is not written.
        setRgbColor(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f);
    }

    /**
     * Monochrome takes precedence over grayscale. Monochrome splits on a channel sum of 510: (200,
     * 200, 100) sums to 500 and turns black, while (255, 255, 0) sums to 510 and turns white.
     * Grayscale takes the truncated mean, so (255, 0, 0) becomes (85, 85, 85).
     */
    private Color adjustColor(Color c) {
        if (options.monochromeOutput) {
            if (c.getRed() + c.getBlue() + c.getGreen() < 255 * 2) {
                return Color.black;
            } else {
                return Color.white;
            }
        } else if (options.grayscaleOutput) {
            int gray = (int) ((c.getRed() + c.getBlue() + c.getGreen()) / 3f);
            return new Color(gray, gray, gray);
        } else {
            return c;
        }
    }

    public void setLineStyle(float lineWidth, int cap, int join, ValueSpec dash, float offset) {
        // The x part of (1, 1) after the linear part is m00 + m01. This equals the fit scale at
        // every rotation, since the fit scales both axes by the same magnitude and rotation puts
        // it in one of the two entries.
        float scale = Math.abs((float) transform.deltaTransform(new Point2D.Double(1, 1), null).getX());
        setLineWidth(lineWidth * scale);
        setLineCap(cap);
        setLineJoin(join);
        float[] values;
        if (dash != null) {
            values = dash.resolveValues(context);
        } else {
            // An empty array writes "[] offset setdash", a solid line.
            values = new float[0];
        }
        // Dash lengths count in line widths, as on screen (StrokeStyle.draw), unless the width is 0.
        for (int i = 0; i < values.length; i++) {
            // Example: page scale 0.54, width 2 and dashes [3, 1] give [3.24, 1.08] with line
            // width 1.08. The offset is multiplied by the page scale only.
            values[i] *= scale * (lineWidth > 0 ? lineWidth : 1);
        }
        writeDashArray(values, offset * scale);
    }

    private void writeDashArray(float[] values, float offset) {
        out.print("[");
        for (int i = 0; i < values.length; i++) {
            out.print(values[i] + " ");
        }
        out.println("] " + offset + " setdash");
    }

    /**
     * A CGM clip replaces the one before; initclip is enough, since the page sets no clip of its own.
     * A null shape leaves no clip.
     */
    public void clip(Shape shape) {
        out.println("initclip");
        if (shape != null) {
            Rectangle2D r = shape.getBounds2D();
            // Only the shape's bounding rectangle is used. Its four corners go through transform,
            // so a rotated page still gets the matching quadrilateral.
            double[] p = {r.getMinX(), r.getMinY(), r.getMaxX(), r.getMinY(), r.getMaxX(), r.getMaxY(), r.getMinX(), r.getMaxY()};
            transform.transform(p, 0, p, 0, 4);
            writeMoveTo((float) p[0], (float) p[1]);
            writeLineTo((float) p[2], (float) p[3]);
            writeLineTo((float) p[4], (float) p[5]);
            writeLineTo((float) p[6], (float) p[7]);
            closePath();
            // clip keeps the current path, so newpath drops it before the next drawing.
            out.println("clip newpath");
        }
    }

    public void moveTo(Point2D.Double position) {
        Point2D transformedPosition = transform.transform(position, null);
        writeMoveTo((float) transformedPosition.getX(), (float) transformedPosition.getY());
    }

    public void moveTo(double x, double y) {
        moveTo(new Point2D.Double(x, y));
    }

    public void setFont(String fontName, AffineTransform transform) {
        // The lookup uses the lowercased name, so only lowercase keys in options.attributes can
        // match. A mapped value then gets the same cleanup as an unmapped name.
        if (options.attributes.containsKey(fontName.toLowerCase())) {
            fontName = ((String)options.attributes.get(fontName.toLowerCase()));
        }
        if (fontName.indexOf(':') != -1) {
            // Everything up to the first colon is dropped: "x:helvetica" becomes "helvetica", and
            // after capitalizing, "Helvetica".
            fontName = fontName.substring(fontName.indexOf(':') + 1);
        }
        fontName = fontName.replace(' ', '-');
        // Example: "courier new" becomes "Courier-new", "Times-Roman" stays. An empty name throws
        // StringIndexOutOfBoundsException here.
        fontName = fontName.substring(0, 1).toUpperCase() + fontName.substring(1);
        // Copied so the caller's matrix is not modified. The page transform's linear part goes after
        // the font matrix, so a rotated page turns the text too.
        transform = new AffineTransform(transform);
        transform.preConcatenate(new AffineTransform(this.transform.getScaleX(), this.transform.getShearY(),
                this.transform.getShearX(), this.transform.getScaleY(), 0, 0));

        // Symbol and ZapfDingbats keep their built-in encoding. Every other font is re-encoded to
        // ISOLatin1 under the name <font>-ISOLatin1 to match the Latin-1 writer, and defineFont
        // writes that definition again on each call.
        if (fontName.equals("Symbol") || fontName.equals("ZapfDingbats")) {
            writeSymbolFont(fontName, transform);
        } else {
            defineFont(fontName);
            writeIsoFont(fontName, transform);
        }
    }

    /**
     * Backslashes are doubled before parentheses are escaped; otherwise the backslashes added for
     * the parentheses would be doubled again. Example: a(b)\ becomes a\(b\)\\. Characters outside
     * Latin-1 reach the output as '?'. With closePath, newpath drops the current point that show
     * leaves behind.
     */
    public void showText(String string, boolean closePath) {
        string = string.replaceAll("\\\\", "\\\\\\\\");
        string = string.replaceAll("\\(", "\\\\(");
        string = string.replaceAll("\\)", "\\\\)");
        showString(string);
        if (closePath) {
            newPath();
        }
    }

    /**
     * The image matrix [width 0 0 height 0 0] puts the picture on the unit square. The
     * concatenated matrix maps that square through scale(width, height), then transform, then the
     * page transform, so transform takes pixel coordinates in 0..width and 0..height to drawing
     * coordinates. gsave and grestore confine this matrix to the image.
     */
    public void drawImage(BufferedImage image, AffineTransform transform) {
        int width = image.getWidth();
        int height = image.getHeight();

        // readhexstring fills one row of width*3 bytes per call and skips newlines, and colorimage
        // keeps calling it until all width*height*3 bytes have arrived, so no call reads past the
        // image data.
        defineStringBuffer("ImageData", width * 3);

        saveState();

        transform = new AffineTransform(transform);
        transform.preConcatenate(this.transform);
        transform.scale(width, height);
        concatMatrix(transform);

        if (!options.rasterCompression) {
            writeHexImageHeader(width, height, 8, "currentfile", "ImageData");
            for (int y = 0; y < height; y++) {                
                int[] pixels = image.getRGB(0, y, width, 1, null, 0, width);
                int col = 0;
                for (int x = 0; x < width; x++) {
                    // Thirteen pixels of six hex digits fill a 78-character line before each
                    // break.
                    if (col > 74) {
                        out.println("");
                        col = 0;
                    }
                    // new Color(int) ignores the alpha byte, so every pixel is written as opaque.
                    Color color = adjustColor(new Color(pixels[x]));
                    writeHexByte(color.getRed());
                    writeHexByte(color.getGreen());
                    writeHexByte(color.getBlue());
                    col += 6;
                }
                out.println("");
            }
        } else {
            BufferedImage buffer;
            // The adjustment writes into the passed image itself.
            if (options.monochromeOutput || options.grayscaleOutput) {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        image.setRGB(x, y, this.adjustColor(new Color(image.getRGB(x, y))).getRGB());
                    }
                }
            }
            writeImageHeader(width, height, 8, "currentfile");

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                // The image is drawn onto a three-byte image with no alpha for the JPEG writer.
                // The new image starts black, so transparent pixels come out black.
                buffer = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
                Graphics g = buffer.getGraphics();
                g.drawImage(image, 0, 0, null);
                ImageIO.write(buffer, "JPG", output);
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] bytes = output.toByteArray();
            int col = 0;
            for (int i = 0; i < bytes.length; i++) {
                // 40 bytes, or 80 hex digits, per line. The > written after the loop ends the
                // ASCIIHexDecode data.
                if (col > 78) {
                    out.println("");
                    col = 0;
                }
                writeHexByte(bytes[i]);
                col += 2;
            }
            out.println("");
            out.println(">");
        }
        restoreState();
    }

    private void writeImageHeader(int width, int height, int bitsPerComponent, String src) {
        out.println(width + " " + height + " " + bitsPerComponent + " " + matrixToString(AffineTransform.getScaleInstance(width, height)));
        out.println(src);
        // The hex data after this header passes through ASCIIHexDecode, then DCTDecode. false 3
        // colorimage reads all three components from that one source.
        out.println("/ASCIIHexDecode filter");
        out.println("/DCTDecode filter");
        out.println("false 3 colorimage");
    }

    /**
     * Writes the low 8 bits as two lowercase hex digits. Higher bits are masked off, so a negative
     * byte such as -1 writes ff.
     */
    private void writeHexByte(int i) {
        out.print(Integer.toHexString((i >> 4) & 0xf) + Integer.toHexString((i >> 0) & 0xf));
    }

    private void writeHexImageHeader(int width, int height, int bitsPerSample, String src, String buffer) {
        out.println(width + " " + height + " " + bitsPerSample + " " + matrixToString(AffineTransform.getScaleInstance(width, height)));
        // readhexstring returns the filled buffer and a flag; pop drops the flag, so colorimage
        // gets the string.
        out.println("{" + src + " " + buffer + " readhexstring pop} false 3 colorimage");
    }

    private String matrixToString(AffineTransform transform) {
        // The order [m00 m10 m01 m11 m02 m12] is PostScript's [a b c d tx ty].
        return "[" + transform.getScaleX() + " " + transform.getShearY() + " " + transform.getShearX() + " " + transform.getScaleY() + " " + transform.getTranslateX() + " " + transform.getTranslateY() + "]";
    }

    private void concatMatrix(AffineTransform transform) {
        out.println(matrixToString(transform) + " concat");
    }

    private void saveState() {
        out.println("gsave");
    }

    private void restoreState() {
        out.println("grestore");
    }

    private void defineStringBuffer(String name, int bytes) {
        out.println("/" + name + " " + bytes + " string def");
    }

    private void showString(String string) {
        out.println("(" + string + ") show");
    }

    private void defineFont(String fontFamilyName) {
        out.println("/" + fontFamilyName + " findfont dup length dict begin {1 index /FID ne {def} {pop pop} ifelse} forall " +
                "/Encoding ISOLatin1Encoding def currentdict end /" + fontFamilyName + "-ISOLatin1 exch definefont pop");
    }

    private void writeSymbolFont(String name, AffineTransform transform) {
        out.println("/" + name + " findfont " + matrixToString(transform));
        out.println("makefont setfont");
    }

    private void writeIsoFont(String name, AffineTransform transform) {
        out.println("/" + name + "-ISOLatin1 findfont " + matrixToString(transform));
        out.println("makefont setfont");
    }

    private void setLineWidth(float lineWidth) {
        out.println(lineWidth + " setlinewidth");
    }

    private void setLineCap(int lineCap) {
        out.println(lineCap + " setlinecap");
    }

    private void setLineJoin(int lineJoin) {
        out.println(lineJoin + " setlinejoin");
    }

    private void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        out.println(x1 + " " + y1 + " " + x2 + " " + y2 + " " + x3 + " " + y3 + " curveto");
    }

    private void setRgbColor(float r, float g, float b) {
        out.println(r + " " + g + " " + b + " setrgbcolor");
    }

    // Cuts the decimal representation; larger magnitudes keep fewer decimals.
    private String formatNumber(float number) {
        // The kept count is decimals after the point, truncated rather than rounded: 123.4567
        // keeps 2 and gives 123.45, while 0.5 is kept whole. Below 0.001 the count of 100 cuts
        // nothing, so Float.toString's E notation for such values stays whole, and zero stays
        // "0.0".
        double n = Math.abs(number);
        int significantDigits = 100;
        if (n >= 100) {
            significantDigits = 2;
        } else if (n >= 10) {
            significantDigits = 3;
        } else if (n >= 1) {
            significantDigits = 4;
        } else if (n >= 0.1) {
            significantDigits = 5;
        } else if (n >= 0.01) {
            significantDigits = 6;
        } else if (n >= 0.001) {
            significantDigits = 7;
        }
        String string = number + "";
        int decimalPoint = string.indexOf('.');
        if (decimalPoint + significantDigits + 1 < string.length()) {
            string = string.substring(0, decimalPoint + significantDigits + 1);
        }
        return string;
    }

    private void writeMoveTo(float x, float y) {
        // Only M and L coordinates are shortened; curveTo writes full floats.
        out.println(formatNumber(x) + " " + formatNumber(y) + " M");
    }

    private void writeLineTo(float x, float y) {
        out.println(formatNumber(x) + " " + formatNumber(y) + " L");
    }

    private void closePath() {
        out.println("C");
    }

    private void fillEvenOdd() {
        out.println("eofill");
    }

    private void hatchFill() {
        // gsave and grestore keep the state unchanged around HATCH; the path they bring back is
        // dropped, so that the next path does not add to it.
        out.println("gsave");
        out.println("0 0 /Cdp HATCH");
        out.println("grestore");
        newPath();
    }

    private void stroke() {
        out.println("Stk");
    }

    private void newPath() {
        out.println("newpath");
    }

    private void writePageNumber(int pageNumber, int ordinalNumber) {
        out.println("%%Page: " + pageNumber + " " + ordinalNumber);
    }

    private void scale(float scaleX, float scaleY) {
        out.println(scaleX + " " + scaleY + " scale");
    }

    private void translate(float translateX, float translateY) {
        out.println(translateX + " " + translateY + " translate");
    }

    private void beginPageSetup() {
        out.println("%%BeginPageSetup");
    }

    private void savePageState() {
        // Saved VM state that endPage restores with "pgsave restore".
        out.println("/pgsave save def");
    }

    private void saveMatrix() {
        out.println("/cmtx matrix currentmatrix def");
    }

    private void endPageSetup() {
        out.println("%%EndPageSetup");
    }

    /**
     * Ends the page begun by beginPage and the document.
     */
    public void endPage() {
        // pgsave is defined only by beginPage, so this expects beginPage to have run on this
        // writer.
        out.println("pgsave restore");
        out.println("showpage");
        out.println("%%Trailer");
        out.println("%%EOF");
    }

    public void setFillMode(int mode) {
        // Affects only fills made by later drawPath calls: 0 selects even-odd filling, any other
        // value hatching.
        this.fillMode = mode;
    }
}
