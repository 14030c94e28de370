package de.syrevik.jillus.toolkit.dom;

/**
 * A list of nodes of the WebCGM DOM.
 */
public interface WebCGMNodeList {

    /**
     * The number of nodes in the array.
     * 
     * @return The number of nodes in the array.
     */
    int get_count();

    /**
     * Gets the node stored at a given index.
     * 
     * @param aIndex is the index of the item being accessed.
     * @return the node at the specified index.
     */
    WebCGMNode item(int aIndex);

    /**
     * Removes the node at the given index
     * 
     * @param aIndex is the index of the item being removed.
     * @return the removed node.
     * @exception WebCGMException if the node cannot be removed.
     */
    WebCGMNode removeItem(int aIndex) throws WebCGMException;

    /**
     * Appends a node to the end of the list.
     * 
     * @param newChild is the node being appended.
     * @return the appended node.
     * @exception WebCGMException if the node cannot be appended.
     */
    WebCGMNode appendItem(WebCGMNode newChild) throws WebCGMException;

}
