package app.draw;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Arrow item for an OverflowMenu. Presses and releases do nothing unless the item's current parent
 * is an OverflowMenu, so the timer never starts while the item is detached.
 */
class ScrollUpMenuItem extends JMenuItem {

	final OverflowMenu scrollMenu;

	ScrollUpMenuItem(OverflowMenu menu, Icon icon) {
		super(icon);
		this.scrollMenu = menu;
	}
	/**
	 * Process a mouse event. The events recognized are MOUSE_PRESSED and
	 * MOUSE_RELEASED: pressing scrolls the parent menu once and starts the
	 * auto scroll timer, releasing stops the scrolling. No other mouse events
	 * have any effect.
	 * <p>
	 * @param event A MouseEvent on this item
	 */
	@Override
	protected void processMouseEvent(MouseEvent event) {
		if (event.getID() == MouseEvent.MOUSE_PRESSED) {
			Container parent = this.getParent();

			if (parent instanceof OverflowMenu) {
				((OverflowMenu) parent).scrollDown();
				// The press scrolls one step at once; the timer then repeats in direction 1 from
				// 500 ms after the press, and restart drops any pending tick.
				this.scrollMenu.scrollDirection = 1;
				this.scrollMenu.scrollTimer.setInitialDelay(500); // wait 1/2 sec before auto scrolling
				this.scrollMenu.scrollTimer.restart();
			}
		} else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
			Container parent = this.getParent();

			if (parent instanceof OverflowMenu) {
				((OverflowMenu) parent).stopScrolling();
			}
		}
	}
}
