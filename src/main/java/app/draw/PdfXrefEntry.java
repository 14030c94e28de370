/*
 * Acts both as one xref table row and as the indirect reference to its object. toPdfString gives "
 * N G R" for use inside other objects. writeXrefEntry writes the fixed-width row using the offset
 * that writeObjects filled in. getReference returns the object itself.
 */
package app.draw;

import java.io.IOException;
import java.io.OutputStream;

class PdfXrefEntry extends PdfObject {


	public PdfXrefEntry(PdfWriter writer, PdfObject object, int num, int generation, String type) {
		super(writer);
		owner = writer;
		value = object;
		objNum = num;
		genNum = generation;
		this.type = type;
	}


	@Override
	String toPdfString() {
		return " " + objNum + " " + genNum + " R";
	}

	public void writeXrefEntry(OutputStream destination) throws IOException {
		// Ten-digit offset, five-digit generation and the type, for example "0000000015 00000
		// n\r\n", which is 20 bytes with the CRLF, as xref rows need.
		String out = owner.padLeft(offset, 10) + " " + owner.padLeft(genNum, 5) + " " + type + "\r\n";
		destination.write(out.getBytes());
	}

	public PdfObject getReference() {
		return value;
	}
	PdfObject value;
	public int objNum;
	public int offset;
	public int genNum;
	public String type;
	public static final String FREE_TYPE = "f";
	public static final String IN_USE_TYPE = "n";
	final PdfWriter owner;
}
