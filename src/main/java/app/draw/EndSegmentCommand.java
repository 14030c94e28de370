/*
 * Closes a segment. isApplicable steps the state back from 4, 5 or 8 to 2, 6 or 7, and execute
 * makes the segment's parent current.
 */
package app.draw;

import java.awt.geom.AffineTransform;

public class EndSegmentCommand extends DelimiterBase {
	
	public EndSegmentCommand (CgmReader context) {
		super ( context );
	}

	@Override
	public String getName () {
		return "END SEGMENT";
	}

	@Override
	public void execute () throws EndOfFileException, java.io.IOException {
		this.context.parser.finishElement();
		ChildrenFigure fig = (ChildrenFigure) this.context.picture.currentFigure;
		VectorFigure owner = fig.parent;

		// Only a segment closed back into state 7 is added to its parent, as a TransformElement
		// with an identity transform, and passes its attributes on. Segments from states 4 and 5
		// are left only where BeginSegmentCommand stored them.
		if (this.context.readState == 7) {
			owner.attributes.copyFrom(fig.attributes);
			owner.addElement(new TransformElement(fig, new AffineTransform(), true, null));
		}

		this.context.picture.currentFigure = owner;
	}

	@Override
	public boolean isApplicable () {
		if (this.context.readState == 4) {
			this.context.readState = 2;
		} else if (this.context.readState == 5) {
			this.context.readState = 6;
		} else if (this.context.readState == 8) {
			this.context.readState = 7;
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void reset () {
	}
}
