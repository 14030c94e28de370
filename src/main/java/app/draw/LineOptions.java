/*
 * Holds the settings for a drawn line (color, width, overlay mode, start and end styles) and
 * writes them to or reads them from a DOM element, using the same five attribute names in both
 * directions.
 */
package app.draw;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LineOptions
{
	public Color color;
	public float width;
	public OverlayMode overlayMode;
	public LineEndStyle startStyle, endStyle;

	LineOptions()
	{
		color=Color.red;
		width=3.0f;
		overlayMode=OverlayMode.TRANSPARENT;
		startStyle=LineEndStyle.none;
		endStyle=LineEndStyle.none;
	}

	/**
	 * Shallow copy: both objects share the Color, OverlayMode and LineEndStyle references.
	 */
	public LineOptions(LineOptions options)
	{
		color=options.color;
		width=options.width;
		overlayMode=options.overlayMode;
		startStyle=options.startStyle;
		endStyle=options.endStyle;
	}


	/**
	 * overlayMode and both end styles must be non-null, since their labels are read.
	 */
	public Node toXml(Document doc)
	{
		Element lineElem=doc.createElement("LineOptions");
		lineElem.setAttribute("lineColor", Picture.colorToString(color));
		lineElem.setAttribute("lineWidth", Picture.doubleToString(width));
		lineElem.setAttribute("overlay", overlayMode.label);
		lineElem.setAttribute("lineStart", startStyle.label);
		lineElem.setAttribute("lineEnd", endStyle.label);

		return lineElem;
	}

	public static LineOptions fromXml(Element lineElem)
	{
		LineOptions options=new LineOptions();

		options.color=Picture.parseColor(lineElem.getAttribute("lineColor"));
		options.width=(float)Picture.parseDouble(lineElem.getAttribute("lineWidth"));
		options.overlayMode=OverlayMode.fromString(lineElem.getAttribute("overlay"));
		// fromLabel returns null for a missing or unknown label, so a style can end up null here.
		options.startStyle=LineEndStyle.fromLabel(lineElem.getAttribute("lineStart"));
		options.endStyle=LineEndStyle.fromLabel(lineElem.getAttribute("lineEnd"));

		return options;
	}
}
