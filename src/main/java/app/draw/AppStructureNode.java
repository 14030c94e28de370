package app.draw;

import de.syrevik.jillus.toolkit.dom.WebCGMAppStructure;
import de.syrevik.jillus.toolkit.dom.WebCGMNode;
import de.syrevik.jillus.toolkit.dom.WebCGMNodeList;
import de.syrevik.jillus.toolkit.dom.WebCGMPicture;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.Vector;

/**
 * Node in an internal hierarchy of Application Structure Attribute data.
 */
public class AppStructureNode extends AbstractNode implements WebCGMAppStructure
{
	/**
	 * The ReportHost we represent
	 */
	public ReportHost appStructure;

	/**
	 * The same structure as the GraphicElement the reader built
	 */
	public GraphicElement element;

	/**
	 * Construct a new internal Application Structure node for the given
	 * ReportHost with the given parent node as well as its picture.
	 * 
	 * @param appStructure The ReportHost this node represents.
	 * @param parent The node that is to be parent of this node.
	 * @param picture The picture of which we are a part.
	 */
	AppStructureNode(final ReportHost appStructure, final WebCGMNode parent,
			final WebCGMPicture picture)
	{
		// The host is stored as given and every accessor below delegates to it, so it must not be
		// null.
		super(parent, picture);
		this.appStructure = appStructure;
		this.element = (GraphicElement) appStructure;
	}

	/**
	 * Get the name of this application structure.
	 */
	public String get_apsId()
	{
		return appStructure.getName();
	}

	/**
	 * Obtain the internal hierarchical id sequence of this internal Application
	 * Structure.
	 * 
	 * @return The internal id sequence of this internal application structure.
	 */
	public String getLabel()
	{
		return appStructure.getLabel();
	}

	/**
	 * Count the number of times name appears in this internal Application
	 * Structure.
	 * 
	 * @return The number of times name appears in this internal Application
	 *         Structure.
	 */
	public int get_nameCount()
	{
		// The count is whatever ReportHost.indexOf reports for the key. isInactive treats a value
		// above zero as present.
		return appStructure.indexOf("name");
	}

	/**
	 * Count the number of times linkuri appears in this internal Application
	 * Structure.
	 * 
	 * @return The number of times linkuri appears in this internal Application
	 *         Structure.
	 */
	public int get_linkuriCount()
	{
		return appStructure.indexOf("linkuri");
	}

	/**
	 * Get the value for a specified application structure attribute set for
	 * this Application Structure node.
	 * 
	 * @param attName
	 *            The given application structure attribute name to search for
	 *            in this Application Structure node.
	 * @return A String representing the found attribute, or null if it wasn't
	 *         set.
	 */
	public String getAppStructureAttr(final String attName)
	{
		return appStructure.lookup(attName);
	}

	/**
	 * Get the values for a specified application structure attribute set for
	 * this Application Structure node.
	 * 
	 * @param name
	 *            The given application structure attribute name to search for
	 *            in this Application Structure node.
	 * @return A Vector representing the found attribute values.
	 */
	public Vector getAttributeValues(final String name)
	{
		return appStructure.getValues(name);
	}

	/**
	 * Count the number of times key name appears in this internal
	 * Application Structure.
	 * 
	 * @param name
	 *            The name of the internal attribute.
	 * @return The number of times input name appears in this internal
	 *         Application Structure.
	 */
	public int countAttribute(final String name)
	{
		return appStructure.indexOf(name);
	}

	/**
	 * Set the application structure attribute for this Application Structure
	 * node.
	 * 
	 * @param attname
	 *            The application structure attribute name for this Application
	 *            Structure node.
	 * @param value
	 *            A String representing the attribute value to set.
	 */
	public void setAppStructureAttr(final String attname, final String value)
	{
		appStructure.setValue(attname, value);
	}

	/**
	 * Add an application structure attribute for this Application Structure
	 * node.
	 * 
	 * @param attname
	 *            The application structure attribute name for this Application
	 *            Structure node.
	 * @param value
	 *            An array of Strings representing the attribute values to
	 *            set.
	 */
	public void addAppStructureAttr(final String attname, final String[] value)
	{
		appStructure.setValues(attname, value);
	}

