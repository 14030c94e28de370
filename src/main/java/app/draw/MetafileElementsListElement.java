/*
 * The list read here overwrites picture.metafileElements. If readElementList throws, including
 * InvalidElementException, execute stops and the previous list stays in place.
 */
package app.draw;

import java.io.IOException;

/**
 * Stores the value from parser.readElementList as the picture's metafile elements. The element is
 * accepted only in readState 2.
 */
public class MetafileElementsListElement extends MetafileDescriptorBase {

    public MetafileElementsListElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "METAFILE ELEMENTS LIST";
    }

    @Override
    public void execute()
            throws InvalidParameterException,
            OutOfCgmElementException,
            MandatoryParameterException,
            InvalidElementException,
            ExpectedException,
            EndOfFileException,
            IOException {
        context.picture.metafileElements = context.parser.readElementList();
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 2;
    }

    @Override
    public void reset() {
    }
}
