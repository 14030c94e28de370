/*
 * Wraps a PdfArray as a numbered indirect object. Its xref entry, made with generation 0 and type
 * n, supplies the number and serves as the reference.
 */
package app.draw;

class PdfArrayObject extends PdfObject {


	public PdfArrayObject(PdfWriter pdfwriter, int i) {
		super(pdfwriter);
		contents = new PdfArray(pdfwriter);
		owner = pdfwriter;
		objRef = new PdfXrefEntry(pdfwriter, this, i, 0, "n");
	}

	public PdfObject getReference() {
		return objRef;
	}

	@Override
	String toPdfString() {
		// For object 5 holding PDF and Text, this gives "5 0 obj\r\n[ /PDF /Text]\r\nendobj\r\n".
		return objRef.objNum + " " + objRef.genNum + " obj\r\n" + contents.toPdfString() + "\r\nendobj\r\n";
	}

	PdfArray contents;
	PdfXrefEntry objRef;
	final PdfWriter owner;
}
