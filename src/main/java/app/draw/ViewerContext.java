package app.draw;

import de.syrevik.jillus.toolkit.JillusCore;

import java.awt.Container;
import java.util.ResourceBundle;

/**
 * The part of a viewer core that the RedlineManager works with: the container that hosts the
 * viewer, the style for new redlines and the messages for load errors.
 */
public abstract class ViewerContext extends JillusCore {
  /** The container hosting the viewer, walked up to find an applet; may be null. */
  Container container;

  /** The style given to new redlines and applied to the selected ones. */
  RedlineOptions redlineModel = new RedlineOptions();

  /**
   * Messages for errors reported to the user.
   * @return the bundle MessagesBundle_en
   */
  public ResourceBundle getMessageBundle() {
    return ResourceBundle.getBundle("MessagesBundle_en");
  }
}
