/*
 * Builds a context menu from the shared ViewerActions: an open entry, then submenus for view mode,
 * zoom, rotation and initial fit, split by separators. Adding an Action directly creates a menu
 * item bound to it, so labels and enabled state come from the actions.
 */
package app.draw;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class ViewPopupMenu extends JPopupMenu {
	private ViewerActions actions;

	public ViewPopupMenu(ViewerActions actions) {
		this.actions = actions;
		buildPopupMenu();
	}

	private void buildPopupMenu() {
		// Any exception is printed, and the menu keeps the entries added before it.
		try {
			add(actions.openAction);
			addSeparator();

			JMenu modeMenu = new JMenu("Set View Mode");
			modeMenu.add(actions.navigateAction);
			modeMenu.add(actions.panAction);
			modeMenu.add(actions.interactiveZoomAction);
			modeMenu.add(actions.magnifyAction);
			add(modeMenu);

			JMenu zoomMenu = new JMenu("Zoom Document");
			zoomMenu.add(actions.zoomInAction);
			zoomMenu.add(actions.zoomOutAction);
			add(zoomMenu);

			JMenu rotateMenu = new JMenu("Rotate Document");
			rotateMenu.add(actions.rotateMinusAction);
			rotateMenu.add(actions.rotatePlusAction);
			add(rotateMenu);
			addSeparator();

			JMenu initialViewMenu = new JMenu("Set Initial View");
			initialViewMenu.add(actions.fitAllAction);
			initialViewMenu.add(actions.fitVertAction);
			initialViewMenu.add(actions.fitHorzAction);
			add(initialViewMenu);
			addSeparator();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
