/*
 * Declares an attribute node with a name, a value and its owner node.
 */
package de.syrevik.jillus.toolkit.dom;

public interface WebCGMAttr extends WebCGMNode {

    String get_name();

    String get_value();

    WebCGMNode get_ownerNode();

}
