/*
 * Turns the byte stream into one token per call, with a single slot for handing back a token the
 * caller has already taken. Newlines are counted as bytes are consumed, and quoted text is tagged
 * with the current document's string encoding, or 0 before a document exists.
 */
package app.draw;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Splits clear-text CGM into tokens: words, quoted strings, commas and element terminators
 * (';' or '/'). Whitespace and parentheses separate, %comments% are skipped, and '_' and '$' inside
 * words are dropped.
 */
public class CommandTokenizer
{
    public PushbackByteReader reader;
    private CgmReader context;
    /**
     * One slot only: pushing twice before reading keeps just the last token.
     */
    private Token pushed;
    private int lineNumber = 1;

    public CommandTokenizer(PushbackByteReader reader, CgmReader context)
    {
        this.reader = reader;
        this.context = context;
    }

    public int getLineNumber()
    {
        return lineNumber;
    }

    public void pushToken(Token token)
    {
        pushed = token;
    }

    /**
     * Throws EndOfFileException when no token is left.
     */
    public Token nextToken() throws EndOfFileException, IOException
    {
        if (pushed != null) {
            Token token = pushed;
            pushed = null;
            return token;
        }
        int c = next();
        // A comment runs from one % to the next; an unclosed comment reads to the end and ends in
        // EndOfFileException.
        while (isBlank(c) || c == '%') {
            if (c == '%') {
                while (next() != '%') {
                }
            }
            c = next();
        }
        if (c == ',') {
            return new CommaToken();
        }
        if (c == ';' || c == '/') {
            return new SemicolonToken();
        }
        if (c == '\'' || c == '"') {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            while (true) {
                int d = next();
                // A doubled quote stands for one literal quote, so 'it''s' yields it's; the other
                // quote kind is kept as ordinary text.
                if (d == c) {
                    d = peek();
                    if (d != c) {
                        break;
                    }
                    next();
                }
                text.write(d);
            }
            // The bytes become a String with the platform default charset before the encoding
            // number is attached.
            return new EncodedToken(new String(text.toByteArray()),
                    context.picture == null ? 0 : context.picture.stringEncoding);
        }
        StringBuilder word = new StringBuilder();
        while (true) {
            // '_' and '$' are dropped anywhere in a word, even first, so LINE_TYPE reads as
            // LINETYPE.
            if (c != '_' && c != '$') {
                word.append((char) c);
            }
            c = peek();
            // The delimiter is only peeked, so it starts the next token; end of input also ends
            // the word.
            if (c < 0 || isBlank(c) || ",;/%'\"".indexOf(c) >= 0) {
                return new WordToken(word.toString());
            }
            next();
        }
    }

    private static boolean isBlank(int c)
    {
        return c <= ' ' || c == '(' || c == ')';
    }

    private int next() throws EndOfFileException, IOException
    {
        int c = reader.readByte();
        if (c == '\n') {
            lineNumber++;
        }
        return c;
    }

    /**
     * The next byte without consuming it, or -1 at the end.
     */
    private int peek() throws IOException
    {
        // This read bypasses next, so a newline seen here is counted once, when next later
        // consumes it.
        try {
            int c = reader.readByte();
            reader.unread(new byte[] {(byte) c});
            return c;
        }
        catch (EndOfFileException e) {
            return -1;
        }
    }
}
