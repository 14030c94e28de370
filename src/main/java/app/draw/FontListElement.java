/*
 * Reads font name strings until the element's parameters run out and stores them, in stream order,
 * as a new Vector in the picture's font list. The element is accepted only in readState 2.
 */
package app.draw;

import java.io.IOException;
import java.util.Vector;

public class FontListElement extends MetafileDescriptorBase {

    public FontListElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "FONT LIST";
    }

    @Override
    public void execute() throws MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        Vector inputFonts = new Vector();
        // The loop ends only when readString throws OutOfCgmElementException, so an element with
        // no names stores an empty list.
        while (true) {
            try {
                inputFonts.add(context.parser.readString());
            } catch (OutOfCgmElementException e) {
                break;
            }
        }
        context.picture.fontList = inputFonts;
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 2;
    }

    @Override
    public void reset() {
    }
}
