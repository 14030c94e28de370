/*
 * Boolean PDF node offered as two shared instances; because the constructor is private, no further
 * instance can be built outside this class.
 */
package app.draw;

import java.io.IOException;
import java.io.OutputStream;

public class PdfBool extends PdfNode implements PdfBooleanValue
{
    public static PdfBool TRUE = new PdfBool(true);
    public static PdfBool FALSE = new PdfBool(false);
    private boolean value;

    private PdfBool(boolean value)
    {
        this.value = value;
    }

    @Override
    public void writeBody(OutputStream outputStream) throws IOException
    {
        // The leading space, as in " true", keeps the keyword apart from a dictionary key that
        // PdfDictionaryNode.writeBody writes immediately before it.
        outputStream.write((" " + (value ? "true" : "false")).getBytes());
    }

    public boolean booleanValue()
    {
        return value;
    }

}
