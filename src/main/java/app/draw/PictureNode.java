package app.draw;

import de.syrevik.jillus.toolkit.JillusCore;
import de.syrevik.jillus.toolkit.dom.WebCGMAppStructure;
import de.syrevik.jillus.toolkit.dom.WebCGMNode;
import de.syrevik.jillus.toolkit.dom.WebCGMNodeList;
import de.syrevik.jillus.toolkit.dom.WebCGMPicture;

import java.awt.Color;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

/**
 * PictureNode implementation that has all the functionality of an AbstractNode
 * with the extra functionality of a picture.
 */
public class PictureNode extends AbstractNode implements WebCGMPicture
{
	/**
	 * Data containing information about this WebCGMPicture.
	 */
	ReportSource pictureData;

	/**
	 * Core in which this picture is contained
	 */
	JillusCore core = null;

	/**
	 * x coordinate of the picture's offset.
	 */
	float offsetX = 0;

	/**
	 * y coordinate of the picture's offset.
	 */
	float offsetY = 0;

	/**
	 * The ID of this picture, if one has been set.
	 */
	String pictureId = null;

	/**
	 * Construct a new PictureNode representing the given picture data, shown
	 * in the given core.
	 * 
	 * @param pictureData
	 *            The picture this PictureNode is representing.
	 * @param core
	 *            The core in which this picture is contained, or null.
	 */
	public PictureNode(final ReportSource pictureData, final JillusCore core)
	{
		// A picture has neither a parent nor an owner picture of its own.
		super(null, null);
		this.pictureData = pictureData;
		this.core = core;
	}

	/**
	 * Get the width of this PictureNode.
	 */
	public float get_width()
	{
		return this.pictureData.getPageWidth();
	}

	/**
	 * Get the height of this PictureNode.
	 */
	public float get_height()
	{
		return this.pictureData.getPageHeight();
	}

	/**
	 * Get the name of this PictureNode.
	 */
	public String get_pictid()
	{
		return pictureData.getReportName();
	}

	/**
	 * Get the WebCGMPicture type of this node
	 */
	public int get_nodeType()
	{
		return PICTURE_NODE;
	}

	/**
	 * Not implemented.
	 * 
	 * @param file
	 *            The companion file to apply.
	 * @return Always false.
	 */
	public boolean applyCompanionFile(final String file)
	{
		return false;
	}

	/**
	 * Return the WebCGMAppStructure with the given unique apsId. This does a
	 * depth-first search of the internal nodes for the given app structure id,
	 * or returns null if the given id is not found.
	 * 
	 * @param id
	 * @return The first WebCGMAppStructure whose <code>get_apsId</code> function
	 *         returns input id, or null if <code>id</code> is not found.
	 */
	public WebCGMAppStructure getAppStructureById(final String id)
	{
		return findAppStructure(this, id);
	}

	/**
	 * Find the AppStructureNode with the given id, traversing down the given
	 * node. Return null if id is not in the given node.
	 * 
	 * @param node
	 *            The node to search down
	 * @param id
	 *            The id of the AppStructureNode to find
	 * @return The first AppStructureNode whose <code>id</code> matches the
	 *         given id, or null if id is not in the given node.
	 */
	private WebCGMAppStructure findAppStructure(final WebCGMNode node,
			final String id)
	{
		// The cast assumes every child is an application structure. Picture and application
		// structure child lists hold only AppStructureNode.
		WebCGMAppStructure child = (WebCGMAppStructure) node.get_firstChild();
		while (child != null)
		{
			// get_apsId must not be null. A null id never matches. A node is tested before its
			// descendants, and its descendants before its later siblings.
			if (child.get_apsId().equals(id))
			{
				return child;
			}
			WebCGMAppStructure foundNode = findAppStructure(child, id);
			if (foundNode != null)
			{
				return foundNode;
			}
			// Each get_nextSibling call rescans the parent's list, so a long child list costs
			// quadratic time.
			child = (WebCGMAppStructure) child.get_nextSibling();
		}
		return null;
	}

