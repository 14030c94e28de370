package app.draw;

/**
 * An indirect reference: object number, generation and the object it points to.
 */
public interface Page extends PdfValue {
  /**
   * Returns the referenced object.
   */
  <T extends PdfValue> T getBounds();

  /**
   * Returns the object number.
   */
  int getWidth();

  /**
   * Returns the generation.
   */
  int getHeight();
}
