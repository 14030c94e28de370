/*
 * Draws each entry of the toolbar's hotspot combo box as a label showing the item's id or its
 * name, and returns a horizontal separator instead when the shown text equals the toolbar's
 * separator label. One label instance serves every cell, so its colours, font and text are reset
 * on each call.
 */
package app.draw;

import de.syrevik.jillus.toolkit.HotspotListItem;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

class HotspotCellRenderer extends JLabel implements ListCellRenderer {
	JSeparator         separator;
	/**
	 * Chooses which field of a hotspot item is shown; it starts as true, so ids are shown.
	 */
	boolean            displayById = true;

	final ViewToolBar toolbar;

	public HotspotCellRenderer(ViewToolBar toolbar) {
		super();
		this.toolbar = toolbar;
		setOpaque(true);
		setBorder(new EmptyBorder(1,1,1,1));
		separator = new JSeparator(JSeparator.HORIZONTAL);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The separator test uses the displayed text. With displayById false, an item's name decides
		// it, while the selection listener always tests the id.
		HotspotListItem item = (HotspotListItem) value;
		String text = (item == null) ? "" : (displayById ? item.id : item.name);

		if (ViewToolBar.separatorLabel.equals(text)) {
			return separator;
		} else if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		setFont(list.getFont());
		setText(text);
		return this;
	}
}
