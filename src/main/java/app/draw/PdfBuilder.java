/*
 * Collects report pages and turns them into an in-memory PDF object graph that PdfDocument.save
 * later writes out. Each addPage call appends to four parallel vectors at the same index. build
 * walks those vectors in order and draws every page into its own content stream. It then wraps
 * that stream in a page dictionary whose fonts, images, tiling pattern and graphics states come
 * from what the drawing recorded. Objects get numbers in the order they are registered with the
 * shared object table, and the catalog, Pages node, trailer and info dictionary tie the graph
 * together.
 */
package app.draw;

import de.syrevik.jillus.toolkit.converter.PDFConverterOptions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PdfBuilder {

  /**
   * Adds a page with default settings: page bounds from the source's origin and corner points,
   * rotation 0 and no header or footer. All four vectors grow together, so index i describes page
   * i in build.
   */
  public void addPage(ReportSource page) {
    pages.add(page);
    pageInfos.add(new PlotSettings( page, page.getOriginPoint(), page.getCornerPoint() ));
    pageRotations.add(new Integer(0));
    pageHeaderFooters.add(null);
  }

  /**
   * Same as the one-argument form but with caller-chosen settings, rotation and header/footer;
   * headerFooter may be null, just as the default form stores.
   */
  public void addPage(ReportSource page, PlotSettings info, int rotation,
                      HeaderFooter headerFooter) {
    pages.add(page);
    pageInfos.add(info);
    pageRotations.add(new Integer(rotation));
    pageHeaderFooters.add(headerFooter);
  }

  public PdfBuilder() {
  }

  /**
   * Returns the assembled document; nothing is turned into bytes until save. The object table
   * hands out numbers in registration order, so after the free entry 0 the catalog is object 1 and
   * the Pages node object 2. options.fontMapping is stored into each page's settings, and
   * options.pdfInfo supplies extra info entries.
   */
  public Document3 build(PDFConverterOptions options, boolean isOldPrint) {
    PdfDocument document = new PdfDocument();
    PdfObjectTable objects = new PdfObjectTable();
    document.objectTable = objects;
    document.header = new PdfHeader();
    document.xref = new PdfXref(objects);
    PdfDictionaryNode catalog = new PdfDictionaryNode();
    objects.addObject(catalog);
    catalog.put(new PdfNameNode("Type"), new PdfNameNode("Catalog"));
    // This local shadows the pages field; inside the loop the field is reached through this.pages.
    PdfDictionaryNode pages = new PdfDictionaryNode();
    objects.addObject(pages);
    pages.put(new PdfNameNode("Type"), new PdfNameNode("Pages"));
    catalog.put(new PdfNameNode("Pages"),
                pages.reference);
    PdfArrayNode pagesArray = new PdfArrayNode();
    // One iteration per added page; the Kids array keeps the order of the addPage calls.
    for (int i = 0; i < this.pages.size(); i++) {
      ReportSource pe = (ReportSource) this.pages.get(i);

      PageSettings info = new PageSettings();
      // documentId is the page index, counted from 0.
      info.documentId = i;
      PlotSettings settings = (PlotSettings) pageInfos.get(i);
      // The shared settings object is changed in place, so the font mapping set here stays on it
      // after build returns.
      settings.resources = options.fontMapping;
      info.rotation = ((Integer) pageRotations.get(i)).intValue();
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      info.pageWidth = settings.pageWidth;
      info.pageHeight = settings.pageHeight;
      info.marginLeft = settings.marginLeft;
      info.marginTop = settings.marginBottom;
      info.marginRight = settings.marginRight;
      info.marginBottom = settings.marginTop;

      info.headerFooter = (HeaderFooter) pageHeaderFooters.get(i);
      // Drawing writes operators into buffer and records on cs the fonts and images it used. Those
      // records drive the resource dictionaries built below, so drawing must come first.
      PdfContentStream cs = new PdfContentStream(buffer, info, settings);
      pe.draw(cs);
      // Only for old-style printing, and only when the source has options, are the options written
      // into the same stream after the page content.
      if (isOldPrint && pe.getOptions() != null) {
        pe.getOptions().write(cs);
      }
      cs.clip(null);

      PdfDictionaryNode page = new PdfDictionaryNode();
      objects.addObject(page);
      page.put(new PdfNameNode("Type"), new PdfNameNode("Page"));
      PdfDictionaryNode resources = new PdfDictionaryNode();
      // Read after drawing, options and clip so that the stream holds everything written to it.
      byte[] bytes = buffer.toByteArray();
      PdfStreamNode stream = new PdfStreamNode(bytes);
      // Length is set here, so PdfStreamNode does not add its own.
      stream.put(new PdfNameNode("Length"), new PdfNumberNode(bytes.length));
      objects.addObject(stream);
      // The procedure set is stored as its own indirect object and referenced from the resources.
      PdfArrayNode procSet = new PdfArrayNode();
      objects.addObject(procSet);
      resources.put(new PdfNameNode("ProcSet"),
                    procSet.reference);
      procSet.add(new PdfNameNode("PDF"));
      procSet.add(new PdfNameNode("Text"));
      procSet.add(new PdfNameNode("ImageC"));
      PdfDictionaryNode fonts = new PdfDictionaryNode();
      // fontNames maps a font key, used to pick a standard base font, to the resource name under
      // which the font is filed. Each entry becomes a Type1 font object with WinAnsi encoding.
      // Fonts are not shared between pages, so a font used on two pages gets two objects.
      Hashtable h = cs.fontNames;
      Enumeration enumeration = h.keys();
      while (enumeration.hasMoreElements()) {
        String key = (String) enumeration.nextElement();
        String value = (String) h.get(key);
        String baseFont = baseFontName(key);
        PdfDictionaryNode font = new PdfDictionaryNode();
        objects.addObject(font);
        font.put(new PdfNameNode("Type"), new PdfNameNode("Font"));
        font.put(new PdfNameNode("Subtype"), new PdfNameNode("Type1"));
        font.put(new PdfNameNode("Name"), new PdfNameNode(value));
        font.put(new PdfNameNode("BaseFont"), new PdfNameNode(baseFont));
        font.put(new PdfNameNode(
            "Encoding"), new PdfNameNode(
                "WinAnsiEncoding"));

        fonts.put(new PdfNameNode(value),
                  font.reference);
      }
      resources.put(new PdfNameNode("Font"), fonts);
      // Cell content of a colored tiling pattern: it strokes four segments joining the edge
      // midpoints of a 15 by 15 cell, forming a diamond, inside q/Q so the graphics state is
      // restored.
      byte streamBytes[] =
          ("q 7.5 0 m 15 7.5 l 0 7.5 m 7.5 15 l 7.5 0 m 0 7.5 l 15 7.5 m 7.5 15 l S Q").getBytes();
      PdfStreamNode pattern = new PdfStreamNode(streamBytes);
      objects.addObject(pattern);
      // PatternType 1 marks a tiling pattern, and PaintType 1 means the colors come from the cell
      // content itself. The 15 by 15 bounding box together with XStep and YStep of 15 makes the
      // cells repeat edge to edge.
      pattern.put(new PdfNameNode("Type"), new PdfNameNode("Pattern"));
      pattern.put(new PdfNameNode("PatternType"), new PdfNumberNode(1));
      pattern.put(new PdfNameNode("PaintType"), new PdfNumberNode(1));
      pattern.put(new PdfNameNode("TilingType"), new PdfNumberNode(2));

      PdfArrayNode bbox = new PdfArrayNode();
      bbox.add(new PdfNumberNode(0));
      bbox.add(new PdfNumberNode(0));
      bbox.add(new PdfNumberNode(15));
      bbox.add(new PdfNumberNode(15));

      pattern.put(new PdfNameNode("BBox"),
                  bbox);
      pattern.put(new PdfNameNode("XStep"), new PdfNumberNode(15));
      pattern.put(new PdfNameNode("YStep"), new PdfNumberNode(15));
      pattern.put(new PdfNameNode("Resources"), new PdfDictionaryNode());

      // Every page registers its own copy of the pattern under the resource name Cdp.
      PdfDictionaryNode patternDicts = new PdfDictionaryNode();
      patternDicts.put(new PdfNameNode("Cdp"),
                       pattern.reference);

      resources.put(new PdfNameNode("Pattern"),
                    patternDicts);

      PdfDictionaryNode images = new PdfDictionaryNode();
      // images maps a resource name to a BufferedImage recorded during drawing; each one becomes
      // an image XObject under that same name.
      h = cs.images;
      enumeration = h.keys();
      while (enumeration.hasMoreElements()) {
        String key = (String) enumeration.nextElement();
        java.awt.image.BufferedImage image = (java.awt.image.BufferedImage) h.get(key);
        ByteArrayOutputStream bar = new ByteArrayOutputStream();

        boolean ok = false;
        // Only 1-bit images try the fax path. If any step throws, ok stays false and the image
        // goes through the JPEG path instead.
        if (image.getColorModel().getPixelSize()==1) {
          try {
            TiffEncodeParams params = new TiffEncodeParams();
            params.setCompression(4);
            params.setImageSize(image.getWidth(), image.getHeight());
            ImageEncoderFactory.createEncoder("TIFF", bar,
                                               params).encode(image);
            byte[] outBytes = bar.toByteArray();

            ByteArrayInputStream bis = new ByteArrayInputStream(outBytes);
            // the bytes left unread after parsing the TIFF structure are used as the image data
            TiffHeaderReader.read(BaseInputStream.wrap(bis, true));
            // Bytes consumed by the header parse equal total minus what is still available. For
            // example, with 1200 bytes and 1000 left unread, headerLength is 200 and the 1000
            // bytes from offset 200 are copied.
            int headerLength = outBytes.length - bis.available();
            byte[] imageBytes = new byte[outBytes.length - headerLength];
            System.arraycopy(outBytes, headerLength, imageBytes, 0, outBytes.length - headerLength);
            PdfStreamNode imageStream = new PdfStreamNode(imageBytes);
            objects.addObject(imageStream);
            imageStream.put(new PdfNameNode("Type"), new PdfNameNode("XObject"));
            imageStream.put(new PdfNameNode("Subtype"), new PdfNameNode("Image"));
            imageStream.put(new PdfNameNode("Width"), new PdfNumberNode(image.getWidth()));
            imageStream.put(new PdfNameNode("Height"), new PdfNumberNode(image.getHeight()));
            imageStream.put(new PdfNameNode("ColorSpace"), new PdfNameNode("DeviceGray"));
            imageStream.put(new PdfNameNode("BitsPerComponent"), new PdfNumberNode(1));
            imageStream.put(new PdfNameNode("Length"), new PdfNumberNode(imageBytes.length));
            imageStream.put(new PdfNameNode("Filter"), new PdfNameNode("CCITTFaxDecode"));
            PdfDictionaryNode decodeParms = new PdfDictionaryNode();
            // K of -1 declares pure two-dimensional (Group 4) coding. Columns and Rows repeat the
            // image size, and BlackIs1 true makes 1 bits paint black.
            decodeParms.put(new PdfNameNode("K"), new PdfNumberNode(-1));
            decodeParms.put(new PdfNameNode("Columns"), new PdfNumberNode(image.getWidth()));
            decodeParms.put(new PdfNameNode("Rows"), new PdfNumberNode(image.getHeight()));
            decodeParms.put(new PdfNameNode("EndOfLine"), PdfBool.FALSE);
            decodeParms.put(new PdfNameNode("EncodedByteAlign"), PdfBool.FALSE);
            decodeParms.put(new PdfNameNode("BlackIs1"), PdfBool.TRUE);
            imageStream.put(new PdfNameNode("DecodeParms"), decodeParms);
            imageStream.put(new PdfNameNode("Name"), new PdfNameNode(key));
            images.put(new PdfNameNode(key),
                       imageStream.reference);
            ok = true;
          }
          catch (Exception e) {
            // Discards any partial TIFF output so the JPEG encoder writes into an empty buffer.
            bar = new ByteArrayOutputStream();
          }
        }
        if (!ok) {
          try {
            // JPEG carries no alpha, so the image is first redrawn into a plain 8-bit-per-channel
            // RGB raster of the same size.
            java.awt.image.BufferedImage rgbImage = new java.awt.image.BufferedImage(image.getWidth(),image.getHeight(),java.awt.image.BufferedImage.TYPE_3BYTE_BGR);
            rgbImage.getGraphics().drawImage(image, 0,0, null);

            // The JPEG bytes are embedded unchanged and decoded by DCTDecode; Width and Height
            // come from the original image.
            javax.imageio.ImageIO.write(rgbImage, "JPG", bar);
            byte[] imageBytes = bar.toByteArray();
            PdfStreamNode imageStream = new PdfStreamNode(imageBytes);
            objects.addObject(imageStream);
            imageStream.put(new PdfNameNode("Type"),
                       new PdfNameNode("XObject"));
            imageStream.put(new PdfNameNode("Subtype"),
                       new PdfNameNode("Image"));
            imageStream.put(new PdfNameNode("Width"),
                       new PdfNumberNode(image.getWidth()));
            imageStream.put(new PdfNameNode("Height"),
                       new PdfNumberNode(image.getHeight()));
            imageStream.put(new PdfNameNode("ColorSpace"), new PdfNameNode("DeviceRGB"));
            imageStream.put(new PdfNameNode(
                "BitsPerComponent"), new PdfNumberNode(8));
            imageStream.put(new PdfNameNode("Length"),
                       new PdfNumberNode(imageBytes.length));
            imageStream.put(new PdfNameNode("Filter"),
                       new PdfNameNode("DCTDecode"));

            imageStream.put(new PdfNameNode("Name"), new PdfNameNode(key));
            images.put(new PdfNameNode(key),
                       imageStream.reference);
          }
          catch (java.io.IOException e) {
            // On failure the image gets no XObject entry on this page, and the loop moves on to
            // the next image.
            e.printStackTrace();
          }
        }

      }

      resources.put(new PdfNameNode("XObject"),
                    images);

      // Three graphics-state objects are created on every page. Transparent is 0.7 opacity for
      // stroking (CA) and filling (ca), Opaque is full opacity, and ColorMap is full opacity with
      // the Multiply blend mode. They are filed under those three names in the page's ExtGState
      // dictionary.
      PdfDictionaryNode extGStateTransparent = new PdfDictionaryNode();
      objects.addObject(extGStateTransparent);
      extGStateTransparent.put(new PdfNameNode(
          "Type"), new PdfNameNode(
              "ExtGState"));
      extGStateTransparent.put(new PdfNameNode(
          "CA"), new PdfNumberNode(
              0.7));
      extGStateTransparent.put(new PdfNameNode("ca"),
                               new PdfNumberNode(0.7));
      extGStateTransparent.put(new PdfNameNode("BM"), new PdfNameNode("Normal"));

      PdfDictionaryNode extGStateNormal = new PdfDictionaryNode();
      objects.addObject(extGStateNormal);
      extGStateNormal.put(new PdfNameNode(
          "Type"), new PdfNameNode(
              "ExtGState"));
      extGStateNormal.put(new PdfNameNode(
          "CA"), new PdfNumberNode(
              1));
      extGStateNormal.put(new PdfNameNode("ca"),
                          new PdfNumberNode(1));
      extGStateNormal.put(new PdfNameNode("BM"), new PdfNameNode("Normal"));

      PdfDictionaryNode extGStateColorMap = new PdfDictionaryNode();
      objects.addObject(extGStateColorMap);
      extGStateColorMap.put(new PdfNameNode(
          "Type"), new PdfNameNode(
              "ExtGState"));
      extGStateColorMap.put(new PdfNameNode(
          "CA"), new PdfNumberNode(
              1));
      extGStateColorMap.put(new PdfNameNode(
          "ca"), new PdfNumberNode(
              1));
      extGStateColorMap.put(new PdfNameNode(
          "BM"), new PdfNameNode(
              "Multiply"));

      PdfDictionaryNode extGState = new PdfDictionaryNode();
      extGState.put(new PdfNameNode(
          "Transparent"),
                    extGStateTransparent.reference);
      extGState.put(new PdfNameNode("Opaque"),
                    extGStateNormal.reference);
      extGState.put(new PdfNameNode("ColorMap"),
                    extGStateColorMap.reference);
      resources.put(new PdfNameNode("ExtGState"),
                    extGState);

      // MediaBox runs from the origin to the page width and height copied from the plot settings;
      // the rotation value is not used here.
      PdfArrayNode array = new PdfArrayNode();
      array.add(new PdfNumberNode(0));
      array.add(new PdfNumberNode(0));
      array.add(new PdfNumberNode(info.pageWidth));
      array.add(new PdfNumberNode(info.pageHeight));

      page.put(new PdfNameNode("Parent"), pages.reference);
      page.put(new PdfNameNode("Resources"), resources);
      page.put(new PdfNameNode("MediaBox"), array);
      page.put(new PdfNameNode("Contents"), stream.reference);

      pagesArray.add(page.reference);
    }
    // Kids and Count are filled only after all pages exist; an empty builder yields an empty Kids
    // array and Count 0.
    pages.put(new PdfNameNode("Kids"), pagesArray);
    pages.put(new PdfNameNode("Count"), new PdfNumberNode(pagesArray.size()));
    // Size must count every table entry including free entry 0. It is computed before the info
    // dictionary is added, and the +1 is for that one object, so any object added after this line
    // would leave Size short. For example, with 9 entries so far, Size is 10 and info becomes the
    // tenth entry.
    document.xref.put(new PdfNameNode("Size"), new PdfNumberNode(objects.objects.size() + 1));
    document.xref.put(new PdfNameNode("Root"), catalog.reference);

    PdfDictionaryNode info = new PdfDictionaryNode();
    objects.addObject(info);

    // Producer joins the toolkit's application name, version and build number, and is wrapped in
    // parentheses as a literal string.
    String producer = de.syrevik.jillus.toolkit.JillusCore.getAppName() + " " +
        de.syrevik.jillus.toolkit.JillusCore.getAppVersion()
        + "." + de.syrevik.jillus.toolkit.JillusCore.getBuild();
    info.put(new PdfNameNode("Producer"), new PdfString('(' + producer + ')'));

    // The quoted parts make the output begin with (D: and end with ), and Z adds an offset such as
    // +0100. With 3 prefix characters and 14 digits, the sign sits at index 17.
    SimpleDateFormat dateFormater = new SimpleDateFormat("'(D:'yyyyMMddHHmmssZ')'");
    String creationDate= dateFormater.format(new Date());
    // Splitting at 20 and 22 turns +0100) into +01'00'), the offset form PDF dates use.
    creationDate = creationDate.substring(0,20)+"'"+creationDate.substring(20,22)+"'"+creationDate.substring(22);

    info.put(new PdfNameNode("CreationDate"), new PdfString(creationDate));

    Enumeration keys = options.pdfInfo.keys();
    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      String value = (String) options.pdfInfo.get(key);
      // Each key becomes a name and each value a parenthesized literal string, with its
      // parentheses and backslashes escaped. A key that is already present replaces the earlier
      // entry.
      info.put(new PdfNameNode(key), new PdfString('(' + value.replaceAll("([()\\\\])", "\\\\$1") + ')'));
    }
    // The trailer points at the info dictionary, which is written like any other object.
    document.xref.put(new PdfNameNode("Info"), info.reference);
    return document;
  }


  /**
   * Style is a two-bit index, 1 for bold and 2 for italic or oblique, and 1 + style selects the
   * column. A key with no known family falls back to row 1, the Helvetica row. For example,
   * Custom-BoldItalic gives style 3 and returns Helvetica-BoldOblique.
   */
  private String baseFontName(String key) {
    int style = 0;
    if (key.toLowerCase().indexOf("bold") != -1) {
      style |= 1;
    }
    if (key.toLowerCase().indexOf("italic") != -1 || key.toLowerCase().indexOf("oblique") != -1) {
      style |= 2;
    }
    // The first family whose name appears in the key wins, so SansSerif comes before Serif, and
    // Java's logical families map to the standard fonts. Family names are matched without regard
    // to case.
    for (int i = 0; i < standardFonts.length; i++) {
      if (key.toLowerCase().indexOf(standardFonts[i][0].toLowerCase()) != -1) {
        return standardFonts[i][1 + style];
      }
    }

    return standardFonts[1][1+style];
	}

  /**
   * Parallel vectors indexed by page: source, plot settings, rotation as Integer, and
   * header/footer or null. Both addPage forms keep their sizes equal, which build relies on.
   */
  Vector pages = new Vector();
  Vector pageInfos = new Vector();
  Vector pageRotations = new Vector();
  Vector pageHeaderFooters = new Vector();

  /**
   * Column 0 is the text searched for in the key. Columns 1 to 4 are the base names for regular,
   * bold, italic and bold-italic, matching 1 + style. Symbol and ZapfDingbats use one name for
   * every style.
   */
  String standardFonts[][] =
      {
      {"Times", "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic"}, {"Helvetica",
      "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique"}, {"Courier",
      "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique"}, {"Symbol", "Symbol",
      "Symbol", "Symbol", "Symbol"}, {"ZapfDingbats", "ZapfDingbats", "ZapfDingbats",
      "ZapfDingbats", "ZapfDingbats"}, {"SansSerif", "Helvetica", "Helvetica-Bold",
      "Helvetica-Oblique", "Helvetica-BoldOblique"}, {"Serif", "Times-Roman", "Times-Bold",
      "Times-Italic", "Times-BoldItalic"}, {"Monospaced", "Courier", "Courier-Bold",
      "Courier-Oblique", "Courier-BoldOblique"}};

}
