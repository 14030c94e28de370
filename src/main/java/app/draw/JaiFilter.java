/*
 * Parses a stream as a multi-page image file. It counts the pages with TiffHeaderReader, builds
 * one JaiImage per page index from the same wrapped input, and returns them as a JaiPageSet named
 * after the file.
 */
package app.draw;

import java.io.InputStream;

public class JaiFilter extends FormatParser {

    public JaiFilter(MessageLogger logger) {
        super(logger);
    }

    @Override
    public String getFormatName() {
        return "JAI Filter";
    }

    @Override
    public ParsedDocument parse(InputStream in, String fileName)
            throws UnknownEncodingMessage {
        try {
            BaseInputStream input = BaseInputStream.wrap(in, true);
            int pages = TiffHeaderReader.countPages(input);
            JaiImage[] images = new JaiImage[pages];
            for (int i = 0; i < pages; i++) {
                images[i] = new JaiImage(input, null, i);
            }
            return new JaiPageSet(images, fileName);
        } catch (Exception e) {
            throw new UnknownEncodingMessage();
        }
    }
}
