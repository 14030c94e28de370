package app.draw;

import java.io.IOException;

public class EndApplicationCommand extends EdgeAttributeBase {

	public EndApplicationCommand(CgmReader context) { super(context); }

	@Override
	public String getName() {
		return "END APPLICATION STRUCTURE";
	}

	@Override
	public void execute() throws OutOfCgmElementException, MandatoryParameterException, EndOfFileException, IOException {
		// The element must be closed before the group is rolled up.
		context.parser.finishElement();

		// roll up any pending group elements
		GraphicElement e1 = (GraphicElement)context.picture.currentFigure;
		VectorFigure owner = e1.owner;

		// Only STLIST groups pass their attributes up to the owner. Other groups keep them to
		// themselves.
		if (e1.inheritance==CloseSpecification.STLIST) {
			owner.attributes.copyFrom(e1.attributes);
		}
		owner.addElement(new GroupElement(e1));
		context.picture.currentFigure = owner;

		// A nested owner leaves the state at 10, and only a top-level owner returns to 7.
		if (!(owner instanceof GraphicElement)) {
			context.readState = 7;
		}
	}

	@Override
	public boolean isApplicable() {
		return context.readState == 10;
	}

	@Override
	public void reset() {
	}
}
