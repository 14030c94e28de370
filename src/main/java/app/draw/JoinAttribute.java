/*
 * Handles the LINE JOIN and EDGE JOIN elements. joinKind 1 selects line join and any other value
 * selects edge join; execute reads one index and passes it with the kind to the current figure's
 * attributes.
 */
package app.draw;

import java.io.IOException;

public class JoinAttribute extends AttributeBase {

    private int joinKind;

    public JoinAttribute(CgmReader reader, int joinKind) {
        super(reader);
        this.joinKind = joinKind;
        // 1: line join
    }

    @Override
    public String getName() {
        return (joinKind == 1) ? "LINE JOIN" : "EDGE JOIN";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
        context.picture.currentFigure.attributes.applyJoin(context.parser.readIndex(), joinKind);
    }

    @Override
    public boolean isApplicable() {
        // Accepted only in read states 3, 4, 5, 7, 8 and 10.
        return (context.readState == 7)
                || (context.readState == 3)
                || (context.readState == 4)
                || (context.readState == 5)
                || (context.readState == 8)
                || (context.readState == 10);
    }

    @Override
    public void reset() {
    }
}
