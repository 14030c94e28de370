/*
 * Turns a drawing read from an input stream into a one-page PDF. convert renders page 0 through a
 * PdfContentStream into a byte buffer. buildDocument then wraps those bytes in catalog, pages,
 * page, content stream, ProcSet and font objects. writeFile emits the header, the objects, and an
 * xref table with the trailer. items holds one PdfXrefEntry per object, and the index of each
 * entry equals its object number.
 */
package app.draw;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class PdfWriter {
	/**
	 * Entry i is the xref row for object i, because every object is numbered from objectCount at
	 * the moment it is added here.
	 */
	Vector items = new Vector();
	PdfDictionaryObject catalog;
	PdfDictionaryObject pages;
	/**
	 * Next object number to hand out; the constructor uses 0 for the free head entry.
	 */
	int objectCount = 0;
	
	/**
	 * Runs convert from one fixed file to another and reports any failure by printing its stack
	 * trace.
	 */
	public static void convertFile(String[] args) {
		try (InputStream in = new FileInputStream("c:\\Projects\\Sample\\MetaJ\\l_sm_212801_s_010003__aa.cgm");
				OutputStream out = new FileOutputStream("c:\\Projects\\Sample\\MetaJ\\test.pdf")) {
			PdfWriter writer = new PdfWriter();
			writer.convert(in,out,null);
			out.close();
			System.out.println("Convert success");
		}catch(Exception exception){
			exception.printStackTrace();
		}
	}

	public void convert(InputStream in, OutputStream out, String format) throws LocalizedException, UnsupportedVersionException, ElementLengthException, EndOfFileException, InternalCgmException, IOException {
		// Rendering finishes before buildDocument runs, because the stream's Length is taken from
		// the complete buffer; format may be null and is passed on to format detection.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		renderCgm(in, stream, format);
		buildDocument(stream.toByteArray());
		writeFile(new DataOutputStream(out));
	}

	public int renderCgm(InputStream in, OutputStream out, String format) throws LocalizedException, UnsupportedVersionException, ElementLengthException, EndOfFileException, InternalCgmException, IOException {
		// Only the first page is drawn; if there is none, nothing is written to out and only the
		// problem count is returned.
		ParsedDocument doc = FormatDetector.detectFormat(in, new MessageLogger(31,System.out), true, format);
        ReportSource page = doc.getPage(0);
		if (page != null) {
			PageSettings pageSettings = new PageSettings();
			PlotSettings settings = new PlotSettings(page, page.getOriginPoint(), page.getCornerPoint());
			PdfContentStream cs = new PdfContentStream(out,pageSettings,settings);
			page.draw(cs);
			cs.clip(null);
		}
		return doc.getProblemCount();
	}

	private void writeFile(DataOutputStream out) throws IOException {
		// The order matters: offsets recorded in writeObjects are counted from the first header
		// byte and are then printed by writeTrailer.
		writeHeader(out);
		writeObjects(out);
		writeTrailer(out);
	}

	public PdfWriter() {
		// Object 0 is the head of the free list, with generation 65535 and type f as the PDF xref
		// table requires; it has no object, so writeObjects skips it.
		items.add(new PdfXrefEntry(this, null, objectCount ++, 0xFFFF, "f"));		
	}

	private void buildDocument(byte[] bs) {
		// Numbers follow creation order: catalog 1, pages 2, page 3, content 4, ProcSet 5, font 6.
		items.add((catalog = new PdfDictionaryObject(this, objectCount++)).getReference());
		catalog.dict.put(new PdfName(this, "Type"), new PdfName(this, "Catalog"));
		items.add((pages = new PdfDictionaryObject(this, objectCount++)).getReference());
		pages.dict.put(new PdfName(this, "Type"), new PdfName(this, "Pages"));
		PdfDictionaryObject page;
		items.add((page = new PdfDictionaryObject(this, objectCount++)).getReference());
		page.dict.put(new PdfName(this, "Type"), new PdfName(this, "Page"));
		// Resources, the font map and MediaBox are embedded directly in the page, so they take no
		// object number or xref row.
		PdfDictionary resources = new PdfDictionary(this);
		PdfStream content;
		items.add((content = new PdfStream(this, objectCount ++,bs)).getReference());
		PdfArrayObject procSet;
		items.add((procSet = new PdfArrayObject(this, objectCount ++)).getReference());
		resources.put(new PdfName(this, "ProcSet"), procSet.getReference());
		procSet.contents.addItem(new PdfName(this,"PDF"));
		procSet.contents.addItem(new PdfName(this,"Text"));
		PdfDictionaryObject font;
		items.add((font = new PdfDictionaryObject(this, objectCount ++)).getReference());
		font.dict.put(new PdfName(this, "Type"), new PdfName(this, "Font"));
		font.dict.put(new PdfName(this, "Subtype"), new PdfName(this, "Type1"));
		font.dict.put(new PdfName(this, "Name"), new PdfName(this, "F1"));
		font.dict.put(new PdfName(this, "BaseFont"), new PdfName(this, "Helvetica"));
		font.dict.put(new PdfName(this, "Encoding"), new PdfName(this, "WinAnsiEncoding"));
		PdfDictionary fonts = new PdfDictionary(this);
		fonts.put(new PdfName(this, "F1"), font.getReference());
		resources.put(new PdfName(this, "Font"), fonts);
		// 0 0 612 792 in points is a US Letter page, 8.5 by 11 inches.
		PdfArray box = new PdfArray(this);
		box.addItem(new PdfNumber(this, 0));
		box.addItem(new PdfNumber(this, 0));
		box.addItem(new PdfNumber(this, 612));
		box.addItem(new PdfNumber(this, 792));
		page.dict.put(new PdfName(this, "Parent"), pages.getReference());
		page.dict.put(new PdfName(this, "Resources"), resources);
		page.dict.put(new PdfName(this, "MediaBox"), box);
		page.dict.put(new PdfName(this, "Contents"), content.getReference());
		PdfArray array = new PdfArray(this);
		array.addItem(page.getReference());
		pages.dict.put(new PdfName(this,"Kids"), array);
		// Count is read from Kids, so it is 1 here.
		pages.dict.put(new PdfName(this,"Count"), new PdfNumber(this,array.entries.size()));
		catalog.dict.put(new PdfName(this, "Pages"), pages.getReference());
	}

	private void writeObjects(DataOutputStream out) throws IOException {
		for (int i = 0; i < items.size(); i ++) {
			PdfXrefEntry entry = (PdfXrefEntry) items.get(i);
			// Only in-use rows have an object to write; offset is the stream's byte count just
			// before that object's first byte.
			if (entry.type == PdfXrefEntry.IN_USE_TYPE) {
				entry.offset = out.size();
				out.write(entry.getReference().toPdfString().getBytes(StandardCharsets.ISO_8859_1));
			}
		}
	}

	private void writeHeader(DataOutputStream out) throws IOException {
		out.write("%PDF-1.4\r\n".getBytes());
	}

	private void writeTrailer(DataOutputStream out) throws IOException {
		// startxref must point at the xref keyword, so the position is taken before that keyword
		// is written.
		int xrefOffset = out.size();
		out.write("xref\r\n".getBytes());
		PdfXrefEntry first = (PdfXrefEntry)items.get(0);
		// Subsection header "first number, count", for example "0 7" for the free entry plus the
		// six objects from buildDocument.
		out.write((first.objNum + " " + items.size() + "\r\n").getBytes());
		for (int i = 0; i < items.size(); i ++) {
			PdfXrefEntry entry = (PdfXrefEntry) items.get(i);
			entry.writeXrefEntry(out);
		}
		out.write("trailer\r\n".getBytes());
		PdfDictionary trailer = new PdfDictionary(this); 
		// Size is the number of rows, one more than the highest object number.
		trailer.put(new PdfName(this, "Size"), new PdfNumber(this, items.size()));
		trailer.put(new PdfName(this, "Root"), catalog.getReference());
		out.write((trailer.toPdfString() + "\r\n").getBytes());
		out.write("startxref\r\n".getBytes());
		out.write((xrefOffset + "\r\n").getBytes());
		out.write("%%EOF\r\n".getBytes());		
	}
	
	/**
	 * Adds zeros on the left up to digits characters, so padLeft(1234, 10) gives 0000001234;
	 * longer numbers are left as they are.
	 */
	final String padLeft(int num, int digits) {
		String out = num + "";
		for (; out.length() < digits;) {
			out = "0" + out;
		}
		return out;
	}
	
}
