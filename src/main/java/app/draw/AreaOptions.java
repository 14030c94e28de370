package app.draw;

import java.awt.Color;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Border and fill settings for an area. toXml writes the attributes bordWidth, bordColor,
 * fillColor and overlay, and fromXml reads the same names.
 */
public class AreaOptions
{
    public float borderWidth;
    public Color borderColor;
    public Color fillColor;
    public OverlayMode overlay;

    /**
     * Defaults are a 3.0 border width, a black border, a red fill and transparent overlay.
     */
    AreaOptions()
    {
        borderWidth=3.0f;
        borderColor=Color.black;
        fillColor=Color.red;
        overlay=OverlayMode.TRANSPARENT;
    }

    /**
     * Shallow copy: the Color and OverlayMode references are shared with the source.
     */
    public AreaOptions(AreaOptions options)
    {
        borderWidth=options.borderWidth;
        borderColor=options.borderColor;
        fillColor=options.fillColor;
        overlay=options.overlay;
    }

    public Node toXml(Document doc)
	{
		Element areaElem=doc.createElement("AreaOptions");
		areaElem.setAttribute("bordWidth", GraphicsState.doubleToString(borderWidth));
		areaElem.setAttribute("bordColor", GraphicsState.colorToString(borderColor));
		areaElem.setAttribute("fillColor", GraphicsState.colorToString(fillColor));
		areaElem.setAttribute("overlay", overlay.label);
		return areaElem;
	}

	/**
	 * Every default from the constructor is overwritten by a parsed attribute.
	 */
	public static AreaOptions fromXml(Element areaElem)
	{
        AreaOptions options=new AreaOptions();
		options.borderWidth=(float)GraphicsState.parseDouble(areaElem.getAttribute("bordWidth"));
		options.borderColor=GraphicsState.parseColor(areaElem.getAttribute("bordColor"));
		options.fillColor=GraphicsState.parseColor(areaElem.getAttribute("fillColor"));
		options.overlay=OverlayMode.fromString(areaElem.getAttribute("overlay"));
		return options;
	}
}
