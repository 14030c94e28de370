package app.draw;

import de.syrevik.jillus.toolkit.dom.WebCGMMetafile;
import de.syrevik.jillus.toolkit.dom.WebCGMPicture;

/**
 * Metafile summary and information.
 */
public class MetafileWrapper implements WebCGMMetafile
{
	/**
	 * {@link ParsedDocument} the metafile wraps information about
	 */
	ParsedDocument metafile;

	/**
	 * {@link PictureNode} of the <code>metafile</code>'s first picture.
	 */
	PictureNode firstPicture = null;

	/**
	 * Construct a new MetafileWrapper encompassing the given
	 * {@link ParsedDocument metafile}.
	 * 
	 * @param metafile
	 *            The metafile to represent.
	 */
	public MetafileWrapper(final ParsedDocument metafile)
	{
		this.metafile = metafile;
	}

	/**
	 * Get the metafile description of this metafile.
	 */
	public String get_metafileDescription()
	{
		return metafile.getDocTitle();
	}

	/**
	 * Get the metafile identifier of this metafile.
	 */
	public String get_metafileID()
	{
		return metafile.getAuthor();
	}

	/**
	 * Get the version of this metafile.
	 */
	public int get_metafileVersion()
	{
		return metafile.getVersion();
	}

	/**
	 * Get the source of this metafile.
	 */
	public String get_src()
	{
		return metafile.getCreator();
	}

	/**
	 * Get the first picture of this metafile as a WebCGMPicture.
	 */
	public WebCGMPicture getFirstPicture()
	{
		// The first picture is built once and cached, so later calls return the same node and its
		// cached children.
		if (firstPicture == null)
		{
			// Page 0 is taken as the first picture. Its core is null, so highlight changes made
			// through it trigger no repaint.
			firstPicture = new PictureNode(metafile.getPage(0), null);
		}
		return firstPicture;
	}

	/**
	 * Not implemented.
	 */
	public void addEventListener(final String type, final String listener)
	{
		// NO OP
	}

	/**
	 * Not implemented.
	 */
	public void removeEventListener(final String type, final String listener)
	{
		// NO OP
	}

	/**
	 * Not implemented.
	 */
	public void set_src(final String src)
	{
		// NO OP
	}

}
