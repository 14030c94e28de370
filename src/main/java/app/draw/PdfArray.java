/*
 * Holds an ordered list of PDF values and renders them as a PDF array in the order they were
 * added.
 */
package app.draw;

import java.util.Enumeration;
import java.util.Vector;

class PdfArray extends PdfObject {

	PdfArray(PdfWriter pdfwriter) {
		super(pdfwriter);
		entries = new Vector();
		owner = pdfwriter;
	}

	@Override
	String toPdfString() {
		String out;
		PdfObject entry;
		Enumeration elements = entries.elements();
		// Each entry gets a leading space, so the names PDF and Text give "[ /PDF /Text]", and an
		// empty array gives "[]".
		for (out = "[";
				elements.hasMoreElements();
				out = out + " " + entry.toPdfString())
			entry = (PdfObject) elements.nextElement();

		return out + "]";
	}

	public void addItem(PdfObject object) {
		entries.add(object);
	}

	Vector entries;
	final PdfWriter owner;
}
