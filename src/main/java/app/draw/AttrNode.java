package app.draw;

import de.syrevik.jillus.toolkit.dom.WebCGMAttr;
import de.syrevik.jillus.toolkit.dom.WebCGMNode;

/**
 * Node implementation that represents an attribute.
 */
public abstract class AttrNode extends AbstractNode implements WebCGMAttr
{
	/**
	 * Construct a new AttrNode belonging to the given picture.
	 * 
	 * @param parent
	 *            The picture this attribute belongs to.
	 */
	public AttrNode(final PictureNode parent)
	{
		// The parent node is always null, so attribute nodes have no siblings. The picture
		// argument becomes the owner picture.
		super(null, parent);
	}

	/**
	 * Get the name of the attribute, as a String
	 */
	public abstract String get_name();

	/**
	 * Get the value of the attribute, as a String
	 */
	public abstract String get_value();

	/**
	 * Get the Node that this attribute belongs to.
	 */
	public abstract WebCGMNode get_ownerNode();
}
