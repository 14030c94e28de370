/*
 * Holds an integer PDF value, written with a leading space, so 612 gives " 612".
 */
package app.draw;

class PdfNumber extends PdfObject {


	public PdfNumber(PdfWriter writer, int num) {
		super(writer);
		owner = writer;
		value = num;
	}

	@Override
	String toPdfString() {
		return " " + value;
	}
	int value;
	final PdfWriter owner;
}
