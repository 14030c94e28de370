package app.draw;

/**
 * Numeric PDF object exposed as a Java Number.
 */
public interface PdfNumber2 extends PdfValue
{
    Number getNumber();
}
