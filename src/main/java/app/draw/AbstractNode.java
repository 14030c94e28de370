package app.draw;

import de.syrevik.jillus.toolkit.dom.WebCGMNode;
import de.syrevik.jillus.toolkit.dom.WebCGMNodeList;
import de.syrevik.jillus.toolkit.dom.WebCGMPicture;

/**
 * Generic Node implementation that shares information between node
 * implementations.
 */
public abstract class AbstractNode implements WebCGMNode
{
	/**
	 * The children of this WebCGMNode. null indicates not yet loaded/checked.
	 */
	private WebCGMNodeList children = null;

	/**
	 * The parent of this WebCGMNode, which could be null.
	 */
	private WebCGMNode parent = null;

	/**
	 * The WebCGMPicture this WebCGMNode belongs to.
	 */
	private WebCGMPicture picture = null;

	/**
	 * The attributes of this WebCGMNode. null indicates not yet loaded.
	 */
	private WebCGMNodeList attributes = null;

	/**
	 * Construct an AbstractNode with the given parent WebCGMNode and the given
	 * WebCGMPicture.
	 * 
	 * @param parent
	 *            The parent of this WebCGMNode, which could be null.
	 * @param picture
	 *            The WebCGMPicture of this WebCGMNode.
	 */
	AbstractNode(final WebCGMNode parent, final WebCGMPicture picture)
	{
		// The parent may be null, which makes both sibling lookups return null.
		this.parent = parent;
		this.picture = picture;
	}

	/**
	 * Get the name of this WebCGMNode.
	 */
	public String get_nodeName()
	{
		return "";
	}

	/**
	 * Get the value of this WebCGMNode.
	 */
	public String get_nodeValue()
	{
		return "";
	}

	/**
	 * Get the type of this WebCGMNode. This must be overloaded because
	 * AbstractNode can't know the type.
	 */
	public abstract int get_nodeType();

	/**
	 * Get the parent of this WebCGMNode.
	 */
	public WebCGMNode get_parentNode()
	{
		return parent;
	}

	/**
	 * Get the children of this WebCGMNode.
	 */
	public WebCGMNodeList get_childNodes()
	{
		loadChildren();
		return children;
	}

	/**
	 * Get the first child of this WebCGMNode.
	 */
	public WebCGMNode get_firstChild()
	{
		loadChildren();
		// item would already return null on an empty list. The count check makes the empty case
		// explicit.
		return children.get_count() <= 0 ? null : children.item(0);
	}

	/**
	 * Load the children of this WebCGMNode if they have not already been
	 * loaded.
	 */
	private void loadChildren()
	{
		if (children == null)
		{
			// The list is built once. Later changes to the underlying data are not reflected in
			// it.
			children = createChildList();
		}
	}

	/**
	 * Create a new node list to represent the child nodes of this WebCGMNode.
	 * The list is created once and cached.
	 * 
	 * @return A node list of the child nodes, or an empty NodeListImpl if
	 *         none.
	 */
	protected WebCGMNodeList createChildList()
	{
		return new NodeListImpl();
	}

	/**
	 * Get the last child of this WebCGMNode.
	 */
	public WebCGMNode get_lastChild()
	{
		loadChildren();
		return children.get_count() <= 0 ? null : children.item(children
				.get_count() - 1);
	}

	/**
	 * Get the previous sibling of this WebCGMNode.
	 */
	public WebCGMNode get_previousSibling()
	{
		if (get_parentNode() == null)
		{
			return null;
		}
		WebCGMNodeList list = get_parentNode().get_childNodes();
		for (int i = 0; i < list.get_count(); i++)
		{
			// This is an identity match, so it only succeeds when this exact object is held in the
			// parent's cached child list.
			if (list.item(i) == this)
			{
				if (i > 0)
				{
					return list.item(i - 1);
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Get the next sibling of this WebCGMNode.
	 */
	public WebCGMNode get_nextSibling()
	{
		WebCGMNode parentNode = get_parentNode();
		if (parentNode != null)
		{
			WebCGMNodeList list = parentNode.get_childNodes();
			// The loop stops one short of the end, so the last child finds no match and yields
			// null.
			for (int i = 0; i < list.get_count() - 1; i++)
			{
				if (list.item(i) == this)
				{
					return list.item(i + 1);
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Get the {@link WebCGMPicture picture} that owns this WebCGMNode.
	 */
	public WebCGMPicture get_ownerPicture()
	{
		return picture;
	}

	/**
	 * Test whether this WebCGMNode has any children.
	 */
	public boolean hasChildNodes()
	{
		loadChildren();
		return children.get_count() > 0;
	}

	/**
	 * Test whether this WebCGMNode has any attributes.
	 */
	public boolean hasAttributes()
	{
		loadAttributes();
		return attributes.get_count() > 0;
	}

	/**
	 * Get the attributes of this WebCGMNode.
	 */
	public WebCGMNodeList get_attributes()
	{
		loadAttributes();
		return attributes;
	}

	/**
	 * Load the attributes of this WebCGMNode if they have not already been
	 * loaded.
	 */
	private void loadAttributes()
	{
		if (attributes == null)
		{
			attributes = createAttributeList();
		}
	}

	/**
	 * Create a new node list to represent the attributes of this WebCGMNode.
	 * The list is created once and cached.
	 * 
	 * @return A node list of the attributes, or an empty NodeListImpl if
	 *         none.
	 */
	protected WebCGMNodeList createAttributeList()
	{
		return new NodeListImpl();
	}

	/**
	 * Get the namespace IRI of this WebCGMNode.
	 */
	public String get_namespaceIRI()
	{
		return "";
	}

	/**
	 * Get the prefix of this WebCGMNode.
	 */
	public String get_prefix()
	{
		return "";
	}

	/**
	 * Get the local name of this WebCGMNode.
	 */
	public String get_localName()
	{
		return "";
	}

	/**
	 * Set the attribute associated with the given namespace IRI.
	 */
	public void setAttributeNS(final String namespaceIRI,
			final String qualifiedName, final String value)
	{
		// no-op
	}

	/**
	 * Get the attribute associated with the given namespace IRI.
	 */
	public String getAttributeNS(final String namespaceIRI,
			final String localName)
	{
		return "";
	}

	/**
	 * Get the children in the local name and namespace IRI.
	 */
	public WebCGMNodeList getElementsByTagNameNS(final String namespaceIRI,
			final String localName)
	{
		// Returns null, not an empty list, so callers must check for null.
		return null;
	}
}
