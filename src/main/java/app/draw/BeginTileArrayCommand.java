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
		AnnotationElement tileArray =
		context.picture.currentFigure.lastAnnotation = new AnnotationElement();
		/* read parameters */
		tileArray.origin    = context.parser.readPoint();
		tileArray.cellIndex = context.parser.readUnsignedInteger();
		tileArray.cellCount = context.parser.readUnsignedInteger();
		tileArray.columns   = context.parser.readIndex();
		tileArray.rows      = context.parser.readIndex();
		tileArray.columnStep = context.parser.readIndex();
		tileArray.rowStep    = context.parser.readIndex();
		tileArray.scaleX    = context.parser.readReal();
		tileArray.scaleY    = context.parser.readReal();
		tileArray.offsetX   = context.parser.readIndex();
		tileArray.offsetY   = context.parser.readIndex();
		tileArray.width     = context.parser.readIndex();
		tileArray.height    = context.parser.readIndex();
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