	/**
	 * Remove the application structure attribute with the given name from this
	 * Application Structure node.
	 * 
	 * @param attname
	 *            The application structure attribute name of the application
	 *            structure to remove from this Application Structure node.
	 */
	public void removeAppStructureAttr(final String attname)
	{
		appStructure.removeKey(attname);
	}

	/**
	 * Not implemented.
	 * 
	 * @param attribName
	 *            The name of the property to set as a style attribute for this
	 *            Application Structure node.
	 * @param attribValue
	 *            The property value to set as a style attribute for this
	 *            Application Structure node.
	 */
	public void setStyleProperty(final String attribName,
			final String attribValue)
	{
	}

	/**
	 * Return a NodeList with only this node in it.
	 * 
	 * @return A NodeList with only this node in it.
	 */
	public WebCGMNodeList toNodeList()
	{
		NodeListImpl list = new NodeListImpl();
		// A fresh list is built on every call. Only this node is in it, with nothing cached.
		list.addItem(this);
		return list;
	}

	/**
	 * Get the WebCGMAppStructure type of this node
	 */
	public int get_nodeType()
	{
		// 2 marks an application structure node. PictureNode reports 1.
		return APP_STRUCTURE_NODE;
	}

	/**
	 * Generate and return a NodeListImpl with all internal Application
	 * Structures that are a child of this internal Application Structure.
	 * 
	 * @return A NodeListImpl with all internal Application Structure children of
	 *         this internal Application Structure, or an empty NodeListImpl if
	 *         none.
	 */
	protected WebCGMNodeList createChildList()
	{
		final NodeListImpl nlist = new NodeListImpl();
		// Each call wraps the host's values in new nodes. AbstractNode caches this list once, and
		// sibling lookups compare by identity. So only the nodes held in that cached list see
		// their siblings.
		final Iterator it = appStructure.getAttributes().values().iterator();
		while (it.hasNext())
		{
			// Children share this node's owner picture rather than pointing at this node as
			// picture.
			nlist.addItem(new AppStructureNode((ReportHost) it.next(), this,
					get_ownerPicture()));
		}
		return nlist;
	}

	/**
	 * PictureNode calls this with effect 1 to highlight and effect 0 to clear, always in red.
	 */
	public void setEffect(final Color color, final int effect,
			final boolean intersectionEffect)
	{
		appStructure.applyStyle(color, effect, intersectionEffect);
	}

	public void setEffect(final int effect, final boolean intersectionEffect)
	{
		// The colorless form goes to setFlag instead of applyStyle.
		appStructure.setFlag(effect, intersectionEffect);
	}

	public int getEffect()
	{
		// The reported effect is the host's getCount value.
		return appStructure.getCount();
	}

	public Rectangle2D getBounds()
	{
		return appStructure.getBounds();
	}

	/**
	 * Graphical nodes are always inactive; in IsoDraw files a node is active
	 * only when it has a link, a screentip or a region.
	 */
	public boolean isInactive()
	{
		boolean toReturn = true;
		// Labels starting with "grnode" are always inactive. This is checked first, so the
		// metafile description is never read for them.
		if (appStructure.getLabel().startsWith("grnode"))
		{
			return toReturn;
		}
		// The picture description must not be null here. Outside IsoDraw files every other node is
		// active.
		if (!(get_ownerPicture().getMFDesc()).contains("IsoDraw"))
		{
			toReturn = false;
		}
		else
		{
			// Any one of a link, a screentip or a region makes the node active, so the order of
			// these checks does not matter.
			if (get_linkuriCount() > 0)
			{
				toReturn = false;
			}
			if (getAppStructureAttr("screentip") != null)
			{
				toReturn = false;
			}
			if (getAppStructureAttr("region") != null)
			{
				toReturn = false;
			}
		}
		return toReturn;
	}
}
