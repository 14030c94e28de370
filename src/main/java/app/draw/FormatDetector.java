package app.draw;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks the parser for an input: CGM first, then PNG, multi-page TIFF and the other image formats.
 * A parser that throws UnknownEncodingMessage passes the input on to the next one; any other CGM
 * error means a broken CGM file and propagates.
 */
public class FormatDetector
{
    /**
     * The input is read into memory once, so every parser starts at its first byte. name is the
     * resource name handed to the parser; it may be null or empty. The converters pass convert
     * true and the viewer false; no parser depends on it.
     */
    public static ParsedDocument detectFormat(InputStream in, MessageLogger log, boolean convert, String name)
            throws UnknownFileFormatMessage, UnsupportedVersionException, ElementLengthException, EndOfFileException,
            InternalCgmException, IOException
    {
        byte[] data = in.readAllBytes();
        FormatParser[] parsers = {new CgmReader(log), new PngFilter(log), new JaiFilter(log), new RasterFilter(log)};
        for (FormatParser parser : parsers) {
            try {
                return parser.parse(new ByteArrayInputStream(data), name);
            }
            catch (UnknownEncodingMessage e) {
                log.log(parser.getFormatName() + ": not this format", 16);
            }
        }
        throw new UnknownFileFormatMessage();
    }
}
