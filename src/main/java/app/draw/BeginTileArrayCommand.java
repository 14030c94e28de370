package app.draw;

import java.io.IOException;

public class BeginTileArrayCommand extends DelimiterBase {

	public BeginTileArrayCommand(CgmReader context) {
		super(context);
	}

	@Override
	public String getName() {
		return "BEGIN TILE ARRAY";
	}

	@Override
	public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
		// The annotation is stored as lastAnnotation so EndTileArrayCommand can finish and add it.
		AnnotationElement cpa =
		context.picture.currentFigure.lastAnnotation = new AnnotationElement();
		/* read parameters */
		cpa.origin    = context.parser.readPoint();
		cpa.cellIndex = context.parser.readUnsignedInteger();
		cpa.cellCount = context.parser.readUnsignedInteger();
		cpa.columns   = context.parser.readIndex();
		cpa.rows      = context.parser.readIndex();
		cpa.columnStep = context.parser.readIndex();
		cpa.rowStep    = context.parser.readIndex();
		cpa.scaleX    = context.parser.readReal();
		cpa.scaleY    = context.parser.readReal();
		cpa.offsetX   = context.parser.readIndex();
		cpa.offsetY   = context.parser.readIndex();
		cpa.width     = context.parser.readIndex();
		cpa.height    = context.parser.readIndex();
	}

	@Override
	public boolean isApplicable() {
		// Accepted in states 7 and 10 without changing state. reset() then sets 12, which APPEND
		// TEXT and END TILE ARRAY require.
		return    (context.readState == 7)
		|| (context.readState == 10);
	}

	@Override
	public void reset() {
		context.readState = 12;
	}
}
