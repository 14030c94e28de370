/*
 * Handles a metafile descriptor element that reads the character coding from the parser and stores
 * it on the picture, replacing any earlier value. It is accepted only in readState 2, and reset
 * does nothing.
 */
package app.draw;

import java.io.IOException;

public class CharacterCodingAnnouncerElement extends MetafileDescriptorBase {

    public CharacterCodingAnnouncerElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "CHARACTER CODING ANNOUNCER";
    }


    @Override
    public void execute() throws InvalidParameterException,
                                 OutOfCgmElementException,
                                 MandatoryParameterException,
                                 ExpectedException,
                                 EndOfFileException,
                                 IOException {
        context.picture.characterCoding = context.parser.readCharCoding();
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 2;
    }

    @Override
    public void reset() {
    }
}
