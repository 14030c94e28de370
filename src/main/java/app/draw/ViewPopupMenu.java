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
		try {
			// add(Action) builds each menu item from its action, so labels and enabled state
			// follow the shared actions.
			add(actions.openAction);
			addSeparator();

			JMenu s = new JMenu("Set View Mode");
			s.add(actions.navigateAction);
			s.add(actions.panAction);
			s.add(actions.interactiveZoomAction);
			s.add(actions.magnifyAction);
			add(s);

			JMenu s1 = new JMenu("Zoom Document");
			s1.add(actions.zoomInAction);
			s1.add(actions.zoomOutAction);
			add(s1);

			JMenu s2 = new JMenu("Rotate Document");
			s2.add(actions.rotateMinusAction);
			s2.add(actions.rotatePlusAction);
			add(s2);
			addSeparator();

			JMenu s3 = new JMenu("Set Initial View");
			s3.add(actions.fitAllAction);
			s3.add(actions.fitVertAction);
			s3.add(actions.fitHorzAction);
			add(s3);
			addSeparator();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
