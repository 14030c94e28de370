/*
 * Handles APPEND TEXT in read state 12 by reading a final flag and then a string, which it passes
 * to the current figure's setFont.
 */
package app.draw;

import java.io.IOException;

public class AppendTextCommand extends PrimitiveBase {
	public AppendTextCommand(CgmReader context) {
		super(context);
	}

	@Override
	public String getName() {
		return "APPEND TEXT";
	}

	@Override
	public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
		VectorFigure figure = context.picture.currentFigure;
		FinalFlag finalFlag = context.parser.readFinalFlag();
		// append text to the current figure
		figure.setFont(context.parser.readString());
		// Only an OFF final flag moves the reader to state 7; any other flag leaves the state
		// unchanged.
		if (finalFlag ==  FinalFlag.OFF)  {
			context.readState = 7;
		}
	}

	@Override
	public boolean isApplicable() {
		return context.readState == 12;
	}

	@Override
	public void reset() {
	}
}
