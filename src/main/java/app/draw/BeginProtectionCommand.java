/*
 * Opens a protection region. A ClippedFigure built from an index read from the stream is stored in
 * the current figure's tagMap and seeded with that figure's attributes. It then stays the current
 * figure until EndProtectionCommand switches back.
 */
package app.draw;

import java.io.IOException;

public class BeginProtectionCommand extends DelimiterBase {
	public BeginProtectionCommand(CgmReader context) {
		super(context);
	}

	@Override
	public String getName() {
		return "BEGIN PROTECTION REGION";
	}

	@Override
	public void execute() throws InvalidParameterException, OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException  {
		ClippedFigure clip =
			new ClippedFigure(this.context.parser.readIndex(),
			                  this.context.picture.currentFigure,
			                  this.context.picture);

		// The key is the clip's own index, so a later region with the same index replaces the
		// earlier map entry.
		this.context.picture.currentFigure.tagMap.put(new Integer(clip.index), clip);

		// Always copy the current attribute set into the protected
		// region initially.
		clip.attributes.copyFrom(this.context.picture.currentFigure.attributes);

		this.context.picture.currentFigure = clip;
	}

	@Override
	public boolean isApplicable() {
		// Applicability also switches the state to 14, the state EndProtectionCommand accepts; any
		// state other than 4, 5, 7, 8 or 10 is left unchanged.
		if (   this.context.readState == 4
			|| this.context.readState == 5
			|| this.context.readState == 7
			|| this.context.readState == 8
			|| this.context.readState == 10
			) {
			this.context.readState = 14;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void reset() {
	}
}
