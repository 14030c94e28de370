/*
 * Declares a picture node: it finds application structures by id or name, highlights them, changes
 * visibility and style, reloads, and reports size and identifiers.
 */
package de.syrevik.jillus.toolkit.dom;

public interface WebCGMPicture extends WebCGMNode {

    boolean applyCompanionFile(String aCompanionFile);

    WebCGMAppStructure getAppStructureById(String aAppStructureId);

    WebCGMNodeList getAppStructuresByName(String aAppStructureName);

    /**
     * Takes a node list, such as the one getAppStructuresByName returns, plus emphasis flags as a
     * string.
     */
    void highlight(WebCGMNodeList aWebCGMAppStructures, String aEmphasisFlags);

    void clearHighlight();

    void setPictureVisibility(String aPictureVisibility);

    void setStyleProperty(String aStyleProperty, String aStyleValue);

    void reloadPicture();

    float get_width();

    float get_height();

    String get_pictid();

    String getMFDesc();

}
