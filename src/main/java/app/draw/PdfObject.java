/*
 * Base of all PDF values; each subclass renders itself as PDF text through toPdfString.
 */
package app.draw;

abstract class PdfObject {


	PdfObject(PdfWriter writer) {
		owner = writer;
	}

	abstract String toPdfString();

	final PdfWriter owner;
}
