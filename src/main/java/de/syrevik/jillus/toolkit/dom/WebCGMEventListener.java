/*
 * Callback interface whose one method receives a WebCGMEvent.
 */
package de.syrevik.jillus.toolkit.dom;

public interface WebCGMEventListener {

    void handleEvent(WebCGMEvent aEvent);

}
