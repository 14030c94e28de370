/*
 * Skipped-element exception for an element that is not recognised, built either from its class and
 * id numbers or from free text.
 */
package app.draw;

public class InvalidElementException extends SkippedElementException {

  public InvalidElementException(int elementClass, int elementId) {
    super("Invalid element. Class:" + elementClass + " Id:" + elementId);
  }

  public InvalidElementException(String message) {
    super("Invalid element. " + message);
  }
}
