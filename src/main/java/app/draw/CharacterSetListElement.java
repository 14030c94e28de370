/*
 * Reads a list of character set entries, each a set type followed by a designation string, into a
 * new Vector of CharSetDesignation. The list is then stored as the picture's character sets, and
 * the element is accepted only in readState 2.
 */
package app.draw;

import java.io.IOException;
import java.util.Vector;

public class CharacterSetListElement extends MetafileDescriptorBase {

    public CharacterSetListElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "CHARACTER SET LIST";
    }

    @Override
    public void execute() throws InvalidParameterException,
                                 OutOfCgmElementException,
                                 MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        Vector charSets = new Vector();
        // Pairs are read until readCharSetType throws OutOfCgmElementException at the element's
        // end, so an element with no entries stores an empty list.
        while (true) {
            CharSet charSet;
            try {
                charSet = context.parser.readCharSetType();
            } catch (OutOfCgmElementException e) {
                break;
            }
            // A failure in readString is not caught here, so execute stops and the picture's
            // earlier list is left in place, because the assignment happens only after the loop.
            String designationSequence = context.parser.readString();
            charSets.add(new CharSetDesignation(charSet, designationSequence));
        }

        context.picture.characterSets = charSets;
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 2;
    }

    @Override
    public void reset() {
    }
}
