package app.draw;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;

import de.syrevik.jillus.toolkit.HotspotListItem;
import de.syrevik.jillus.toolkit.JillusCore;
import de.syrevik.jillus.viewer.JillusViewer;

/**
 * A viewer command as a Swing action: the label is its name and tooltip, the icon file is loaded from
 * the images folder beside this class. Running it calls the matching method of the owner's viewer.
 */
class CommandAction extends AbstractAction implements MouseListener, ItemListener {
  final ViewerActions owner;
  final Command command;

  /** The toolbar button built for this action, set by the toolbar that adds it. */
  AbstractButton control;

  CommandAction(ViewerActions owner, Command command, String iconFile, String label) {
    super(label, loadIcon(iconFile));
    this.owner = owner;
    this.command = command;
    putValue(SHORT_DESCRIPTION, Strings.identity(label));
  }

  CommandAction(ViewerActions owner, Command command) {
    this.owner = owner;
    this.command = command;
  }

  /**
   * The icon images/name beside this class, or null when there is none.
   */
  static ImageIcon loadIcon(String name) {
    URL url = CommandAction.class.getResource("images/" + name);
    return url == null ? null : new ImageIcon(url);
  }

  /**
   * The view mode a command selects, or -1 for the commands that are no mode.
   */
  static int modeOf(Command c) {
    switch (c) {
      case navigationMode: return JillusCore.VIEW_MODE_NAVIGATION;
      case panMode: return JillusCore.VIEW_MODE_PAN;
      case interactiveMode: return JillusCore.VIEW_MODE_INTERACTIVE_ZOOM;
      case magnifyMode: return JillusCore.VIEW_MODE_MAGNIFY;
      case birdsEyeMode: return JillusCore.VIEW_MODE_BIRDS_EYE;
      case redlineLineMode: return JillusCore.REDLINE_MODE_LINE;
      case redlineRectMode: return JillusCore.REDLINE_MODE_RECT;
      case redlineEllipseMode: return JillusCore.REDLINE_MODE_ELLIPSE;
      case redlineFreehandMode: return JillusCore.REDLINE_MODE_FREEHAN;
      case redlineTextMode: return JillusCore.REDLINE_MODE_TEXT;
      case redlineHighlightMode: return JillusCore.REDLINE_MODE_HIGHLIGHT;
      case redlineToolMode: return JillusCore.REDLINE_MODE_TOOL;
      default: return -1;
    }
  }

  /**
   * Selects the mode toggle of the given mode among the buttons and clears the other mode toggles;
   * toggles that are no mode (hide scrollbars) keep their state.
   */
  static void selectMode(List buttons, int mode) {
    for (int i = 0; i < buttons.size(); i++) {
      AbstractButton b = (AbstractButton)buttons.get(i);
      if (b.getAction() instanceof CommandAction) {
        int m = modeOf(((CommandAction)b.getAction()).command);
        if (m != -1) b.setSelected(m == mode);
      }
    }
  }

  public void actionPerformed(ActionEvent e) {
    JillusViewer v = owner.viewer;
    switch (command) {
      case prevFile: v.prevFile(); break;
      case nextFile: v.nextFile(); break;
      case open: v.open(); break;
      case print: v.print(); break;
      case pageSetup: v.pageSetup(); break;
      case openPreview: v.openPreview(); break;
      case closePreview: v.closePreview(); break;
      case navigationMode: v.setNavigationMode(); break;
      case panMode: v.setPanMode(); break;
      case interactiveMode: v.setInteractiveMode(); break;
      case magnifyMode: v.setMagnifyMode(); break;
      case birdsEyeMode: v.setBirdsEyeMode(); break;
      case zoomPlus: v.zoomPlus(); break;
      case zoomMinus: v.zoomMinus(); break;
      case rotateClockwise: v.rotateDocument(1); break;
      case rotateCounterclockwise: v.rotateDocument(3); break;
      case fitWindow: v.fitWin(); break;
      case fitVertical: v.fitVert(); break;
      case fitHorizontal: v.fitHor(); break;
      case hotspotCombo:
        Object item = ((JComboBox)e.getSource()).getSelectedItem();
        if (item != null) v.highlightRed(((HotspotListItem)item).id);
        break;
      case scrollbarToggle: v.toggleScrollbarVisibility(); break;
      case invertColors: v.invertColors(); break;
      case convertToPdf: v.convert2PDF(); break;
      case nextPage: v.nextPage(); break;
      case prevPage: v.prevPage(); break;
      case toggleRasterQuality: v.toggleRasterQuality(); break;
      case redlineMode: v.setRedlineMode(control == null || control.isSelected()); break;
      case redlineOptions: v.showRedlineOptions(); break;
      case redlineLineMode: v.setRedlineLineMode(); break;
      case redlineRectMode: v.setRedlineRectMode(); break;
      case redlineEllipseMode: v.setRedlineEllipseMode(); break;
      case redlineFreehandMode: v.setRedlineFreehandMode(); break;
      case redlineTextMode: v.setRedlineTextMode(); break;
      case redlineHighlightMode: v.setRedlineHighlightMode(); break;
      case redlineToolMode: v.setRedlineToolMode(); break;
      case help: v.help(); break;
      default: break;
    }
    if (modeOf(command) != -1) selectMode(owner.actions, v.getViewPanel().getMode());
  }

  /** The combo's selection is handled in actionPerformed. */
  public void itemStateChanged(ItemEvent e) {
  }

  /** Highlight all shows the highlight while its button is held down. */
  public void mousePressed(MouseEvent e) {
    if (command == Command.hotspotHighlight && ((AbstractButton)e.getSource()).isEnabled())
      owner.viewer.highlightAllHotspots(Color.red, JillusCore.HIGHLIGHT_EFFECT_COLORIZE);
  }

  public void mouseReleased(MouseEvent e) {
    if (command == Command.hotspotHighlight && ((AbstractButton)e.getSource()).isEnabled())
      owner.viewer.highlightAllHotspots(Color.red, JillusCore.HIGHLIGHT_EFFECT_DEHIGHLIGHT);
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }
}
