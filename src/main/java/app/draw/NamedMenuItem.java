package app.draw;

import javax.swing.JMenuItem;

class NamedMenuItem extends JMenuItem {
	String key;
	GraphicElement handler;

	final CgmPageViewer viewer;

	/**
	 * The text is displayed; key and handler are only stored for later lookup.
	 */
	public NamedMenuItem(CgmPageViewer viewer, String text, String key, GraphicElement handler) {
		super(text);
		this.viewer  = viewer;
		this.key     = key;
		this.handler = handler;
	}
}
