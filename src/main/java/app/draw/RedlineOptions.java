package app.draw;

import java.awt.Color;
import java.awt.Font;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The style of a redline item: area, line and text options, and the page diagonal that scales pen
 * widths, handles and text. toXml writes a RedlineOptions element holding AreaOptions,
 * LineOptions and TextOptions, and fromXml reads the same names.
 */
public class RedlineOptions
{
    public AreaOptions areaOptions;
    public LineOptions lineOptions;
    public TextOptions textOptions;
    /**
     * the page diagonal in page units
     */
    public double diagonal;

    /**
     * Font, colour and outline box of a text item.
     */
    public static class TextOptions
    {
        public String fontName = "SansSerif";
        public int fontStyle = Font.PLAIN;
        public float fontSize = 10.0f;
        public Color color = Color.red;
        public OverlayMode outlineMode = OverlayMode.TRANSPARENT;
        public Color outlineColor = Color.white;

        TextOptions()
        {
        }

        public TextOptions(TextOptions options)
        {
            fontName = options.fontName;
            fontStyle = options.fontStyle;
            fontSize = options.fontSize;
            color = options.color;
            outlineMode = options.outlineMode;
            outlineColor = options.outlineColor;
        }
    }

    /**
     * Defaults are those of AreaOptions, LineOptions and TextOptions, and diagonal 1000.
     */
    public RedlineOptions()
    {
        areaOptions = new AreaOptions();
        lineOptions = new LineOptions();
        textOptions = new TextOptions();
        diagonal = 1000;
    }

    /**
     * The copy owns its option objects; Color and OverlayMode references are shared.
     */
    public RedlineOptions copy()
    {
        RedlineOptions options = new RedlineOptions();
        options.areaOptions = new AreaOptions(areaOptions);
        options.lineOptions = new LineOptions(lineOptions);
        options.textOptions = new TextOptions(textOptions);
        options.diagonal = diagonal;
        return options;
    }

    public Node toXml(Document doc)
    {
        Element optElem = doc.createElement("RedlineOptions");
        optElem.setAttribute("diagonal", Picture.doubleToString(diagonal));
        optElem.appendChild(areaOptions.toXml(doc));
        optElem.appendChild(lineOptions.toXml(doc));
        Element textElem = doc.createElement("TextOptions");
        textElem.setAttribute("fontName", textOptions.fontName);
        textElem.setAttribute("fontStyle", Picture.intToString(textOptions.fontStyle));
        textElem.setAttribute("fontSize", Picture.doubleToString(textOptions.fontSize));
        textElem.setAttribute("textColor", Picture.colorToString(textOptions.color));
        textElem.setAttribute("outline", textOptions.outlineMode.label);
        textElem.setAttribute("outlineColor", Picture.colorToString(textOptions.outlineColor));
        optElem.appendChild(textElem);
        return optElem;
    }

    public static RedlineOptions fromXml(Element optElem)
    {
        RedlineOptions options = new RedlineOptions();
        options.diagonal = Picture.parseDouble(optElem.getAttribute("diagonal"));
        options.areaOptions = AreaOptions.fromXml((Element)optElem.getElementsByTagName("AreaOptions").item(0));
        options.lineOptions = LineOptions.fromXml((Element)optElem.getElementsByTagName("LineOptions").item(0));
        Element textElem = (Element)optElem.getElementsByTagName("TextOptions").item(0);
        options.textOptions.fontName = textElem.getAttribute("fontName");
        options.textOptions.fontStyle = Picture.parseInt(textElem.getAttribute("fontStyle"));
        options.textOptions.fontSize = Picture.parseFloat(textElem.getAttribute("fontSize"));
        options.textOptions.color = Picture.parseColor(textElem.getAttribute("textColor"));
        options.textOptions.outlineMode = OverlayMode.fromString(textElem.getAttribute("outline"));
        options.textOptions.outlineColor = Picture.parseColor(textElem.getAttribute("outlineColor"));
        return options;
    }
}
