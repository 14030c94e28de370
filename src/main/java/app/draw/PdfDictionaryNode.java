/*
 * PDF dictionary node backed by a Hashtable that maps key nodes to value nodes, where a key is a
 * PdfNames or a PdfStringEscapes object. A lookup by key object hashes directly, while a lookup by
 * text scans every key and compares its getName result. The get methods follow a PdfReference to
 * its target object and the getDirect methods do not; writeBody emits the entries between << and
 * >>.
 */
package app.draw;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

// map of objects indexed with PdfNames
public class PdfDictionaryNode extends PdfNode implements PdfDictionaryBase
{
  /**
   * A lookup by key object relies on the key's equals and hashCode; put accepts only PdfNode keys
   * and values, which is what makes the casts in this class hold.
   */
  Hashtable entries = new Hashtable();

  public PdfDictionaryNode()
  {
  }

  public boolean containsKey(Object pdfName)
  {
    return entries.containsKey(pdfName);
  }


  /**
   * A stored reference is replaced by the object it points to. getDirect returns the stored object.
   */
  public  PdfValue get(PdfNames pdfName)
  {
    PdfValue res = (PdfValue)entries.get(pdfName);
    if(res instanceof PdfReference)
    {
      res = ((PdfReference)res).getObject();
    }
    return res;
  }

  /**
   * Linear scan that returns the value of the first key, in Hashtable enumeration order, whose
   * name text equals pdfName. If a PdfNames key and a PdfStringEscapes key share that text, which
   * one wins is not fixed. Returns null when no key matches.
   */
  public PdfValue get(String pdfName)
  {
    Enumeration keys = entries.keys();
    while(keys.hasMoreElements())
    {
      PdfNode pdfObj = (PdfNode)keys.nextElement();
      if(pdfObj instanceof PdfNames && ((PdfNames)pdfObj).getName().equals(pdfName))
      {
        PdfValue res = (PdfValue)entries.get(pdfObj);
        if(res instanceof PdfReference)
        {
          res = ((PdfReference)res).getObject();
        }
        return res;
      }
      if(pdfObj instanceof PdfStringEscapes && ((PdfStringEscapes)pdfObj).getName().equals(pdfName))
      {
          PdfValue res = (PdfValue)entries.get(pdfObj);
          if(res instanceof PdfReference)
          {
            res = ((PdfReference)res).getObject();
          }
          return res;
      }
    }
    return null;
  }


  /**
   * Returns the stored value as is, without the reference substitution done by get.
   */
  public PdfValue getDirect(PdfNames pdfName)
  {
    return (PdfValue)entries.get(pdfName);
  }


  /**
   * Same scan as get(String), but returns the stored value, which may itself be a PdfReference.
   */
  public PdfValue getDirect(String pdfName)
  {
      Enumeration keys = entries.keys();
      while(keys.hasMoreElements())
      {
        PdfNode pdfObj = (PdfNode)keys.nextElement();
        if(pdfObj instanceof PdfNames &&
              ((PdfNames)pdfObj).getName().equals(pdfName))
          return (PdfValue)entries.get(pdfObj);
        if(pdfObj instanceof PdfStringEscapes &&
            ((PdfStringEscapes)pdfObj).getName().equals(pdfName))
          return (PdfValue)entries.get(pdfObj);
      }
      return null;
  }


  /**
   * Returns a new Vector filled from the key set, so callers can change the list without affecting
   * the dictionary.
   */
  public List keys()
  {
    return new Vector(entries.keySet());
  }


  public int size()
  {
    return entries.size();
  }


  /**
   * A key already present gets its value replaced; Hashtable throws NullPointerException for a
   * null key or a null value.
   */
  public void put(PdfNode key, PdfNode value)
  {
      entries.put(key,value);
  }


  @Override
  public void writeBody(OutputStream outputStream) throws IOException
  {
    outputStream.write("<<".getBytes());
    // Entries come out in Hashtable enumeration order, not insertion order. Each key is written
    // directly before its value, and any spacing comes from their own writeBody methods.
    Enumeration elems = entries.keys();
    while(elems.hasMoreElements())
    {
      PdfNode key = (PdfNode)elems.nextElement();
      PdfNode value = (PdfNode)entries.get(key);
      key.writeBody(outputStream);
      value.writeBody(outputStream);
    }

    outputStream.write(">>".getBytes());
  }
}
