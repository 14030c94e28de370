/*
 * PDF value that exposes its content as a Java boolean.
 */
package app.draw;

public interface PdfBooleanValue extends PdfValue {
    boolean booleanValue();
}
