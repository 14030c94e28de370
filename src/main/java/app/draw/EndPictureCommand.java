/*
 * Ends a picture in state 7 by making the root figure current again and finishing the element.
 * reset returns the reader to state 1, where END METAFILE and ESCAPE apply.
 */
package app.draw;

import java.io.IOException;

public class EndPictureCommand extends DelimiterBase {

	public EndPictureCommand(CgmReader context) { super(context); }

	@Override
	public String getName() {
		return "END PICTURE";
	}

	@Override
	public void execute() throws OutOfCgmElementException, MandatoryParameterException, EndOfFileException, IOException {
		context.picture.currentFigure = context.picture.rootFigure;
		// end this picture element
		context.parser.finishElement();
	}

	@Override
	public boolean isApplicable() {
		return context.readState == 7;
	}

	@Override
	public void reset() {
		context.readState = 1;
	}
}
