/*
 * Holds the drawing settings for a filled area (border width, border and fill colors, overlay
 * mode) and moves them to and from a DOM element. toXml and fromXml must agree on the attribute
 * names bordWidth, bordColor, fillColor and overlay for a round trip to work.
 */
package app.draw;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AreaOptions
{
    public float width;
    public Color borderColor;
    public Color fillColor;
    public OverlayMode overlayMode;

    AreaOptions()
    {
        width=3.0f;
        borderColor=Color.black;
        fillColor=Color.red;
        overlayMode=OverlayMode.TRANSPARENT;
    }

    /**
     * Copies field by field, so both objects share the same Color and OverlayMode references.
     */
    public AreaOptions(AreaOptions options)
    {
        width=options.width;
        borderColor=options.borderColor;
        fillColor=options.fillColor;
        overlayMode=options.overlayMode;
    }

    public Node toXml(Document doc)
	{
		Element areaElem=doc.createElement("AreaOptions");
		areaElem.setAttribute("bordWidth", Picture.doubleToString(width));
		areaElem.setAttribute("bordColor", Picture.colorToString(borderColor));
		areaElem.setAttribute("fillColor", Picture.colorToString(fillColor));
		areaElem.setAttribute("overlay", overlayMode.label);
		return areaElem;
	}

	public static AreaOptions fromXml(Element areaElem)
	{
        // Starts from the defaults, but all four fields are then overwritten from the attributes.
        AreaOptions options=new AreaOptions();
		options.width=(float)Picture.parseDouble(areaElem.getAttribute("bordWidth"));
		options.borderColor=Picture.parseColor(areaElem.getAttribute("bordColor"));
		options.fillColor=Picture.parseColor(areaElem.getAttribute("fillColor"));
		options.overlayMode=OverlayMode.fromString(areaElem.getAttribute("overlay"));
		return options;
	}
}
