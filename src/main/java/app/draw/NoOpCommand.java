/*
 * Matches in every read state and changes neither the state nor the picture.
 */
package app.draw;

public class NoOpCommand extends DelimiterBase {
	public NoOpCommand(CgmReader context) {
		super(context);
	}

	@Override
	public String getName() {
		return "NO-OP";
	}

	@Override
	public void execute() {
	}

	@Override
	public boolean isApplicable() {
		return true;
	}

	@Override
	public void reset() {
	}
}
