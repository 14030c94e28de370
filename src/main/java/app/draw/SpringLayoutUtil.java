package app.draw;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Grid helper for containers that use a SpringLayout.
 */
class SpringLayoutUtil {
  /**
   * Lays out the first rows*cols components of parent in a grid, row by row. Every cell gets the
   * largest preferred width and height; cells start at initialX/initialY and are xPad/yPad apart.
   * The parent's east and south edges follow the last cell.
   */
  static void layoutGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
    SpringLayout layout = (SpringLayout)parent.getLayout();
    int count = rows * cols;
    Spring width = Spring.constant(0), height = Spring.constant(0);
    for (int i = 0; i < count; i++) {
      SpringLayout.Constraints c = layout.getConstraints(parent.getComponent(i));
      width = Spring.max(width, c.getWidth());
      height = Spring.max(height, c.getHeight());
    }
    SpringLayout.Constraints c = null;
    for (int i = 0; i < count; i++) {
      c = layout.getConstraints(parent.getComponent(i));
      c.setX(Spring.sum(Spring.constant(initialX + (i % cols) * xPad), Spring.scale(width, i % cols)));
      c.setY(Spring.sum(Spring.constant(initialY + (i / cols) * yPad), Spring.scale(height, i / cols)));
      c.setWidth(width);
      c.setHeight(height);
    }
    if (c != null) {
      SpringLayout.Constraints p = layout.getConstraints(parent);
      p.setConstraint(SpringLayout.EAST, Spring.sum(Spring.constant(xPad), c.getConstraint(SpringLayout.EAST)));
      p.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(yPad), c.getConstraint(SpringLayout.SOUTH)));
    }
  }
}
