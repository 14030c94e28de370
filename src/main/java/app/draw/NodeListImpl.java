package app.draw;

import de.syrevik.jillus.toolkit.dom.WebCGMException;
import de.syrevik.jillus.toolkit.dom.WebCGMNode;
import de.syrevik.jillus.toolkit.dom.WebCGMNodeList;

import java.util.Vector;

/**
 * Implements the WebCGMNodeList interface, which represents an ordered list of
 * Nodes.
 */
public class NodeListImpl implements WebCGMNodeList
{
	/**
	 * WebCGMNode elements of this NodeListImpl.
	 */
	private Vector items = new Vector();

	/**
	 * Get the number of Node items in this NodeListImpl.
	 */
	public int get_count()
	{
		return (this.items.size());
	}

	/**
	 * Get the Node at the given index, or null if it does not exist.
	 */
	public WebCGMNode item(final int index)
	{
		// Any index out of range, including a negative one, yields null instead of throwing.
		if (this.items.size() > index && index >= 0)
		{
			return ((WebCGMNode) this.items.get(index));
		}
		return null;
	}

	/**
	 * Remove the Node at the given index and return it. If the index is not
	 * within the bounds of the list or is less than 0, null is returned and no
	 * Node is removed.
	 */
	public WebCGMNode removeItem(final int index) throws WebCGMException
	{
		// Lists are immutable by default, so removal throws WebCGMException with code 5 unless a
		// subclass allows it.
		if (!this.isMutable())
		{
			throw new WebCGMException(WebCGMException.NO_MODIFICATION_ALLOWED_ERR);
		}
		if (this.items.size() > index && index >= 0)
		{
			return ((WebCGMNode) this.items.remove(index));
		}
		return null;
	}

	/**
	 * Indicate whether the list can be modified or not. Default is false. This
	 * must be overloaded by subclasses to return true to add/remove items from
	 * this list.
	 */
	protected boolean isMutable()
	{
		return false;
	}

	/**
	 * Add the given Node to the end of this NodeListImpl.
	 */
	public WebCGMNode appendItem(final WebCGMNode toAdd)
			throws WebCGMException
	{
		// Same guard and same code 5 as removeItem.
		if (!this.isMutable())
		{
			throw new WebCGMException(WebCGMException.NO_MODIFICATION_ALLOWED_ERR);
		}
		this.items.add(toAdd);
		return toAdd;
	}

	/**
	 * Append the given Node to the end of this NodeListImpl.
	 * 
	 * @param toAdd
	 *            The WebCGMNode to add.
	 */
	public void addItem(final WebCGMNode toAdd)
	{
		// This skips the isMutable check, so package code can fill lists that outside callers
		// cannot change.
		this.items.add(toAdd);
	}
}
