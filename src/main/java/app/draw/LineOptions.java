package app.draw;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Line colour, width, overlay and end styles for a drawn line, saved to and restored from XML
 * attributes.
 */
public class LineOptions
{
	public Color lineColor;
	public float lineWidth;
	public OverlayMode overlay;
	public LineEndStyle startStyle, endStyle;

	/**
	 * Defaults are a red line of width 3.0, transparent overlay and no end markers.
	 */
	LineOptions()
	{
		lineColor=Color.red;
		lineWidth=3.0f;
		overlay=OverlayMode.TRANSPARENT;
		startStyle=LineEndStyle.none;
		endStyle=LineEndStyle.none;
	}

	/**
	 * Shallow copy: the colour, overlay and style references are shared.
	 */
	public LineOptions(LineOptions options)
	{
		lineColor=options.lineColor;
		lineWidth=options.lineWidth;
		overlay=options.overlay;
		startStyle=options.startStyle;
		endStyle=options.endStyle;
	}


	public Node toXml(Document doc)
	{
		Element lineElem=doc.createElement("LineOptions");
		lineElem.setAttribute("lineColor", GraphicsState.colorToString(lineColor));
		lineElem.setAttribute("lineWidth", GraphicsState.doubleToString(lineWidth));
		lineElem.setAttribute("overlay", overlay.label);
		// overlay and both styles must be non-null here, or reading their labels throws.
		lineElem.setAttribute("lineStart", startStyle.label);
		lineElem.setAttribute("lineEnd", endStyle.label);

		return lineElem;
	}

	public static LineOptions fromXml(Element lineElem)
	{
		LineOptions options=new LineOptions();

		options.lineColor=GraphicsState.parseColor(lineElem.getAttribute("lineColor"));
		options.lineWidth=(float)GraphicsState.parseDouble(lineElem.getAttribute("lineWidth"));
		options.overlay=OverlayMode.fromString(lineElem.getAttribute("overlay"));
		// A lineStart or lineEnd value other than ARROW, ROUND or NONE leaves the style null.
		options.startStyle=LineEndStyle.fromLabel(lineElem.getAttribute("lineStart"));
		options.endStyle=LineEndStyle.fromLabel(lineElem.getAttribute("lineEnd"));

		return options;
	}
}
