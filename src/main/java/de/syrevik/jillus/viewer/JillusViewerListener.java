/*
 * Callbacks a viewer sends to its listeners when a file is opened or an Aps is clicked.
 */
package de.syrevik.jillus.viewer;

public interface JillusViewerListener {
  
  public void fileOpened();
  public void apsClicked(Aps aps);
  
}
