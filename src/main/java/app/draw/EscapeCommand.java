/*
 * Reads an escape element's integer and string parameters and discards both.
 */
package app.draw;

import java.io.IOException;

/**
 * Reads the parameters of an escape element and ignores them.
 */
public class EscapeCommand extends EscapeBase {

	public EscapeCommand( CgmReader context) {
		super( context);
	}

	@Override
	public String getName() {
		return "ESCAPE";
	}

	@Override
	public void execute() throws InvalidParameterException,
			OutOfCgmElementException, MandatoryParameterException,
			ExpectedException, EndOfFileException, IOException {
		this.context.parser.readInteger();
		this.context.parser.readString();
	}

	@Override
	public boolean isApplicable() {
		// The element is accepted in states 1 to 8 and in state 10. An escape in state 9, 11, 12,
		// 13 or 14 is rejected here.
		return ((this.context.readState == 1)
				|| (this.context.readState == 2) 
				|| (this.context.readState == 3)
				|| (this.context.readState == 4)
				|| (this.context.readState == 5)
				|| (this.context.readState == 6)
				|| (this.context.readState == 7) 
				|| (this.context.readState == 8)
				|| (this.context.readState == 10));
	}

	@Override
	public void reset() {
	}
}
