/*
 * Shows lines of text as a movable, non-resizable box. The text is laid out once into a scaled
 * vector outline, and the inherited rectangle transform is sized to that outline's bounds, so hit
 * testing and moving reuse the rectangle code. The base point is the box's left edge at its larger
 * y; the outline is built with y pointing down and is flipped when drawn. Changing the lines or
 * the options needs setLines or refresh to rebuild both.
 */
package app.draw;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextItem extends RectangleItem {

    public String[] lines;
    
    // cached outline
    private GeneralPath outline;

    public TextItem(Point2D pBase, String[] lines, RedlineOptions options) {
        super(pBase, TextItem.computeTextEnd(pBase, lines, options), options);

        this.lines = lines;
        outline = TextItem.buildOutline(pBase, lines, options);
        resizable = false;
    }

    public TextItem(org.w3c.dom.Element item) {
        // Only the nested "rect" element is passed up, so the rectangle reads its transform there
        // and the base class finds the options inside it.
        super((org.w3c.dom.Element)item.getElementsByTagName("rect").item(0));

        NodeList linesNodes = ((Element)item.getElementsByTagName("lines").item(0)).getElementsByTagName("line");
        int count = linesNodes.getLength();
        lines = new String[count];
        for (int i = 0; i < count; i++) {
            Element lineNode = (Element)linesNodes.item(i);            
            lines[i] = lineNode.getAttribute("string");
        }
        
        // bottomLeft was set by the rectangle constructor; the stored transform is kept rather
        // than recomputed from the text.
        outline = buildOutline(bottomLeft, lines, options);
        updateCorners();
    }

    private TextItem(TextItem old) {
        super(old);
        lines = new String[old.lines.length];
        for (int i = 0; i < old.lines.length; i++) {
        	lines[i] = old.lines[i];
        }       
        outline = buildOutline(bottomLeft, lines, options);
        updateCorners();
    }

    public void draw(Graphics2D g, PlotSettings settings) {
        updateCorners();
        
        if (options.textOptions.outlineMode == OverlayMode.OPAQUE) {
        	double x = Math.min(topLeft.getX(), bottomRight.getX());
        	double y = Math.min(topLeft.getY(), bottomRight.getY());
        	double w = Math.abs(topLeft.getX() - bottomRight.getX());
        	double h = Math.abs(topLeft.getY() - bottomRight.getY());
        	applyTextOutline(g, settings);
        	g.fill(new Rectangle2D.Double(x, y, w, h));
        }
        drawHandles(g, settings);

        // Working on a copy keeps the translate and flip below from leaking into the caller's
        // Graphics2D.
        g = (Graphics2D)g.create();
        applyTextStyle(g, settings);
        
        // transform
        double tx = Math.min(topLeft.getX(), bottomRight.getX());
        // The base point is at minimum x and maximum y; the flip makes the lines run toward
        // smaller y.
        double ty = Math.max(topLeft.getY(), bottomRight.getY());
        
        g.translate(tx, ty);       
        g.scale(1.0, -1.0);
        g.fill(outline);
        g.dispose();
    }

    public void write(PdfContentStream stream) {
        updateCorners();
        
        if (options.textOptions.outlineMode == OverlayMode.OPAQUE) {
        	double x = Math.min(topLeft.getX(), bottomRight.getX());
        	double y = Math.min(topLeft.getY(), bottomRight.getY());
        	double w = Math.abs(topLeft.getX() - bottomRight.getX());
        	double h = Math.abs(topLeft.getY() - bottomRight.getY());
        	writeTextOutline(stream);
            stream.drawPath(new GeneralPath(new Rectangle2D.Double(x, y, w, h)), true);
        }
        writeTextStyle(stream);
        double tx = Math.min(topLeft.getX(), bottomRight.getX());
        double ty = Math.max(topLeft.getY(), bottomRight.getY());
        double r = getHandleRadius();
        
        // Metrics are taken at 72 points and scaled like buildOutline's path. Example: font size
        // 24 gives scale 1/3, so an ascent of 60 becomes a line step of 20 units.
        Font font = new Font(options.textOptions.fontName, options.textOptions.fontStyle, 72); 
        FontMetrics fm = new JPanel().getFontMetrics(font);
        
        double fontSize = options.textOptions.fontSize * r / 2.0;
        double scale = fontSize / 72.0; 
        
        double spacing = fm.getAscent() * scale;
        
        // Each baseline sits one ascent below the previous one, and the first sits one ascent
        // below the top edge.
        for (int i = 0; i < lines.length; i++) {
        	double y0 = ty - spacing;
            stream.beginText();
            stream.setTextPosition(new Point2D.Double(tx, y0));
            stream.showText(lines[i]);
            stream.endText();
            ty = y0;
        }
    }
    
    /**
     * Lays glyphs out at 72 points, each baseline one ascent below the last, then scales the whole
     * path to the item's font size. An empty string cannot form a TextLayout, so the ascent of "A"
     * advances the position instead.
     */
    private static GeneralPath buildOutline(Point2D p0, String[] lines, RedlineOptions options) {
        
        double r = options.diagonal / 250;
        Font font = new Font(options.textOptions.fontName, options.textOptions.fontStyle, 72);
        FontRenderContext frc = new FontRenderContext(null, false, true);
        
        GeneralPath path = new GeneralPath();
        AffineTransform tt = new AffineTransform();
        for (int i = 0; i < lines.length; i++) {
        	if (lines[i].length() > 0) {
        		TextLayout tl = new TextLayout(lines[i], font, frc);
        		tt.translate(0.0, tl.getAscent());
        		path.append(tl.getOutline(tt), false);        		
        	} else {
        		TextLayout tl = new TextLayout("A", font, frc);
        		tt.translate(0.0, tl.getAscent());
        	}        	
        }
        
        double scale = (double)(options.textOptions.fontSize * r / 2.0) / 72.0;
        AffineTransform transform = AffineTransform.getScaleInstance(scale, scale);
        path.transform(transform);
        return path;
    }
    
    protected static Point2D computeTextEnd(Point2D p0, String[] lines, RedlineOptions options) {
    	// opposite corner of the text box, padded by the outline's left offset
    	GeneralPath outline = buildOutline(p0, lines, options);    	
        // Example: base (10, 100) with outline min x 1, max x 50 and max y 20 gives end (61, 79):
        // the box grows to the right and toward smaller y.
        double x0 = outline.getBounds2D().getMinX();
    	return new Point2D.Double(p0.getX() + outline.getBounds2D().getMaxX() + x0, 
    			  				  p0.getY() - outline.getBounds2D().getMaxY() - x0);
    }
    
    public void refresh() {
    	// The base point is recovered as (min x, max y), so the text stays anchored while its size
    	// follows the options.
    	Point2D p0 = new Point2D.Double(Math.min(topLeft.getX(), bottomRight.getX()), Math.max(topLeft.getY(), bottomRight.getY()));
    	Point2D p1 = TextItem.computeTextEnd(p0, lines, options);
    	
    	outline = buildOutline(p0, lines, options);
        double cx = (p0.getX() + p1.getX()) / 2;
        double cy = (p0.getY() + p1.getY()) / 2;
        double w = Math.abs(p1.getX() - p0.getX());
        double h = Math.abs(p1.getY() - p0.getY());
        transform = new AffineTransform(w, 0, 0, h, cx, cy);        
        
    	updateCorners();
    }

	@Override
	public int getHandleCount() {
		return 2;
	}

    public Node toXmlNode(Document doc) {
        // Writes the lines first, then the "rect" element with the transform and options, which is
        // the layout the XML constructor reads back.
        Element textNode = doc.createElement("text");
        Element lineNodes = doc.createElement("lines");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            Element lineNode = doc.createElement("line");
            lineNode.setAttribute("string", line);            
            lineNodes.appendChild(lineNode);
        }
        textNode.appendChild(lineNodes);
        textNode.appendChild(super.toXmlNode(doc));
        return textNode;
    }

	public void setLines(String[] lines) {
		// A temporary item computes the new transform from the current base corner, which
		// bottomLeft equals under the positive scales the constructors set. Example: a box from
		// (10, 100) to (61, 79) has center (35.5, 89.5) and size 51 by 21, so local (-0.5, 0.5)
		// maps back to (10, 100).
		TextItem tmp = new TextItem(this.bottomLeft, lines, this.options);
		this.lines = lines;
		this.transform = tmp.transform;
		this.outline = buildOutline(this.bottomLeft, this.lines, this.options);
		updateCorners();		
	}

	public RedlineItem copy() {
        return new TextItem(this);
	}
}
