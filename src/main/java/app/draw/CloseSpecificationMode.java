/*
 * Two nameless constants, CLOSED and OPEN, compared by identity; the private constructor prevents
 * other instances.
 */
package app.draw;

public class CloseSpecificationMode
   { public static final String CLOSE_SPECIFICATION_NAME = "Close Specification";

     public static CloseSpecificationMode CLOSED = new CloseSpecificationMode(),
                        OPEN = new CloseSpecificationMode();

     private CloseSpecificationMode()
     { }
   }
