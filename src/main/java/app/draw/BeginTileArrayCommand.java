package app.draw;

import java.io.IOException;

public class BeginTileArrayCommand extends EdgeAttributeBase {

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
		cpa.cellIndex = context.parser.readEnum();
		cpa.cellCount = context.parser.readEnum();
		cpa.columns   = context.parser.readInteger();
		cpa.rows      = context.parser.readInteger();
		cpa.columnStep = context.parser.readInteger();
		cpa.rowStep    = context.parser.readInteger();
		cpa.scaleX    = context.parser.readReal();
		cpa.scaleY    = context.parser.readReal();
		cpa.offsetX   = context.parser.readInteger();
		cpa.offsetY   = context.parser.readInteger();
		cpa.width     = context.parser.readInteger();
		cpa.height    = context.parser.readInteger();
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
