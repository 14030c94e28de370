/*
 * Replaces the picture's symbol library list with a new Vector that holds at most one library name
 * read from the element. The element is accepted only in readState 2.
 */
package app.draw;

import java.io.IOException;
import java.util.Vector;

public class SymbolLibraryListElement extends MetafileDescriptorBase {

    public SymbolLibraryListElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SYMBOL LIBRARY LIST";
    }


    @Override
    public void execute() throws MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        context.picture.symbolLibraries = new Vector();
        try {
            // Only the first string is read: an element with no string leaves the list empty, and
            // this method does not read any further strings.
            context.picture.symbolLibraries.add(context.parser.readString());
        } catch (OutOfCgmElementException e) {
            // no library given
        }
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 2;
    }

    @Override
    public void reset() {
    }
}
