/*
 * Starts a tile array by creating a new AnnotationElement as the current figure's lastAnnotation
 * and filling it from thirteen parameters read in stream order. EndTileArrayCommand later adds
 * that annotation to the figure.
 */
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
		// The chained assignment makes the new annotation both the local variable and the figure's
		// lastAnnotation, replacing any earlier one.
		AnnotationElement annotation =
		context.picture.currentFigure.lastAnnotation = new AnnotationElement();
		/* read parameters */
		annotation.origin    = context.parser.readPoint();
		// These reads follow the element's parameter order, so swapping any two would misread
		// every later value.
		annotation.cellIndex = context.parser.readEnum();
		annotation.cellCount = context.parser.readEnum();
		annotation.columns   = context.parser.readInteger();
		annotation.rows      = context.parser.readInteger();
		annotation.columnStep = context.parser.readInteger();
		annotation.rowStep    = context.parser.readInteger();
		annotation.scaleX    = context.parser.readReal();
		annotation.scaleY    = context.parser.readReal();
		annotation.offsetX   = context.parser.readInteger();
		annotation.offsetY   = context.parser.readInteger();
		annotation.width     = context.parser.readInteger();
		annotation.height    = context.parser.readInteger();
	}

	@Override
	public boolean isApplicable() {
		return    (context.readState == 7)
		|| (context.readState == 10);
	}

	@Override
	public void reset() {
		// State 12 is the only state that APPEND TEXT and END TILE ARRAY accept.
		context.readState = 12;
	}
}
