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
		context.picture.current.lastAnnotation = new AnnotationElement();
		/* read parameters */
		cpa.origin    = context.parser.readPoint();
		cpa.cellIndex = context.parser.readEnum();
		cpa.cellCount = context.parser.readEnum();
		cpa.columns   = context.parser.readInt();
		cpa.rows      = context.parser.readInt();
		cpa.columnStep = context.parser.readInt();
		cpa.rowStep    = context.parser.readInt();
		cpa.scaleX    = context.parser.readFixed();
		cpa.scaleY    = context.parser.readFixed();
		cpa.offsetX   = context.parser.readInt();
		cpa.offsetY   = context.parser.readInt();
		cpa.width     = context.parser.readInt();
		cpa.height    = context.parser.readInt();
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
