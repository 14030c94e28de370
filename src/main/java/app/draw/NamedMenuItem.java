package app.draw;

import javax.swing.JMenuItem;

class NamedMenuItem extends JMenuItem {
	String link;
	GraphicElement element;

	final CgmPageViewer viewer;

	/**
	 * The text is displayed; link and element are only stored for later lookup.
	 */
	public NamedMenuItem(CgmPageViewer viewer, String text, String link, GraphicElement element) {
		super(text);
		this.viewer  = viewer;
		this.link    = link;
		this.element = element;
	}
}
