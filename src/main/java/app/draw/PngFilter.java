package app.draw;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.InputStream;

/**
 * PNG image reader.
 */
public class PngFilter extends FormatParser {
    
    public PngFilter(MessageLogger logger) {
        super(logger);
    }
    
    /**
     * Return the printable name of the format.
     */
    @Override
    public String getFormatName() {
        return "PNG Filter";
    }
    
    /**
     * Parse a PNG file.
     */
    @Override
    public ParsedDocument parse(InputStream file, String fname)
            throws UnknownEncodingMessage {
        try {
            
            // read the PNG file as a raster
            BaseInputStream input = BaseInputStream.wrap(file, true);
            PngReader reader = new PngReader(input);
            Raster raster = reader.getData();
            // The pixels are copied into a fresh writable raster that is paired with the reader's
            // colour model.
            WritableRaster target = raster.createCompatibleWritableRaster();
            
            // create a buffered image
            ColorModel model = reader.getColorModel();
            BufferedImage image = new BufferedImage(model, target, false, null);
            image.setData(raster);
            
            // A PNG always yields a set with exactly one page.
            return new BufferedPageSet(new BufferedImage[] {image}, fname);
            
        // got an unrecognized encoding
        } catch (Exception e) {
            // Any Exception, read failures included, becomes UnknownEncodingMessage without its
            // cause; Errors still propagate.
            throw new UnknownEncodingMessage();
        }
        
    }
    
}
