/*
 * Carries the node an event is aimed at, fixed at construction.
 */
package de.syrevik.jillus.toolkit.dom;

public class WebCGMEvent {

    public final WebCGMNode target;

    public void preventDefault() {
    }

    public WebCGMEvent(WebCGMNode target) {
        this.target = target;
    }

}
