/*
 * Closes a protection region in state 14 by making the clip's parent the current figure again.
 */
package app.draw;

public class EndProtectionCommand extends DelimiterBase {
	public EndProtectionCommand(CgmReader context) {
		super(context);
	}

	@Override
	public String getName() {
		return "END PROTECTION REGION";
	}

	@Override
	public void execute() throws EndOfFileException, java.io.IOException {
		context.parser.finishElement();
		ClippedFigure clip = (ClippedFigure)context.picture.currentFigure;
		VectorFigure owner = clip.parent;
		// The state returns to 10 for a GraphicElement parent and to 7 otherwise, which undoes
		// BeginProtectionCommand's switch to 14.
		if (owner instanceof GraphicElement) {
			context.readState = 10;
		} else {
			context.readState = 7;
		}
		context.picture.currentFigure = owner;
	}

	@Override
	public boolean isApplicable() {
		return context.readState == 14;
	}

	@Override
	public void reset() {
	}
}
