/*
 * Represents a PDF name, written with a leading slash, so Type becomes /Type.
 */
package app.draw;

class PdfName extends PdfObject {


	public PdfName(PdfWriter writer, String value) {
		super(writer);
		owner = writer;
		name = value;
	}

	@Override
	String toPdfString() {
		return "/" + name;
	}
	String name;
	final PdfWriter owner;
}
