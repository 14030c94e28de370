/*
 * Opens a segment by making a ChildrenFigure, named from the stream, the current figure.
 * isApplicable must run before execute, because it advances the state that execute then tests to
 * decide where the segment is stored.
 */
package app.draw;

import java.io.IOException;

public class BeginSegmentCommand extends DelimiterBase {
	public BeginSegmentCommand(CgmReader context) {
		super(context);
	}

	@Override
	public String getName() {
		return "BEGIN SEGMENT";
	}

	@Override
	public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
		ChildrenFigure segment = new ChildrenFigure(this.context.parser.readName(),
			this.context.picture.currentFigure,
			this.context.picture);

		// isApplicable has already mapped 2 to 4, 6 to 5 and 7 to 8. In state 4 the segment goes
		// into the picture's table; in 5 and 8 it goes into the current figure's nameMap.
		if(this.context.readState == 4) {
			this.context.picture.segments.put(new Integer(segment.index), segment);
		} else if(this.context.readState == 5) {
			this.context.picture.currentFigure.nameMap.put(new Integer(segment.index), segment);
		} else if(this.context.readState == 8) {
			this.context.picture.currentFigure.nameMap.put(new Integer(segment.index), segment);
		}

		// always copy the current attribute set into the segment *initially*
		segment.attributes.copyFrom(this.context.picture.currentFigure.attributes);

		this.context.picture.currentFigure = segment;
	}

	@Override
	public boolean isApplicable() {
		// EndSegmentCommand reverses each step, mapping 4, 5 and 8 back to 2, 6 and 7.
		if(this.context.readState == 2 ) {
			this.context.readState = 4;
		} else if(this.context.readState == 6 ) {
			this.context.readState = 5;
		} else if(this.context.readState == 7 ) {
			this.context.readState = 8;
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void reset() {
	}
}
