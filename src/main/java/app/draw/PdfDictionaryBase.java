/*
 * Read access to a PDF dictionary: entry count, key list, key test, and get or getDirect lookups
 * by name object or by name text.
 */
package app.draw;

import java.util.List;

public interface PdfDictionaryBase extends PdfValue {
    int size();

    PdfValue get(PdfNames pdfNames);

    PdfValue get(String string);

    PdfValue getDirect(PdfNames pdfNames);

    PdfValue getDirect(String string);

    List keys();

    boolean containsKey(Object object);
}
