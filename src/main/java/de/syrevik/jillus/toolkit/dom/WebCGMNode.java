package de.syrevik.jillus.toolkit.dom;

/**
 * A node of the WebCGM DOM.
 */
public interface WebCGMNode {

    /**
     * Enumeration of node types.
     */
    public static int PICTURE_NODE = 1;
    /**
     * Interface fields are implicitly final, so these node types are constants despite the missing
     * modifier. Their values are 1 to 5.
     */
    public static int APP_STRUCTURE_NODE = 2;
    public static int XML_METADATA_NODE = 3;
    public static int TEXT_NODE = 4;
    /**
     * Type of {@code Attr} nodes.
     */
    public static int ATTR_NODE = 5;

    /**
     * Gets the name of this node.
     * 
     * @return the name of this node.
     */
    String get_nodeName();

    String get_nodeValue();

    /**
     * Compare the result against the node-type constants declared above.
     */
    int get_nodeType();

    /**
     * Gives the node this one hangs under in the tree.
     */
    WebCGMNode get_parentNode();

    /**
     * Gets the children of this node.
     * 
     * @return this node's children stored in a {@link WebCGMNodeList}.
     */
    WebCGMNodeList get_childNodes();

    /**
     * firstChild, lastChild and the sibling getters navigate the same tree as get_childNodes.
     */
    WebCGMNode get_firstChild();

    WebCGMNode get_lastChild();

    WebCGMNode get_previousSibling();

    WebCGMNode get_nextSibling();

    /**
     * Gets the {@link WebCGMPicture} object under which this node is being used.
     * 
     * @return the {@link WebCGMPicture} under which this node is being used.
     */
    WebCGMPicture get_ownerPicture();

    /**
     * Checks whether an element has any child nodes.
     * 
     * @return true if node has child nodes, otherwise false.
     */
    boolean hasChildNodes();

    /**
     * Checks whether an element has any attribute nodes.
     * 
     * @return true if node has attribute nodes, otherwise false.
     */
    boolean hasAttributes();

    /**
     * Gets the attribute nodes of this node.
     * 
     * @return the list of attribute nodes attached to this node.
     */
    WebCGMNodeList get_attributes();

    String get_namespaceIRI();

    String get_prefix();

    String get_localName();

    /**
     * Looks an attribute up by namespace IRI together with its attribute name; setAttributeNS
     * takes the same pair plus a value.
     */
    String getAttributeNS(String aNamespaceIri, String aAttributeName);

    void setAttributeNS(String aNamespaceIri, String aAttributeName, String aValue);

    /**
     * Selects elements by namespace and local name, not by a prefixed name.
     */
    WebCGMNodeList getElementsByTagNameNS(String aNamespaceUri, String aLocalElementName);
}
