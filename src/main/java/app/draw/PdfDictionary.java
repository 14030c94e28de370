/*
 * Maps PDF name objects to values and renders them as one PDF dictionary.
 */
package app.draw;

import java.util.Enumeration;
import java.util.Hashtable;

class PdfDictionary extends PdfObject {


	PdfDictionary(PdfWriter writer) {
		super(writer);
		map = new Hashtable();
		owner = writer;
	}

	@Override
	String toPdfString() {
		String out = "<<";
		// Hashtable order is unspecified, so keys may come out in a different order than they were
		// put. Keys match by identity, so two separate PdfName objects for the same name make two
		// entries.
		for (Enumeration keys = map.keys(); keys.hasMoreElements();) {
			PdfObject name = (PdfObject) keys.nextElement();
			PdfObject value = (PdfObject) map.get(name);
			// Pairs are joined without separators; the slash of names and the leading space of
			// numbers keep them apart, as in "<</Type/Pages/Count 1>>".
			out = out + name.toPdfString() + value.toPdfString();
		}

		return out + ">>";
	}

	public void put(PdfObject nameObject, PdfObject object) {
		map.put(nameObject, object);
	}
	Hashtable map;
	final PdfWriter owner;
}
