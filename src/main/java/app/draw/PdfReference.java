package app.draw;

/**
 * An indirect reference: object number, generation and the object it points to.
 */
public interface PdfReference extends PdfValue {
  /**
   * Returns the referenced object.
   */
  <T extends PdfValue> T getObject();

  int getObjectNumber();

  int getGeneration();
}
