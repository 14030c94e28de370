package de.syrevik.jillus.toolkit.dom;

/**
 * Root of the DOM for one rendered metafile.
 */
public interface GetWebCGMDocument {

    /**
     * Gets the single {@link WebCGMMetafile webCGMMetafile} for this rendered
     * webCGM.
     * 
     * @return the {@link WebCGMMetafile webCGMMetafile} for this rendered webCGM.
     */
    WebCGMMetafile getWebCGMDocument();

    /**
     * Gets the application name string.
     * 
     * @return the application name string.
     */
    String getAppName();

    /**
     * Gets the version of the application.
     * 
     * @return the version of the application.
     */
    String getAppVersion();

}
