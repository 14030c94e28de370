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
		AnnotationElement annotation =
		context.picture.currentFigure.lastAnnotation = new AnnotationElement();
		/* read parameters */
		annotation.origin    = context.parser.readPoint();
		annotation.cellIndex = context.parser.readUnsignedInteger();
		annotation.cellCount = context.parser.readUnsignedInteger();
		annotation.columns   = context.parser.readIndex();
		annotation.rows      = context.parser.readIndex();
		annotation.columnStep = context.parser.readIndex();
		annotation.rowStep    = context.parser.readIndex();
		annotation.scaleX    = context.parser.readReal();
		annotation.scaleY    = context.parser.readReal();
		annotation.offsetX   = context.parser.readIndex();
		annotation.offsetY   = context.parser.readIndex();
		annotation.width     = context.parser.readIndex();
		annotation.height    = context.parser.readIndex();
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
