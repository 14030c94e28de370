/*
 * Builds a numbered stream object from raw bytes. Its dictionary gets a Length entry equal to the
 * array size at construction, so the bytes must not change afterwards.
 */
package app.draw;

import java.nio.charset.StandardCharsets;

class PdfStream extends PdfObject {


	public PdfStream(PdfWriter writer, int i, byte[] bytes) {
		super(writer);
		owner = writer;
		objRef = new PdfXrefEntry(writer, this, i, 0, "n");
		dict = new PdfDictionary(writer);
		data = bytes;
		dict.put(new PdfName(writer, "Length"), new PdfNumber(writer, bytes.length));
	}

	public PdfObject getReference() {
		return objRef;
	}


	@Override
	String toPdfString() {
		String out = objRef.objNum + " " + objRef.genNum + " obj\r\n" + dict.toPdfString() + "stream\r\n";
		// ISO-8859-1 maps each byte to exactly one char, and writeObjects encodes with the same
		// charset, so every byte comes back unchanged and the byte count still matches Length.
		out = out + new String(data, StandardCharsets.ISO_8859_1);
		out += "\r\nendstream\r\nendobj\r\n";
		return out;
	}

	byte[] data;
	PdfXrefEntry objRef;
	PdfDictionary dict;
	final PdfWriter owner;
}
