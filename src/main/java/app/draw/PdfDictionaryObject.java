/*
 * Wraps a PdfDictionary as a numbered indirect object; callers fill dict directly and link to it
 * through getReference.
 */
package app.draw;

class PdfDictionaryObject extends PdfObject {


	public PdfDictionaryObject(PdfWriter writer, int i) {
		super(writer);
		owner = writer;
		objRef = new PdfXrefEntry(writer, this, i, 0, "n");
		dict = new PdfDictionary(writer);
	}

	public PdfObject getReference() {
		return objRef;
	}

	@Override
	String toPdfString() {
		// Frames the dictionary as "N 0 obj" ... "endobj" with CRLF line ends, the text
		// writeObjects copies into the file.
		return objRef.objNum + " " + objRef.genNum + " obj\r\n" + dict.toPdfString() + "\r\nendobj\r\n";
	}
	PdfXrefEntry objRef;
	PdfDictionary dict;
	final PdfWriter owner;
}
