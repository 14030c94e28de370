/*
 * Ends the metafile in state 1 or 2 by finishing the element. reset then sets state 0, which among
 * the commands shown only NO-OP accepts.
 */
package app.draw;

import java.io.IOException;

public class EndMetafileCommand extends DelimiterBase {

	public EndMetafileCommand(CgmReader context) { super(context); }

	@Override
	public String getName() {
		return "END METAFILE";
	}

	@Override
	public void execute() throws OutOfCgmElementException, MandatoryParameterException, EndOfFileException, IOException {
		context.parser.finishElement();
	}

	@Override
	public boolean isApplicable() {
		return (context.readState == 1 || context.readState == 2);
	}

	@Override
	public void reset() {
		context.readState = 0;
	}
}
