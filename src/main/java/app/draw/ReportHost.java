package app.draw;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * One application structure as seen from the WebCGM DOM.
 */
public interface ReportHost {
    /** the structure's id */
    String getName();

    /** the structure's type */
    String getLabel();

    int indexOf(String key);

    String lookup(String key);

    Vector getValues(String key);

    void setValue(String key, String value);

    void setValues(String key, String[] values);

    void removeKey(String key);

    /** the child structures by id */
    LinkedHashMap getAttributes();

    void applyStyle(Color color, int flag, boolean line);

    void setFlag(int flag, boolean line);

    int getCount();

    Rectangle2D getBounds();
}
