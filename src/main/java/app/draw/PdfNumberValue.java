/*
 * PDF value that exposes its content as a java.lang.Number.
 */
package app.draw;

public interface PdfNumberValue extends PdfValue
{
    Number getNumber();
}
