package de.syrevik.jillus.toolkit.dom;

/**
 * A metafile of the WebCGM DOM.
 */
public interface WebCGMMetafile {

    /**
     * Gets the metafile description.
     * 
     * @return the metafile description.
     */
    String get_metafileDescription();

    /**
     * Gets the metafile ID.
     * 
     * @return the metafile ID.
     */
    String get_metafileID();

    /**
     * Gets the metafile version.
     * 
     * @return the metafile version.
     */
    int get_metafileVersion();

    /**
     * Get the source attribute.
     * 
     * @return the source attribute.
     */
    String get_src();

    /**
     * Sets the source attribute of the metafile.
     * 
     * @param aMetafileUri the source of the metafile.
     */
    void set_src(String aMetafileUri);

    /**
     * Gets the first picture in the document.
     * 
     * @return the first picture.
     */
    WebCGMPicture getFirstPicture();

    /**
     * Registers an event listener.
     * 
     * @param aEventName name of the event.
     * @param aUserData  user data associated with it.
     */
    void addEventListener(String aEventName, String aUserData);

    /**
     * Removes an event listener.
     * 
     * @param aEventName name of the event.
     * @param aUserData  user data associated with it.
     */
    void removeEventListener(String aEventName, String aUserData);

}
