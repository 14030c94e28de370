package de.syrevik.jillus.toolkit;

import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * Receives mouse and loading events from a JillusCore.
 */
public interface JillusListener {

	/**
	 * This method offers a mouse moved event in listener definition.
	 *
	 * @param screenPos mouse-position on jillusWindow.
	 * @param documentPos Position in coordinates of the cgm file.
	 * @param vAppstructelement Currently hovered app structure elements.
	 */
	void mouseMoved(Point2D screenPos, Point2D documentPos, Vector vAppstructelement);


	/**
	 * This method offers a mouse button pressed event in the Jillusframework.
	 *
	 * @param mouseButton number of mouse button, which is currently pressed
	 * @param screenPos mouse-position on jillusWindow.
	 * @param documentPos Position in coordinates of the cgm file.
	 * @param vAppstructelement Currently hovered app structure elements.
	 */
	void mouseButtonDown(int mouseButton, Point2D screenPos, Point2D documentPos, Vector vAppstructelement);


	/**
	 * This method offers a mouse button released event in listener definition
	 *
	 * @param mouseButton number of mouse button, which was released
	 * @param screenPos mouse-position on jillusWindow.
	 * @param documentPos Position in coordinates of the cgm file.
	 * @param vAppstructelement Currently hovered app structure elements.
	 */
	void mouseButtonUp(int mouseButton, Point2D screenPos, Point2D documentPos, Vector vAppstructelement);


	/**
	 * This method offers a mouse double click event in listener definition
	 *
	 * @param mouseButton int number of mouse button
	 * @param screenPos mouse-position on jillusWindow.
	 * @param documentPos Position in coordinates of the cgm file.
	 * @param vAppstructelement Currently hovered app structure elements.
	 */
	void mouseButtonDoubleClick(int mouseButton, Point2D screenPos, Point2D documentPos, Vector vAppstructelement);


	/**
	 * This method offers a mouse click event in listener definition
	 *
	 * @param mouseButton number of mouse button
	 * @param screenPos mouse-position on jillusWindow.
	 * @param documentPos Position in coordinates of the cgm file.
	 * @param vAppstructelement Currently hovered app structure elements.
	 */
	void mouseButtonClick(int mouseButton, Point2D screenPos, Point2D documentPos, Vector vAppstructelement);


	/**
	 * This method offers a mouse wheel down event in listener definition
	 *
	 * @param screenPos mouse-position on jillusWindow.
	 * @param documentPos Position in coordinates of the cgm file.
	 * @param vAppstructelement Currently hovered app structure elements.
	 */
	void mouseWheelDown(Point2D screenPos, Point2D documentPos, Vector vAppstructelement);


	/**
	 * This method offers a mouse wheel up event in listener definition
	 *
	 * @param screenPos mouse-position on jillusWindow.
	 * @param documentPos Position in coordinates of the cgm file.
	 * @param vAppstructelement Currently hovered app structure elements.
	 */
	void mouseWheelUp(Point2D screenPos, Point2D documentPos, Vector vAppstructelement);
	
	
	/**
	 * This method offers a notification that a graphic has been loaded.
	 */
	void jillusGraphicLoaded();
}
