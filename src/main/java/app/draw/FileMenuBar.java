/*
 * Builds a menu bar with a File menu (open, convert to PDF, print) and an Options menu (hide
 * scrollbars), each item bound to an action taken from the shared ViewerActions.
 */
package app.draw;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class FileMenuBar extends JMenuBar {
	private ViewerActions actions;

	public FileMenuBar(ViewerActions actions) {
		this.actions = actions;
		buildMenu();
	}

	private void buildMenu() {
		try {
			JMenu  menuFile = new JMenu("File");
			add(menuFile);
			JMenuItem menuFileOpen = new JMenuItem("Open");
			// setAction takes the item's text from the action's name, so the label passed to the
			// constructor is replaced by it.
			menuFileOpen.setAction(actions.openAction);
			menuFile.add(menuFileOpen);
			JMenuItem menuFileConvert = new JMenuItem("Convert To PDF");
			menuFileConvert.setAction(actions.convertPdfAction);
			menuFile.add(menuFileConvert);
			JMenuItem menuFilePrint = new JMenuItem("Print...");
			menuFilePrint.setAction(actions.printAction);
			menuFile.add(menuFilePrint);

			JMenu          menuOptions           = new JMenu("Options");
			add(menuOptions);

			JMenuItem menuOptionsHideScroll = new JMenuItem("Hide scrollbars");

			menuOptionsHideScroll.setAction(actions.hideScrollbarsAction);
			menuOptions.add(menuOptionsHideScroll);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
