/*
 * Serves both as a row of the cross-reference table and as an indirect reference, written as " N G
 * R" wherever a node's reference is placed in a dictionary or array.
 */
package app.draw;

import java.io.IOException;
import java.io.OutputStream;

public class XrefEntry extends PdfNode implements PdfReference  {

  public XrefEntry(PdfNode objectValue, int objectNumber, int generation, String type) {
    this.objectValue = objectValue;
    this.objectNumber = objectNumber;
    this.generation = generation;
    this.type = type;
  }

  @Override
  public void writeBody(OutputStream os) throws IOException {
    os.write((" "+objectNumber+" " + generation + " R").getBytes());
  }

  PdfNode getObjectValue() {
	  return objectValue;
  }

  public String toXrefLine() {
    // The offset is padded to 10 digits and the generation to 5, so offset 15 of an in-use object
    // gives 0000000015 00000 n followed by CRLF. Longer values are not cut.
    return leftPad(offset, 10) + " " + leftPad(generation, 5) + " " + type + "\r\n";

  }

  private String leftPad(int value, int places) {
    String valueStr = "" + value;
    while (valueStr.length() < places) {
      valueStr = "0" + valueStr;
    }
    return valueStr;
  }

  public <T extends PdfValue> T getObject() {
    return (T) objectValue;
  }

  public int getGeneration() {
	    return generation;
  }

  public int getObjectNumber() {
	return objectNumber;
  }

  PdfNode objectValue;
  public int objectNumber;
  public int generation;
  /**
   * Stays 0 until writeObjects records where the object starts.
   */
  public int offset = 0;
  public String type;
  public final static String FREE = "f";
  public final static String IN_USE = "n";
}
