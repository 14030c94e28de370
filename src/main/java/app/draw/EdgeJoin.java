package app.draw;

import java.io.IOException;

public class EdgeJoin extends AttributeBase {

    private int joinType;

    public EdgeJoin(CgmReader reader, int joinType) {
        super(reader);
        this.joinType = joinType;
        // 1: line join
    }

    @Override
    public String getName() {
        return (joinType == 1) ? "LINE JOIN" : "EDGE JOIN";
    }

    @Override
    public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
        context.picture.currentFigure.attributes.applyJoin(context.parser.readInteger(), joinType);
    }

    @Override
    public boolean isApplicable() {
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
