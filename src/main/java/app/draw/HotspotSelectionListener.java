/*
 * Keeps the hotspot combo box from resting on a separator entry: after each selection it either
 * records the item as the last valid choice or puts that choice back.
 */
package app.draw;

import de.syrevik.jillus.toolkit.HotspotListItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class HotspotSelectionListener implements ActionListener {
	JComboBox        combo;
	Object           previousItem;

	final ViewToolBar toolbar;

	HotspotSelectionListener(ViewToolBar toolbar, JComboBox combo) {
		this.toolbar = toolbar;
		this.combo = combo;
		// Seeded from the current selection, so the first separator pick has something to revert
		// to.
		this.previousItem = combo.getSelectedItem();
	}

	@Override
	public void actionPerformed(ActionEvent e) { // Handle hotspot selection
		HotspotListItem item = (HotspotListItem) this.combo.getSelectedItem();

		// disallow choosing separator
		if ((item != null) && ViewToolBar.separatorLabel.equals(item.id)) {
			this.combo.setSelectedItem(this.previousItem);
		} else {
			this.previousItem = item;
		}
	}
}
