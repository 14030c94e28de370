package app.draw;

import java.io.IOException;
import java.io.InputStream;

/**
 * A reader of one input format. parse throws UnknownEncodingMessage when the input is not its
 * format.
 */
public abstract class FormatParser
{
    protected MessageLogger logger;

    public FormatParser(MessageLogger logger)
    {
        this.logger = logger;
    }

    public abstract ParsedDocument parse(InputStream source, String resourceName) throws UnknownEncodingMessage,
            UnsupportedVersionException, ElementLengthException, EndOfFileException, InternalCgmException, IOException;

    public abstract String getFormatName();
}
