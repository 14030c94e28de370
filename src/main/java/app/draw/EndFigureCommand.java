/*
 * Ends a figure in state 11 by flushing the current figure and then finishing the element.
 */
package app.draw;

import java.io.IOException;

public class EndFigureCommand extends DelimiterBase {

	public EndFigureCommand(CgmReader context) { super(context); }

	@Override
	public String getName() {
		return "END FIGURE";
	}

	@Override
	public void execute() throws OutOfCgmElementException, MandatoryParameterException, EndOfFileException, IOException {
		VectorFigure figure = context.picture.currentFigure;
		figure.flush();
		context.parser.finishElement();
		// A figure that is a GraphicElement returns the reader to state 10; any other figure
		// returns it to 7.
		if (figure instanceof GraphicElement) {
			context.readState = 10;
		} else {
			context.readState = 7;
		}
	}

	@Override
	public boolean isApplicable() {
		return context.readState == 11;
	}

	@Override
	public void reset() {
	}
}
