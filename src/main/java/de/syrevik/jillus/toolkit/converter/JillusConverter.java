/*
 * Converts a drawing stream into PostScript, PNG or PDF. Each conversion detects the input format
 * with FormatDetector, then builds PlotSettings from the picture's origin and corner points. It
 * hands them to PostScriptWriter for PS, to a Graphics2D over a BufferedImage for PNG, or to
 * PdfBuilder for PDF. PS and PNG use only the first page; PDF adds every page. Each instance loads
 * its own English message bundle, while a static config bundle supplies the verbose level for the
 * logger. Failures inside a conversion are rethrown as JillusConversionException: unknown formats
 * with a bundle message, everything else with the original message.
 */
package de.syrevik.jillus.toolkit.converter;

import app.draw.PostScriptWriter;
import app.draw.UnknownFileFormatMessage;
import app.draw.PlotSettings;
import app.draw.ParsedDocument;
import app.draw.FormatDetector;
import app.draw.ReportSource;
import app.draw.PictureScalingMode;
import app.draw.MessageLogger;
import app.draw.PdfBuilder;
import app.draw.ViewerContext;
import app.draw.Document3;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public class JillusConverter {
	private ResourceBundle messages = null;
	/**
	 * Stays 0 when the configured value is not a number.
	 */
	int verboseLevel = 0;
	
	private ResourceBundle getResourceBundle() {
		return this.messages;
	}
	
	/**
	 * The base name is the package name of ViewerContext followed by ".config".
	 */
	private static final String configBaseName = ViewerContext.class.getPackage().getName() + ".config";
	/** Ресурс бандл конфигурации */
	private static ResourceBundle configBundle = ResourceBundle.getBundle(configBaseName);
	
	MessageLogger log = null;
	
	/**
	 * readConfig runs before the logger is built, so the logger starts with the configured level.
	 */
	public JillusConverter() {
		this.messages = ResourceBundle.getBundle("MessagesBundle_en");
		this.readConfig();
		this.log = new MessageLogger(verboseLevel, System.out);
	}

	/**
	 * A missing "verboseLevel" key makes getString throw MissingResourceException, which this
	 * catch does not handle.
	 */
	private void readConfig() {
		try {
			verboseLevel = Integer.parseInt(configBundle.getString("verboseLevel"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	public void loadConfiguration(InputStream in)
		throws JillusConversionException {
		if (in == null) {
			throw new NullPointerException("loadConfiguration(InputStream in). " + getResourceBundle().getString("Parameter") +  " in " + getResourceBundle().getString("IsNull"));
		}
		try {
			configBundle = new PropertyResourceBundle(in);
			readConfig();
		} catch (IOException e) {
			throw new JillusConversionException(e.getMessage());
		}
	}
	
	/**
	 * Конвертация CGM в PS
	 * 
	 * @param aCGMStream - Поток с изображением в формате CGM для конвертации
	 * @param aOutputGraphic - Поток, в который будет записана картинка в формате PS
	 * @param aPSConvertionOptions - Опции конвертации в PS
	 * @throws JillusConversionException
	 */
	public int convert2PS(InputStream aCGMStream, OutputStream aOutputGraphic, PSConverterOptions aPSConvertionOptions) throws JillusConversionException {
		return convert2PS(aCGMStream, aOutputGraphic, aPSConvertionOptions, "");
	}
	
	public int convert2PS(InputStream aCGMStream, OutputStream aOutputGraphic, PSConverterOptions aPSConvertionOptions, String format) throws JillusConversionException {
		if (aCGMStream == null) {
			throw new NullPointerException("convert2PS(InputStream aCGMStream, OutputStream aOutputGraphic, PSConverterOptions aPSConvertionOptions). " + getResourceBundle().getString("Parameter") +  " aCGMStream " + getResourceBundle().getString("IsNull"));
		} else if (aOutputGraphic == null) {
			throw new NullPointerException("convert2PS(InputStream aCGMStream, OutputStream aOutputGraphic, PSConverterOptions aPSConvertionOptions). " + getResourceBundle().getString("Parameter") +  " aOutputGraphic " + getResourceBundle().getString("IsNull"));
		} else if (aPSConvertionOptions == null) {
			throw new NullPointerException("convert2PS(InputStream aCGMStream, OutputStream aOutputGraphic, PSConverterOptions aPSConvertionOptions). " + getResourceBundle().getString("Parameter") +  " aPSConvertionOptions " + getResourceBundle().getString("IsNull"));
		}
		try {
			final ParsedDocument doc = FormatDetector.detectFormat(aCGMStream, log, true, format);
			ReportSource cgm = doc.getPage(0);
			if (cgm == null) {
				throw new JillusConversionException(getResourceBundle().getString("DocumentNotOpened"));
			}
			
			// For a metric picture with suppressScaling on, the page becomes the picture size plus
			// the offset on both sides, and the left and top margins equal the offset. For
			// example, a start point of 210x297 at zoom 1 gives 8.26 and 11.69 inches, truncated
			// to 8 and 11; an offset of 1 then gives a 10x13 inch page with margins of 1.
			if (cgm.getScalingMode() == PictureScalingMode.METRIC && aPSConvertionOptions.suppressScaling) {
				Point2D.Double size = cgm.getStartPoint();
				int ww = (int)((size.x * cgm.getZoom()) / 25.4);
				int hh = (int)((size.y * cgm.getZoom()) / 25.4);
				aPSConvertionOptions.setOutputSizeInInches(ww + aPSConvertionOptions.suppressScalingOffset.x * 2, hh + aPSConvertionOptions.suppressScalingOffset.y * 2);
				aPSConvertionOptions.setGraphicMarginLeft(aPSConvertionOptions.suppressScalingOffset.x);
				aPSConvertionOptions.setGraphicMarginTop(aPSConvertionOptions.suppressScalingOffset.y);
			}
			
			// The margins are checked before the writer is built, so output from this method
			// begins only after this check passes.
			if (aPSConvertionOptions.getGraphicMarginLeft() + aPSConvertionOptions.getGraphicMarginRight() >= aPSConvertionOptions.getOutputSizeInInchesWidth() ||
				aPSConvertionOptions.getGraphicMarginTop() + aPSConvertionOptions.getGraphicMarginBottom() >= aPSConvertionOptions.getOutputSizeInInchesHeight()) {
				throw new JillusConversionException("Margins too big");
			}
			
			final PlotSettings settings = new PlotSettings(cgm, cgm.getOriginPoint(), cgm.getCornerPoint());
			PostScriptWriter writer = new PostScriptWriter(aOutputGraphic, aPSConvertionOptions, settings);
			// The writer is attached as the page's handler before endPage is called, and only page
			// 0 is converted. The return value is the document's problem count.
			cgm.setHandler(writer);
			writer.endPage();
			return doc.getProblemCount();
		} catch (UnknownFileFormatMessage ufe) {
			throw new JillusConversionException(getResourceBundle().getString("UnknownFileFormat"));
		} catch (Exception ex) {
			throw new JillusConversionException(ex.getMessage());
		}
	}
	
	/**
	 * Конвертация CGM в PNG
	 * 
	 * @param aCGMStream - Поток с изображением в формате CGM для конвертации
	 * @param aOutputGraphic - Поток, в который будет записана картинка в формате PNG
	 * @param aPNGConvertionOptions - Опции конвертации в PNG
	 * @throws JillusConversionException
	 */
	public int convert2PNG(InputStream aCGMStream, OutputStream aOutputGraphic, PNGConverterOptions aPNGConvertionOptions) throws JillusConversionException {
		return convert2PNG(aCGMStream, aOutputGraphic, aPNGConvertionOptions, "");
	}
	
	public int convert2PNG(InputStream aCGMStream, OutputStream aOutputGraphic, PNGConverterOptions aPNGConvertionOptions, String format) throws JillusConversionException {
		if (aCGMStream == null) {
			throw new NullPointerException("convert2PNG(InputStream aCGMStream, OutputStream aOutputGraphic, PNGConverterOptions aPNGConvertionOptions). " + getResourceBundle().getString("Parameter") +  " aCGMStream " + getResourceBundle().getString("IsNull"));
		} else if (aOutputGraphic == null) {
			throw new NullPointerException("convert2PNG(InputStream aCGMStream, OutputStream aOutputGraphic, PNGConverterOptions aPNGConvertionOptions). " + getResourceBundle().getString("Parameter") +  " aOutputGraphic " + getResourceBundle().getString("IsNull"));
		} else if (aPNGConvertionOptions == null) {
			throw new NullPointerException("convert2PNG(InputStream aCGMStream, OutputStream aOutputGraphic, PNGConverterOptions aPNGConvertionOptions). " + getResourceBundle().getString("Parameter") +  " aPSConvertionOptions " + getResourceBundle().getString("IsNull"));
		}
		
		try {
			final ParsedDocument doc = FormatDetector.detectFormat(aCGMStream, log, true, format);
			ReportSource cgm = doc.getPage(0);
			
			if (cgm == null) {
				throw new JillusConversionException(getResourceBundle().getString("DocumentNotOpened"));
			}
			
			int w;
			int h;
			
			Point2D.Double size = cgm.getStartPoint();
			
			// A size set on the options wins. Otherwise the size is derived from the picture's
			// start point, which is used as its size.
			if (aPNGConvertionOptions.outputSizeSet) {
				w = aPNGConvertionOptions.getOutputSizeInPixelsWidth();
				h = aPNGConvertionOptions.getOutputSizeInPixelsHeight();
			} else {
				if (cgm.getScalingMode() == PictureScalingMode.ABSTRACT) {
					// In abstract mode the longer side is scaled to 800 pixels and the other side
					// keeps the ratio: 400x300 becomes 800x600.
					w = (int)((size.x / Math.max(size.x, size.y)) * 800);
					h = (int)((size.y / Math.max(size.x, size.y)) * 800);
				} else {
					// Metric sizes are millimetres times zoom, converted at 25.4 mm per inch. At
					// zoom 1 and 72 pixels per inch, 210x297 gives 595x841.
					w = (int)((size.x * cgm.getZoom() * aPNGConvertionOptions.pixelsPerInch) / 25.4);
					h = (int)((size.y * cgm.getZoom() * aPNGConvertionOptions.pixelsPerInch) / 25.4);
					// Both sides are shrunk by the same factor so that the longer side is 2000.
					// For example, 3000x1500 divides by 1.5 to give 2000x1000, and the compound
					// division truncates back to int.
					if (w > 2000 || h > 2000) {
						double div = Math.max(w, h) / (double)2000;
						w /= div;
						h /= div;
					}
				}
			}
			int resultW = w;
			int resultH = h;
			
			// For quarter turns the image takes the swapped size, while drawing still happens in
			// unrotated w x h bounds.
			if (aPNGConvertionOptions.rotationAngle == 90 || aPNGConvertionOptions.rotationAngle == 270) {
				resultW = h;
				resultH = w;
			}
			
			BufferedImage image = null; 
			Graphics2D buffer = null;

			switch (aPNGConvertionOptions.imageMode) {
			case PNGConverterOptions.IMAGE_MODE_1:
				image = new BufferedImage(resultW, resultH, BufferedImage.TYPE_BYTE_INDEXED);
				break;
			case PNGConverterOptions.IMAGE_MODE_2:
				if (!aPNGConvertionOptions.transparency) {
					image = new BufferedImage(resultW, resultH, BufferedImage.TYPE_3BYTE_BGR);
				} else {
					image = new BufferedImage(resultW, resultH, BufferedImage.TYPE_4BYTE_ABGR);
				}
				break;
			case PNGConverterOptions.IMAGE_MODE_3:
				image = new BufferedImage(resultW, resultH, BufferedImage.TYPE_BYTE_GRAY);
				break;
			case PNGConverterOptions.IMAGE_MODE_4:
				image = new BufferedImage(resultW, resultH, BufferedImage.TYPE_BYTE_BINARY);
				break;
			default:
				// Any image mode other than the four listed modes is rejected before anything is
				// drawn.
				throw new JillusConversionException(getResourceBundle().getString("InvalidParameter"));
			}
			
			Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, w, h);
			buffer = (Graphics2D) image.getGraphics();
			
			if (aPNGConvertionOptions.rotationAngle == 90) {
				// This maps (x,y) to (y, w-x), so the drawing's w x h area fills the h-wide,
				// w-tall image. The 180 case maps to (w-x, h-y), and the 270 case maps to (h-y,
				// x).
				buffer.transform(new AffineTransform(0, -1, 1, 0, 0, w));
			} else if (aPNGConvertionOptions.rotationAngle == 180) {
				buffer.transform(new AffineTransform(-1, 0, 0, -1, w, h));
			} else if (aPNGConvertionOptions.rotationAngle == 270) {
				buffer.transform(new AffineTransform(0, 1, -1, 0, h, 0));
			} else if (aPNGConvertionOptions.rotationAngle != 0) {
				throw new JillusConversionException(getResourceBundle().getString("InvalidParameter"));
			}
			
			PlotSettings settings = new PlotSettings(cgm, cgm.getOriginPoint(), cgm.getCornerPoint());
			
			settings.fillBackground = true;
			settings.resources = aPNGConvertionOptions.fontMapping;
			settings.antialiasing = aPNGConvertionOptions.getAntialiasing();
			settings.textAntialiasing = aPNGConvertionOptions.getTextAntialiasing();
			
			cgm.paint(buffer, bounds, settings);
			
			if (aPNGConvertionOptions.transparency) {
				int imageHeight = image.getHeight();
				int imageWidth = image.getWidth();
				
				// The transparent colour is compared on RGB only, with alpha masked off. A
				// matching pixel is rewritten with alpha 0, so opaque white 0xFFFFFFFF becomes
				// 0x00FFFFFF. The image is processed one row at a time.
				int transparent = aPNGConvertionOptions.transparentColor.getRGB() & 0xFFFFFF;
				for (int y = 0; y < imageHeight; y++) {
					
					int[] rgb = image.getRGB(0, y, imageWidth, 1, null, 0, imageWidth);
					
					for (int x = 0; x < rgb.length; x++) {
						if ((rgb[x] & 0xFFFFFF) == transparent) {
							rgb[x] = transparent;
						}
					}
					image.setRGB(0, y, imageWidth, 1, rgb, 0, imageWidth);
				}
			}
			
			// Uses the first PNG writer that ImageIO lists, with its default write parameters.
			ImageWriter iioImageWriter = ImageIO.getImageWritersByFormatName("PNG").next();
			
			ImageWriteParam iwparam = iioImageWriter.getDefaultWriteParam();
			
			MemoryCacheImageOutputStream imageOutput = new MemoryCacheImageOutputStream(aOutputGraphic);
			iioImageWriter.setOutput(imageOutput);
			iioImageWriter.write(null, new IIOImage(image, null, null), iwparam);
			// Closing the cache writes what it still holds; the caller's stream stays open.
			imageOutput.close();
			iioImageWriter.dispose();
			
			return doc.getProblemCount();
		} catch (UnknownFileFormatMessage ufe) {
			throw new JillusConversionException(getResourceBundle().getString("UnknownFileFormat"));
		} catch (Exception ex) {
			throw new JillusConversionException(ex.getMessage());
		}
	}
	
	/**
	 * Конвертация CGM в PDF
	 * 
	 * @param aCGMStream - Поток с изображением в формате CGM для конвертации
	 * @param aPDFConvertionOptions - Опции конвертации в PDF
	 * @throws JillusConversionException
	 */
	public Document3 convert2PDF(InputStream aCGMStream, PDFConverterOptions aPDFConvertionOptions) throws JillusConversionException {
		if (aCGMStream == null) {
			throw new NullPointerException("convert2PDF(InputStream aCGMStream). " + getResourceBundle().getString("Parameter") +  " aCGMStream " + getResourceBundle().getString("IsNull"));
		}
		
		BufferedInputStream aBufferedCGMStream = new BufferedInputStream(aCGMStream);
		
		try {
			final ParsedDocument doc = FormatDetector.detectFormat(aBufferedCGMStream, log, true, "");
			
			PdfBuilder pdfBuilder = new PdfBuilder();
			
			// Each page gets its own PlotSettings and rotation. The rotation restarts from the
			// options on every page.
			for (int i = 0; i < doc.getPageCount(); i++) {
				ReportSource cgm = doc.getPage(i);
				int rotationAngle = aPDFConvertionOptions.rotationAngle;
				
				final PlotSettings settings = new PlotSettings(cgm, cgm.getOriginPoint(), cgm.getCornerPoint());
				settings.fillBackground = true;
				
				// The drawing size is the absolute distance between the settings' start and end
				// points, so either direction of the axes gives a positive size.
				double drawingWidth = Math.abs(settings.end.x - settings.start.x);
				double drawingHeight = Math.abs(settings.end.y - settings.start.y);
				
				if (aPDFConvertionOptions.autoScale) {
					// A metric page is not turned; the caller's options and later pages keep
					// their rotation.
					if (cgm.getScalingMode() == PictureScalingMode.METRIC) {
						rotationAngle = 0;
					}
				}
				
				// For quarter turns, width and height are swapped before they feed the origin and
				// the auto-scaled page size.
				if (rotationAngle == 90 || rotationAngle == 270) {
					drawingWidth = Math.abs(settings.end.y - settings.start.y);
					drawingHeight = Math.abs(settings.end.x - settings.start.x);
				}
				
				settings.origin = new Point2D.Double(drawingWidth, drawingHeight);
				// The page size is in points at pixelsPerInch, so the 8.5x11 inch default gives
				// 612x792.
				settings.pageWidth = aPDFConvertionOptions.outputWidthInInches * aPDFConvertionOptions.pixelsPerInch;
				settings.pageHeight = aPDFConvertionOptions.outputHeightInInches * aPDFConvertionOptions.pixelsPerInch;

				if (aPDFConvertionOptions.autoScale) {
					if (cgm.getScalingMode() == PictureScalingMode.METRIC) {
						double zoom = cgm.getZoom();
						// A metric page is sized to the drawing at its zoom and has no margins. At
						// zoom 1, a 210x297 drawing gives about 595.3x841.9.
						settings.pageWidth = (float) (drawingWidth * zoom * aPDFConvertionOptions.pixelsPerInch / 25.4);
						settings.pageHeight = (float) (drawingHeight * zoom * aPDFConvertionOptions.pixelsPerInch / 25.4);
						settings.marginRight = 0;
						settings.marginLeft = 0;
						settings.marginBottom = 0;
						settings.marginTop = 0;
					}
				}

				// Add pages
				pdfBuilder.addPage(cgm, settings, rotationAngle, null);
			}
			
			// Pages are added in document order, and the options are passed to build as a whole.
			return pdfBuilder.build(aPDFConvertionOptions, true);
		} catch (UnknownFileFormatMessage ufe) {
			throw new JillusConversionException(getResourceBundle().getString("UnknownFileFormat"));
		} catch (Exception ex) {
			throw new JillusConversionException(ex.getMessage());
		}
	}
	
	public int convert2PDF(InputStream aCGMStream, OutputStream aOutputGraphic, PDFConverterOptions aPDFConvertionOptions) throws JillusConversionException {
		int result = 0;
		// Uses a fresh converter instance. The result is always 0; a failure throws.
		JillusConverter pc = new JillusConverter(); 
		try {
			Document3 d = pc.convert2PDF(aCGMStream, aPDFConvertionOptions);
			d.save(aOutputGraphic);
		} catch (Exception e) {
			throw new JillusConversionException(e.getMessage());
		}
		return result;
	}
}
