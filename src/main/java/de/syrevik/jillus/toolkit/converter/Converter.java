/*
 * Runs a command-line conversion. It reads flags into a table and checks that input, output and a
 * known format are present. It then sends the input through one of five paths: png, ps and pdf
 * render straight into the output file through JillusConverter; pdf-doc builds the PDF document
 * and saves it; pdf-font builds the document, then calls extractPage, extractFonts and traceFonts
 * in that order to write a text listing of the first page's fonts. Any failure is printed as a
 * stack trace, and bad arguments print only the usage text.
 */
package de.syrevik.jillus.toolkit.converter;

import app.draw.PdfDictionaryBase;
import app.draw.PdfNames;
import app.draw.PdfValue;
import app.draw.Document3;
import app.draw.PdfReference;
import app.draw.PdfArrayValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class Converter {
	public static void main(String[] args) {
		// Options are keyed by the lowercased flag. The -f value is lowercased too, which is why it
		// is matched against lowercase format names below; paths keep their case.
		Hashtable options = new Hashtable();
		String argName = null;
		// A flag starting with "-" takes the next argument as its value, whatever that argument
		// looks like. For example, "-i a.cgm -f PDF" gives {-i=a.cgm, -f=pdf}. A repeated flag
		// replaces its earlier value, a last flag with no value is dropped, and words that don't
		// follow a flag are ignored.
		for (int i = 0; i < args.length; i++) {
			if (argName != null) {
				// Argument with parameter
				options.put(argName.toLowerCase(), argName.equalsIgnoreCase("-f") ? args[i].toLowerCase() : args[i]);
				argName = null;
				continue;
			}
			// -a takes no value and is stored as true under "-a" in any letter case. Only the pdf
			// path reads it, where it turns on auto scaling.
			if (args[i].equalsIgnoreCase("-a")) {
				// Argument without parameter
				options.put(args[i].toLowerCase(), new Boolean(true));
				continue;
			}
			
			if (args[i].startsWith("-")) {
				// Argument name
				argName = args[i];
			}
		}
		// -i, -o and -f are all required, -f one of the formats below. Otherwise only the usage
		// text is printed.
		if (options.get("-i") != null && options.get("-o") != null && options.get("-f") != null
				&& options.get("-f").toString().matches("png|ps|pdf|pdf-doc|pdf-font")) {
			// The try block closes all three streams on exit. The font mapping stream is opened
			// only when -fm is given; a null resource is skipped on close.
			try (FileInputStream in = new FileInputStream(options.get("-i").toString());
					FileOutputStream out = new FileOutputStream(options.get("-o").toString());
					FileInputStream fontMappingStream = options.get("-fm") != null
							? new FileInputStream(options.get("-fm").toString()) : null) {
				if (options.get("-f").equals("png")) {
					JillusConverter pc = new JillusConverter();
					PNGConverterOptions convOpt = new PNGConverterOptions();
					// Mode 2 makes convert2PNG draw into a 3-byte BGR image, or a 4-byte ABGR
					// image when transparency is on. The two antialiasing levels are passed to the
					// plot settings unchanged.
					convOpt.setImageMode(PNGConverterOptions.IMAGE_MODE_2);
					convOpt.setAntialiasing(0);
					convOpt.setTextAntialiasing(1);
					if (fontMappingStream != null) {
						convOpt.setFontMappingStream(fontMappingStream);
					}
					pc.convert2PNG(in, out, convOpt);
				} else if (options.get("-f").equals("ps")) {
					JillusConverter pc = new JillusConverter();
					PSConverterOptions convOpt = new PSConverterOptions();
					// convert2PS throws "Margins too big" when left plus right reaches the page
					// width, or top plus bottom reaches the height. With 1 on each side, the page
					// must be more than 2 inches wide and tall.
					convOpt.setGraphicMarginLeft(1);
					convOpt.setGraphicMarginTop(1);
					convOpt.setGraphicMarginRight(1);
					convOpt.setGraphicMarginBottom(1);
					convOpt.setPaperSize(PSConverterOptions.PAPER_SIZE_9);
					convOpt.setGrayscaleOutput(false);
					convOpt.setMonochromeOutput(false);
					convOpt.setRasterCompression(true);
					convOpt.setRotationAngle(0);
					if (fontMappingStream != null) {
						convOpt.setFontMappingStream(fontMappingStream);
					}
					pc.convert2PS(in, out, convOpt);
				} else if (options.get("-f").equals("pdf")) {
					JillusConverter pc = new JillusConverter();
					PDFConverterOptions convOpt = new PDFConverterOptions();
					// A value for -r that isn't a number is ignored. A number that isn't a
					// multiple of 90 within ±360 makes setRotationAngle throw
					// IllegalArgumentException, which escapes this catch and ends as a stack
					// trace.
					if (options.get("-r") != null) {
						try {
							int angle = Integer.parseInt(options.get("-r").toString());
							convOpt.setRotationAngle(angle);
						} catch (NumberFormatException e) {}
					}
					if (options.get("-s") != null) {
						// -s takes "width,height" in inches, for example "8.5,11". Any other count
						// of parts, or a part that isn't a number, is ignored. A zero or negative
						// size throws from setOutputSizeInInches.
						String[] params = options.get("-s").toString().split(",");
						if (params.length == 2) {
							try {
								float wdth = Float.parseFloat(params[0]);
								float hght = Float.parseFloat(params[1]);
								convOpt.setOutputSizeInInches(wdth, hght);
							} catch (NumberFormatException e) {}
						}
					}
					if (options.get("-a") != null) {
						convOpt.setAutoScale(true);
					}
					// The title is the input file name without its directory, so "/tmp/a.cgm"
					// gives "a.cgm".
					convOpt.setPDFInfo("Title", new File(options.get("-i").toString()).getName());
					if (fontMappingStream != null) {
						convOpt.setFontMappingStream(fontMappingStream);
					}
					pc.convert2PDF(in, out, convOpt);
				} else if (options.get("-f").equals("pdf-doc")) {
					JillusConverter pc = new JillusConverter();
					PDFConverterOptions convOpt = new PDFConverterOptions();
					convOpt.setPDFInfo("Title", new File(options.get("-i").toString()).getName());
					if (fontMappingStream != null) {
						convOpt.setFontMappingStream(fontMappingStream);
					}
					// Unlike the pdf path, this path applies none of -r, -s or -a.
					Document3 doc = pc.convert2PDF(in, convOpt);
					doc.save(out);
				} else if (options.get("-f").equals("pdf-font")) {
					try {
						JillusConverter pc = new JillusConverter();
						PDFConverterOptions convOpt = new PDFConverterOptions();
						convOpt.setPDFInfo("Title", new File(options.get("-i").toString()).getName());
						if (fontMappingStream != null) {
							convOpt.setFontMappingStream(fontMappingStream);
						}
						Document3 doc = pc.convert2PDF(in, convOpt);
						// Only page 1 is inspected, and the font listing goes to the -o file, not
						// the console.
						PdfDictionaryBase page = extractPage(doc, 1);
						Hashtable fonts = extractFonts(page);
						traceFonts(fonts, new PrintStream(out));
					} catch (Exception e) {
						throw e;
					}
				}
				in.close();
				out.close();
				// Reached only when no exception left the conversion.
				System.out.println("Convert success");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("Usage: Converter -i <cgm_file> -o <out_file> -f <PNG|PS|PDF|PDF-DOC|PDF-FONT> [options]");
			System.out.println("PNG - convert to PNG");
			System.out.println("PS  - convert to PS");
			System.out.println("PDF - convert to PDF");
			System.out.println("PDF-DOC - get PDF Document Structure and save as PDF file");
			System.out.println("PDF-FONT - get PDF Document Structure and print list of fonts");
		}
	}
	
	/**
	 * Walks Root, Pages and Kids. pageIndex is 1-based, so page 1 is item 0. Any node of another
	 * type throws ClassCastException.
	 */
	public static PdfDictionaryBase extractPage(Document3 doc, int pageIndex) {
		PdfDictionaryBase root = (PdfDictionaryBase) doc.getTrailer().getDictionary().get("Root");
		PdfDictionaryBase pages = (PdfDictionaryBase) root.get("Pages");
		PdfArrayValue kids = (PdfArrayValue) pages.get("Kids");
		// getItem is 0-based. Kids of the root Pages node are read directly, and the referenced
		// object is resolved and returned.
		PdfReference pageKid = (PdfReference) kids.getItem(pageIndex - 1);
		return pageKid.getObject();
	}
	
	/**
	 * Copies the page's Resources/Font dictionary into a Hashtable keyed by each font's PdfNames
	 * resource name, with its font dictionary as the value.
	 */
	public static Hashtable extractFonts(PdfDictionaryBase page) {
		PdfDictionaryBase resources = (PdfDictionaryBase) page.get("Resources");
		PdfDictionaryBase fonts = (PdfDictionaryBase) resources.get("Font");
		List fontNames = fonts.keys();
		Hashtable fontList = new Hashtable();
		for (int i = 0; i < fontNames.size(); i++) {
			PdfDictionaryBase font = (PdfDictionaryBase) fonts.get((PdfNames) fontNames.get(i));
			fontList.put(fontNames.get(i), font);
		}
		return fontList;
	}
	
	/**
	 * For each font, writes a "Font name:" line, then one tab-indented "key:value" line per
	 * dictionary entry. Name values print as bare names and all other values through toString.
	 * Fonts come out in Hashtable enumeration order, which is unspecified, while a font's keys
	 * follow the order of its keys() list.
	 */
	public static void traceFonts(Hashtable fonts, PrintStream out) {
		Enumeration keys = fonts.keys();
		while (keys.hasMoreElements()) {
			PdfNames key = (PdfNames) keys.nextElement();
			PdfDictionaryBase font = (PdfDictionaryBase) fonts.get(key);
			out.println("Font name: " + key.getName());
			out.println("Font dictionary:");
			Iterator it = font.keys().listIterator();
			while (it.hasNext()) {
				PdfNames dictKey = (PdfNames) it.next();
				PdfValue val = font.get(dictKey);
				out.print("\t" + dictKey.getName() + ":");
				if (val instanceof PdfNames) {
					out.println(((PdfNames)val).getName());
				} else {
					out.println(val);
				}
			}
		}
	}
}
