/*
 * Adds PDF document info entries, such as Title, to the shared converter options.
 */
package de.syrevik.jillus.toolkit.converter;

import java.util.Hashtable;

/**
 * Опции конвертации в PDF
 *
 */
public class PDFConverterOptions extends ConverterOptions {
	public Hashtable pdfInfo = new Hashtable();
	public void setPDFInfo(String key, String value) {
		pdfInfo.put(key, value);
	}
}
