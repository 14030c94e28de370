/*
 * Declares an application-structure node of the WebCGM DOM, adding to the generic node interface
 * attribute access, styling, effects, bounds, an inactive check and a view of the node as a node
 * list.
 */
package de.syrevik.jillus.toolkit.dom;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * An application structure node of the WebCGM DOM.
 */
public interface WebCGMAppStructure extends WebCGMNode {

    String get_apsId();

    int get_nameCount();

    int get_linkuriCount();

    String getAppStructureAttr(String aName);

    void setAppStructureAttr(String aName, String aValue);

    void addAppStructureAttr(String aName, String[] aValue);

    void removeAppStructureAttr(String aName);

    void setStyleProperty(String aName, String aValue);

    WebCGMNodeList toNodeList();

    /**
     * Two setEffect overloads exist: this one also takes a Color, while the other takes only a
     * flag and an on/off switch.
     */
    void setEffect(Color aColor, int flag, boolean on);

    int getEffect();

    void setEffect(int flag, boolean on);

    Rectangle2D getBounds();

    boolean isInactive();

}
