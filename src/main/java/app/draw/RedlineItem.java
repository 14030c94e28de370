/*
 * Holds the per-item options and selection flag shared by the redline shapes and turns them into
 * drawing state: apply methods set up a Graphics2D for the screen, and write methods issue the
 * matching calls on a PdfContentStream. Subclasses call one of these just before each fill, stroke
 * or text pass. Handle radius, pen width and font size all scale with the options' diagonal.
 */
package app.draw;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class RedlineItem {

    /**
     * Each item keeps the result of options.copy() rather than the caller's object.
     */
    RedlineOptions options;
    boolean selected = false;

    public RedlineItem(RedlineOptions options) {
        this.options = options.copy();
    }

    public RedlineItem(Element node) {
        // getElementsByTagName searches all descendants, so the first RedlineOptions element
        // anywhere under node is used.
        Element optNode = (Element)node.getElementsByTagName("RedlineOptions").item(0);
        options = RedlineOptions.fromXml(optNode);
    }

    public void applyPen(Graphics2D g, PlotSettings settings) {
        // Clears any XOR mode that an earlier COLOR_MAP style left on the Graphics2D; without this
        // the pen would XOR too.
        g.setPaintMode();
        if (isSelected()) {
        	g.setStroke(new BasicStroke(toSelectedPenWidth(options.areaOptions.width)));
        	g.setColor(options.areaOptions.borderColor);
        } else {
        	g.setStroke(new BasicStroke(toPenWidth(options.areaOptions.width)));
        	g.setColor(options.areaOptions.borderColor);        	
        }
    }

    public void writePen(PdfContentStream stream) {
    	// Selection has no effect on PDF output, and the border always uses transparency mode 0.
    	stream.setTransparencyMode(0);
    	stream.setLineStyle(toPenWidth(options.areaOptions.width), 0, 0, null, 0);
    	stream.setColor(options.areaOptions.borderColor);    	
    }

    public void applyOuterStyle(Graphics2D g, PlotSettings settings) {
        g.setPaintMode();
        if (isSelected()) {
        	g.setStroke(new BasicStroke(toSelectedPenWidth(options.areaOptions.width)));
        	// Selected variants: OPAQUE darkens the fill, TRANSPARENT raises alpha from 128 to
        	// 192, and COLOR_MAP XORs with the darker color. Any other mode leaves whatever color
        	// was set before.
        	if (options.areaOptions.overlayMode == OverlayMode.OPAQUE) {
        		g.setColor(options.areaOptions.fillColor.darker());
        	} else if (options.areaOptions.overlayMode == OverlayMode.TRANSPARENT) {
        		g.setColor(new Color(options.areaOptions.fillColor.getRed(), options.areaOptions.fillColor.getGreen(), options.areaOptions.fillColor.getBlue(), 192));
        	} else if (options.areaOptions.overlayMode == OverlayMode.COLOR_MAP) {
        		// XOR painting swaps white with the given color pixel by pixel, so painting the
        		// same shape twice restores what was underneath.
        		g.setXORMode(options.areaOptions.fillColor.darker());
        		g.setColor(Color.white);
        	}
        } else {
        	g.setStroke(new BasicStroke(toPenWidth(options.areaOptions.width)));
        	if (options.areaOptions.overlayMode == OverlayMode.OPAQUE) {
        		g.setColor(options.areaOptions.fillColor);
        	} else if (options.areaOptions.overlayMode == OverlayMode.TRANSPARENT) {
        		g.setColor(new Color(options.areaOptions.fillColor.getRed(), options.areaOptions.fillColor.getGreen(), options.areaOptions.fillColor.getBlue(), 128));
        	} else if (options.areaOptions.overlayMode == OverlayMode.COLOR_MAP) {
        		g.setXORMode(options.areaOptions.fillColor);
        		g.setColor(Color.white);
        	}
        }
    }

    public void writeOuterStyle(PdfContentStream stream) {
        // All three modes write the same fill color; only the transparency mode number passed to
        // the stream differs.
        stream.setLineStyle(toPenWidth(options.areaOptions.width), 0, 0, null, 0.0f);
        if (options.areaOptions.overlayMode == OverlayMode.OPAQUE) {
        	stream.setTransparencyMode(0);
        	stream.setColor(options.areaOptions.fillColor);
        } else if (options.areaOptions.overlayMode == OverlayMode.TRANSPARENT) {
        	stream.setTransparencyMode(1);
        	stream.setColor(options.areaOptions.fillColor);
        } else if (options.areaOptions.overlayMode == OverlayMode.COLOR_MAP) {
        	stream.setTransparencyMode(2);
        	stream.setColor(options.areaOptions.fillColor);
        }
    }

    /**
     * Same selection and overlay scheme as applyOuterStyle, driven by the lineOptions width and
     * color.
     */
    public void applyInnerStyle(Graphics2D g, PlotSettings settings) {
        g.setPaintMode();
        if (isSelected()) {
        	g.setStroke(new BasicStroke(toSelectedPenWidth(options.lineOptions.width)));
        	if (options.lineOptions.overlayMode == OverlayMode.OPAQUE) {
        		g.setColor(options.lineOptions.color.darker());
        	} else if (options.lineOptions.overlayMode == OverlayMode.TRANSPARENT) {
        		g.setColor(new Color(options.lineOptions.color.getRed(), options.lineOptions.color.getGreen(), options.lineOptions.color.getBlue(), 192));
        	} else if (options.lineOptions.overlayMode == OverlayMode.COLOR_MAP) {
        		g.setXORMode(options.lineOptions.color.darker());
        		g.setColor(Color.white);
        	}
        } else {
        	g.setStroke(new BasicStroke(toPenWidth(options.lineOptions.width)));
        	if (options.lineOptions.overlayMode == OverlayMode.OPAQUE) {
        		g.setColor(options.lineOptions.color);
        	} else if (options.lineOptions.overlayMode == OverlayMode.TRANSPARENT) {
        		g.setColor(new Color(options.lineOptions.color.getRed(), options.lineOptions.color.getGreen(), options.lineOptions.color.getBlue(), 128));
        	} else if (options.lineOptions.overlayMode == OverlayMode.COLOR_MAP) {
        		g.setXORMode(options.lineOptions.color);
        		g.setColor(Color.white);
        	}
        }
    }

    public void writeInnerStyle(PdfContentStream stream) {
        stream.setLineStyle(toPenWidth(options.lineOptions.width), 0, 0, null, 0.0f);
        if (options.lineOptions.overlayMode == OverlayMode.OPAQUE) {
        	stream.setTransparencyMode(0);
        	stream.setColor(options.lineOptions.color);
        } else if (options.lineOptions.overlayMode == OverlayMode.TRANSPARENT) {
        	stream.setTransparencyMode(1);
        	stream.setColor(options.lineOptions.color);
        } else if (options.lineOptions.overlayMode == OverlayMode.COLOR_MAP) {
        	stream.setTransparencyMode(2);
        	stream.setColor(options.lineOptions.color);
        }
    }

    public void applyTextStyle(Graphics2D g, PlotSettings settings) {
    	g.setPaintMode();
    	double radius = getHandleRadius();
        // Points = fontSize * radius / 2, truncated to int. Example: diagonal 1000 gives radius 4,
        // so fontSize 12 becomes 24 points.
        g.setFont(new Font(options.textOptions.fontName, options.textOptions.fontStyle, (int)(options.textOptions.fontSize * radius / 2.0)));
    	if (isSelected()) {
        	g.setColor(options.textOptions.color.darker());
    	} else {
    		g.setColor(options.textOptions.color);    		
    	}
    }

    public void writeTextStyle(PdfContentStream stream) {
		stream.setTransparencyMode(0);
    	double radius = getHandleRadius();
    	// Same size formula, kept as a double, so PDF text is not truncated.
    	stream.setFont(options.textOptions.fontName, options.textOptions.fontSize * radius / 2.0);
        stream.setColor(options.textOptions.color);
    }

    /**
     * Only OPAQUE outline mode sets a color, matching TextItem, which fills its background box
     * only in that mode.
     */
    public void applyTextOutline(Graphics2D g, PlotSettings settings) {
    	g.setPaintMode();
    	if (isSelected()) {
    		if (options.textOptions.outlineMode == OverlayMode.OPAQUE) {
    			g.setColor(options.textOptions.outlineColor.darker());
    		}
    	} else {
    		if (options.textOptions.outlineMode == OverlayMode.OPAQUE) {
    			g.setColor(options.textOptions.outlineColor);    		
    		}
    	}
    }

    public void writeTextOutline(PdfContentStream stream) {
		stream.setTransparencyMode(0);
		if (options.textOptions.outlineMode == OverlayMode.OPAQUE) {
			stream.setColor(options.textOptions.outlineColor);    		
		}
    }

    public double getHandleRadius() {
        // Example: diagonal 1000 gives a handle radius of 4.
        return options.diagonal / 250;
    }

    public float toPenWidth(double scaledWidth) {
        // Example: diagonal 1000 and width 2 give a pen 2 units wide.
        return (float)(options.diagonal / 1000 * scaledWidth);
    }

    public float toSelectedPenWidth(double scaledWidth) {
        return (float)(options.diagonal / 1000 * scaledWidth);
    }

    public abstract int getHandleCount();
    
    /**
     * Draws a filled black disc of diameter 2r centered on pos. It leaves the color black, so
     * anything drawn afterwards must set its own style.
     */
    public void drawHandle(Graphics2D g, PlotSettings settings, Point2D pos) {
        
    	double radius = getHandleRadius();
        g.setColor(Color.black);
        g.fill(new Ellipse2D.Double(pos.getX() - radius, pos.getY() - radius, 2.0 * radius, 2.0 * radius));
    }

    public abstract void draw(Graphics2D g, PlotSettings settings);
    public abstract void write(PdfContentStream stream);

    public abstract int hitTest(Point2D p);
    
    public abstract boolean isInside(Rectangle2D r);
    
    public abstract void beginDrag(Point2D p, boolean move);
    public abstract void dragTo(Point2D p);

    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
    	this.selected = selected;
    }
    /**
     * Default does nothing; TextItem rebuilds its outline and box from the current options here.
     */
    public void refresh() {}

    /**
     * Subclasses wrap this node in their own element, where the XML constructor finds it again.
     */
    public Node toXmlNode(Document doc) {
        return options.toXml(doc);
    }

	public abstract RedlineItem copy();

}
