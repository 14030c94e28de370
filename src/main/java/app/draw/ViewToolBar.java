/*
 * Fills a toolbar with buttons bound to the shared ViewerActions, picking which groups to include
 * from a profile string, and adds a hotspot combo box with its own renderer and separator guard.
 * rebuild empties both the toolbar and the shared toggle list first, so the first toggle added
 * becomes index 0 of that list. buildCompactToolbar replaces the contents with print,
 * close-preview and help buttons.
 */
package app.draw;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class ViewToolBar extends JToolBar {
	private ViewerActions actions;

	JComboBox          hotspotCombo;

	/**
	 * The renderer draws entries whose shown text matches this as separators, and the selection
	 * listener rejects entries whose id matches it.
	 */
	public static String separatorLabel        = "SEPARATOR";      // used to indicate line in combo box
	public static String highlightAllLabel     = "Highlight All";
	public static String clearHighlightLabel   = "Clear Highlight";

	public static String displayByIdLabel      = "Display by ID";
	public static String displayByNameLabel    = "Display by Name";

	HotspotCellRenderer  comboRenderer;

	ViewToolBar(ViewerActions actions, String profile) {
		this.actions = actions;
		this.rebuild(profile);
	}

	void rebuild(String profile) {
		// Profiles "3", "4" and "5" drop back, forward and open; any other value keeps them. The
		// profile must not be null, since equals runs here before the try block.
		boolean compact = profile.equals("3") || profile.equals("4") || profile.equals("5");

		this.removeAll();
		// Clearing keeps the shared list in step with this toolbar, so index 0 below is the first
		// toggle added in this pass.
		this.actions.actions.clear();

		try {
			if (!compact) {
				this.addButton(this.actions.backAction, false);
				this.addButton(this.actions.forwardAction, false);
				this.addSeparator();
				this.addButton(this.actions.openAction, false);
			}

			this.addButton(this.actions.printAction, false);

			if (!profile.equals("5")) {
				this.addButton(this.actions.pageAction, false);
				this.addButton(this.actions.previewAction, false);
				this.addButton(this.actions.convertPdfAction, false);
				this.addSeparator();
				// view tool buttons
				this.addButton(this.actions.navigateAction, true);
				this.addButton(this.actions.panAction, true);
				this.addButton(this.actions.interactiveZoomAction, true);
				this.addButton(this.actions.magnifyAction, true);
			}

			// In profile "5" this is the only toggle added before the index-0 selection, and that
			// selection is skipped for "5".
			this.addButton(this.actions.birdsEyeAction, true);
			this.addSeparator();
			this.addButton(this.actions.zoomInAction, false);
			this.addButton(this.actions.zoomOutAction, false);

			if (!profile.equals("5")) {
				this.addButton(this.actions.rotateMinusAction, false);
				this.addButton(this.actions.rotatePlusAction, false);
				this.addButton(this.actions.invertColorsAction, false);
				this.addSeparator();
			}

			addButton(this.actions.fitAllAction, false);

			if (!profile.equals("5")) {
				this.addButton(this.actions.fitVertAction, false);
				this.addButton(this.actions.fitHorzAction, false);
				this.addButton(this.actions.hideScrollbarsAction, true);
			}

			if (!profile.equals("4"))
				this.addSeparator();

			if (!profile.equals("4"))
				this.addButton(this.actions.highlightAllAction, false);

			this.hotspotCombo = new JComboBox();
			// Caps the width at 200 pixels while keeping the preferred height, so the toolbar does
			// not stretch the combo.
			this.hotspotCombo.setMaximumSize(new Dimension(200, this.hotspotCombo.getPreferredSize().height));

			// The combo is always created and wired, but only shown for profiles other than "4"
			// and "5".
			if (!profile.equals("4") && !profile.equals("5"))
				this.add(this.hotspotCombo);

			this.hotspotCombo.addItemListener(actions.hotspotComboAction);
			this.hotspotCombo.addActionListener(actions.hotspotComboAction);
			this.hotspotCombo.setRenderer(this.comboRenderer = new HotspotCellRenderer(this));
			this.hotspotCombo.addActionListener(new HotspotSelectionListener(this, this.hotspotCombo));

			if (!profile.equals("5"))
				((JToggleButton) this.actions.actions.get(0)).setSelected(true);

			// Redline tools appear only for profiles other than "2", "3" and "5", for example "1"
			// or "4".
			if (!profile.equals("3") && !profile.equals("2") && !profile.equals("5")) {
				// redline buttons
				this.addSeparator();
				// addToggleButton does not join the shared list, so this button starts selected
				// without shifting the toggle indexes.
				this.addToggleButton(this.actions.redlineAction, true);
				this.addButton(this.actions.optionsAction, false);
				this.addButton(this.actions.lineAction, true);
				this.addButton(this.actions.rectAction, true);
				this.addButton(this.actions.ellipseAction, true);
				this.addButton(this.actions.freehandAction, true);
				this.addButton(this.actions.textAction, true);
				this.addButton(this.actions.highlightToolAction, true);
				this.addButton(this.actions.toolAction, true);
			}

			if (!profile.equals("5")) {
				this.addSeparator();
				this.addButton(this.actions.helpAction, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void buildCompactToolbar() {
		this.removeAll();

		try {
			this.addButton(this.actions.printAction, false);
			this.addButton(this.actions.closePreviewAction, false);
			this.addSeparator();
			this.addButton(this.actions.helpAction, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Add a button to the toolbar (specifying whether or not it is a toggle button)
	private void addButton(CommandAction action, boolean toggle) {
		AbstractButton button;

		if (toggle) {
			// Only toggles join the shared list; action.control ends up pointing at the last
			// button built for that action.
			this.actions.actions.add(button = new JToggleButton(action));
		} else {
			button = new JButton(action);
		}
		button.addMouseListener(action);
		action.control = button;
		button.setText("");                   // labels not needed
		this.add(button);
	}

	// Add a toggle button to the toolbar & set selection status
	private void addToggleButton(CommandAction action, boolean isSelected) {
		AbstractButton button = new JToggleButton(action);

		button.setSelected(isSelected);
		button.addMouseListener(action);
		action.control = button;
		button.setText("");                   // labels not needed
		this.add(button);
	}
}
