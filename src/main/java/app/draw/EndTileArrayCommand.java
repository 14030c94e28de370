/*
 * Ends a tile array in state 12 by resetting the pending annotation, adding it to the current
 * figure and clearing lastAnnotation.
 */
package app.draw;

public class EndTileArrayCommand extends DelimiterBase {

	public EndTileArrayCommand(CgmReader context) {
		super(context);
	}

	@Override
	public String getName() {
		return "END TILE ARRAY";
	}

	@Override
	public void execute() {
		VectorFigure figure = context.picture.currentFigure;
		figure.lastAnnotation.reset();
		figure.addElement(figure.lastAnnotation);
		figure.lastAnnotation = null;
		// A plain figure returns the reader to state 7; a GraphicElement returns it to state 10.
		if (!(figure instanceof GraphicElement)) {
			context.readState = 7;
		} else {
			context.readState = 10;
		}
	}

	@Override
	public boolean isApplicable() {
		return (this.context.readState == 12);
	}

	@Override
	public void reset() {}
}
