package app.draw;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * A PDF number that keeps either a double or an int. The flag records which constructor set it.
 */
public class PdfNumberNode extends PdfNode implements PdfNumberValue {
  public PdfNumberNode(double realValue) {
    this.realValue = realValue;
    this.isReal = true;
  }
  public PdfNumberNode(int integerValue) {
    this.intValue = integerValue;
    this.isReal = false;
  }
  /**
   * Returns a Double for a real value and an Integer otherwise. Callers use intValue() for either
   * kind.
   */
  public Number getNumber() {
    if (isReal){
      return new Double(realValue);
    }
    return new Integer(intValue);
  }

  @Override
  public void writeBody(OutputStream os) throws IOException {
    // The leading space separates the number from the token before it. For example, 15 is written
    // as " 15" and 0.7 as " 0.7". Reals are written without an exponent, which PDF does not have.
    if (isReal){
      os.write((" " + BigDecimal.valueOf(realValue).toPlainString()).getBytes());
    }else{
      os.write((" " + intValue).getBytes());
    }
  }
  private double realValue;
  private int intValue;
  private boolean isReal;
}
