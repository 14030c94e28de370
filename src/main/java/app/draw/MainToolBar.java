package app.draw;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class MainToolBar extends JToolBar {
	private ViewerActions actions;

	JComboBox combo;

	MainToolBar(ViewerActions actions) {
		this.actions = actions;
		buildToolbar();
	}

	void buildToolbar() {
		try {
			addButton(actions.printAction, false);
			addButton(actions.closePreviewAction, false);
			addSeparator();
			addButton(actions.helpAction, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Add a button to the toolbar (specifying whether or not it is a toggle button)
	private void addButton(CommandAction action, boolean toggle) {
		// Toggle buttons go into the shared actions.actions list, which ViewToolBar indexes from
		// the start. action.control is overwritten, so it refers to the last button built for that
		// action.
		AbstractButton button;

		if (toggle) {
			this.actions.actions.add(button = new JToggleButton(action));
		} else {
			button = new JButton(action);
		}

		button.addMouseListener(action);
		action.control = button;
		// The button constructor copies the action's name, so the text is cleared afterwards to
		// leave an icon only.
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
