/*
 * Base of all PDF values: writeBody emits the value inline, while writeObject frames it as a
 * numbered indirect object and needs reference set by addObject first.
 */
package app.draw;

import java.io.IOException;
import java.io.OutputStream;

public abstract class PdfNode implements PdfValue {
  public abstract void writeBody(OutputStream os) throws IOException;

  public XrefEntry reference;

  public void writeObject(OutputStream os) throws IOException{
	  
    os.write((reference.objectNumber + " " + reference.generation + " obj\r\n").getBytes());
    writeBody(os);
    os.write("\r\nendobj\r\n".getBytes());
  }

}
