/*
 * A menu item that shows only its label, since mouse events reaching it are dropped without being
 * handled.
 */
package app.draw;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

class PlainMenuItem extends JMenuItem {

	final CgmPageViewer viewer;

	PlainMenuItem(CgmPageViewer viewer, String label) {
		super(label);
		this.viewer = viewer;
	}

	@Override
	protected void processMouseEvent(MouseEvent mouseevent) {
		// do nothing
	}
}