	/**
	 * Return a WebCGMNodeList of the WebCGMAppStructures having a "name"
	 * attribute equal to the given name. If none match, return an empty
	 * WebCGMNodeList.
	 * 
	 * @param name
	 *            The name for which to search.
	 * @return A WebCGMNodeList of the WebCGMAppStructures with the given
	 *         name.
	 */
	public WebCGMNodeList getAppStructuresByName(final String name)
	{
		NodeListImpl nlist = new NodeListImpl();
		// An explicit stack avoids recursion. Because children are pushed in order, the result is
		// not in document order.
		Stack stack = new Stack();
		stack.push(this);
		while (!stack.empty())
		{
			WebCGMNode node = (WebCGMNode) stack.pop();
			WebCGMAppStructure child = (WebCGMAppStructure) node
					.get_firstChild();
			while (child != null)
			{
				Vector names = ((AppStructureNode) child)
						.getAttributeValues("name");
				// Every "name" value is assumed to be an Attribute.
				for (Attribute attribute : (Vector<Attribute>) names)
				{
					// The break stops a node with several matching names from being added more
					// than once.
					if (attribute.formatValue("").equals(name))
					{
						nlist.addItem(child);
						break;
					}
				}
				stack.push(child);
				child = (WebCGMAppStructure) child.get_nextSibling();
			}
		}
		return nlist;
	}

	/**
	 * Highlight each of the application structures contained in the given
	 * node list. If highlightType is 'new', the current highlight is cleared
	 * first; otherwise the nodes are added to the current highlight.
	 * 
	 * @param nodeList
	 *            The nodes to highlight; nodes that are not a
	 *            WebCGMAppStructure are ignored.
	 * @param highlightType
	 *            The type of highlight to perform, either 'add' or 'new'.
	 */
	public void highlight(final WebCGMNodeList nodeList,
			final String highlightType)
	{
		// Any value other than "new" (any case), including null, adds to the current highlight.
		if ("new".equalsIgnoreCase(highlightType))
		{
			clearHighlight();
		}

		for (int i = 0; i < nodeList.get_count(); ++i)
		{
			WebCGMNode node = nodeList.item(i);
			// Nodes that are not application structures are skipped. Effect 1 in red marks the
			// highlight.
			if (node instanceof WebCGMAppStructure)
			{
				((WebCGMAppStructure) node).setEffect(Color.red,
						JillusCore.HIGHLIGHT_EFFECT_COLORIZE, true);
			}
		}
		// The core is null for pictures made by MetafileWrapper, so no repaint happens there.
		if (core != null)
		{
			core.repaint();
		}
	}

	/**
	 * Clear the highlight from all nodes in this WebCGMPicture.
	 */
	public void clearHighlight()
	{
		Stack stack = new Stack();
		stack.push(this);
		while (!stack.empty())
		{
			WebCGMNode node = (WebCGMNode) stack.pop();
			WebCGMAppStructure child = (WebCGMAppStructure) node
					.get_firstChild();
			while (child != null)
			{
				// Effect 0 clears the highlight. Every node in the tree is visited exactly once.
				child.setEffect(Color.red, JillusCore.HIGHLIGHT_EFFECT_DEHIGHLIGHT, true);
				stack.push(child);
				child = (WebCGMAppStructure) child.get_nextSibling();
			}
		}
		if (core != null)
		{
			core.repaint();
		}
	}

	/**
	 * Not implemented.
	 * 
	 * @param visibilityType
	 *            The inherit, show, or hide visibility mode to apply.
	 */
	public void setPictureVisibility(final String visibilityType)
	{
	}

	/**
	 * Not implemented.
	 * 
	 * @param attribName
	 *            The name of the property to set as a style attribute for this
	 *            picture node.
	 * @param attribValue
	 *            The property value to set as a style attribute for this
	 *            picture node.
	 */
	public void setStyleProperty(final String attribName, final String attribValue)
	{
	}

	/**
	 * Not implemented.
	 */
	public void reloadPicture()
	{
	}

	/**
	 * Generate and return a NodeListImpl with all application structures that
	 * are children of this picture.
	 * 
	 * @return A NodeListImpl with all application structure children of this
	 *         picture, or an empty NodeListImpl if none.
	 */
	protected WebCGMNodeList createChildList()
	{
		NodeListImpl nlist = new NodeListImpl();
		// Children follow the iteration order of the map returned by getAttributes.
		Iterator it = pictureData.getAttributes().values().iterator();
		while (it.hasNext())
		{
			nlist.addItem(new AppStructureNode((ReportHost) it.next(), this,
					this));
		}
		return nlist;
	}

	public String getMFDesc()
	{
		return pictureData.getReportTitle();
	}
}
