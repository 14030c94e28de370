/*
 * Decodes a stream with ImageIO into a single-page BufferedPageSet named after the file, and
 * reports any input it cannot decode as UnknownEncodingMessage.
 */
package app.draw;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.PrintStream;

import javax.imageio.ImageIO;

public class RasterFilter extends FormatParser {
    public RasterFilter(MessageLogger logger) {
        super(logger);
    }

    @Override
    public String getFormatName() {
        return "Raster Filter";
    }

    @Override
    public ParsedDocument parse(InputStream in, String fileName)
            throws UnknownEncodingMessage {
        BufferedImage source;
        PrintStream err = System.err;
        try {
            // While ImageIO reads, standard error is pointed at a stream that discards its output,
            // and the saved stream is restored on both the success path and the failure path.
            System.setErr(new PrintStream(new NullOutputStream(this)));
            source = ImageIO.read(in);
            // ImageIO.read returns null when no reader accepts the data. This throw is caught just
            // below, and that handler restores standard error before rethrowing.
            if (source == null)
                throw new UnknownEncodingMessage();
            System.setErr(err);
            return new BufferedPageSet(new BufferedImage[]{ source }, fileName);
        } catch (Exception e) {
            System.setErr(err);
            throw new UnknownEncodingMessage();
        }
    }


}
