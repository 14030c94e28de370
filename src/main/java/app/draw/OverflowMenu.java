package app.draw;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

/**
 * Popup menu that shows only as many entries as fit on the screen, between an arrow item at the top
 * and one at the bottom that scroll through the rest. Holding an arrow keeps scrolling.
 */
class OverflowMenu extends JPopupMenu {
  /** 1 while the top arrow is held, 2 while the bottom arrow is held, 0 otherwise. */
  int scrollDirection = 0;
  Timer scrollTimer;

  private final Vector entries = new Vector();
  private final ScrollUpMenuItem upItem;
  private final ScrollDownMenuItem downItem;
  private int first = 0;
  private int shown = 0;

  OverflowMenu() {
    upItem = new ScrollUpMenuItem(this, CommandAction.loadIcon("up.gif"));
    downItem = new ScrollDownMenuItem(this, CommandAction.loadIcon("down.gif"));
    scrollTimer = new Timer(100, e -> {
      if (scrollDirection == 1) scrollDown();
      else if (scrollDirection == 2) scrollUp();
    });
  }

  public JMenuItem add(JMenuItem item) {
    entries.add(item);
    return item;
  }

  public void addSeparator() {
    entries.add(new JPopupMenu.Separator());
  }

  public void show(Component invoker, int x, int y) {
    int room = invoker.getGraphicsConfiguration().getBounds().height - 2 * upItem.getPreferredSize().height - 10;
    int height = 0;
    for (shown = 0; shown < entries.size(); shown++) {
      height += ((Component)entries.get(shown)).getPreferredSize().height;
      if (height > room) break;
    }
    first = 0;
    fill();
    super.show(invoker, x, y);
  }

  /** Moves the window one entry toward the first entries: the entries move down. */
  void scrollDown() {
    if (first > 0) {
      first--;
      fill();
    }
  }

  /** Moves the window one entry toward the last entries: the entries move up. */
  void scrollUp() {
    if (first + shown < entries.size()) {
      first++;
      fill();
    }
  }

  void stopScrolling() {
    scrollTimer.stop();
    scrollDirection = 0;
  }

  private void fill() {
    removeAll();
    boolean overflow = shown < entries.size();
    if (overflow) super.add(upItem);
    for (int i = first; i < first + shown; i++) super.add((Component)entries.get(i));
    if (overflow) super.add(downItem);
    revalidate();
    repaint();
  }
}
