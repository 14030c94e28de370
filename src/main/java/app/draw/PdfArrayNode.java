/*
 * A PDF array node that keeps its items in insertion order and writes them out between square
 * brackets.
 */
package app.draw;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

// list of PdfObjects
public class PdfArrayNode extends PdfNode implements PdfArrayValue
{
    Vector items = new Vector();

    public PdfArrayNode()
    {
    }


    public PdfValue getItem(int i)
    {
        return (PdfValue)items.get(i);
    }


    /**
     * Searches from the end, so if an item occurs more than once the index of its last occurrence
     * is returned; the result is -1 when the item is absent.
     */
    public int indexOf(PdfValue value)
    {
        return items.lastIndexOf(value);
    }


    public Iterator iterator()
    {
        return items.iterator();
    }

    public int size()
    {
        return items.size();
    }

    /**
     * Only PdfNode values may go in, since writeBody casts every item.
     */
    public void add(PdfNode pdfObj)
    {
        items.add(pdfObj);
    }


    @Override
    public void writeBody(OutputStream outputStream) throws IOException
    {
        outputStream.write("[".getBytes());
        Enumeration elems = items.elements();
        while(elems.hasMoreElements())
        {
            PdfNode item = (PdfNode)elems.nextElement();
            // Every item is preceded by one space, and the item's own output is added after it: an
            // empty array prints "[]", and PdfBool.TRUE followed by PdfBool.FALSE prints "[  true
            // false]".
            outputStream.write(" ".getBytes());
            item.writeBody(outputStream);
        }
        outputStream.write("]".getBytes());
    }
}
