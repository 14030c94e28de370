/*
 * Closes an application structure in state 10. The current GraphicElement is wrapped in a
 * GroupElement and added to its owner, and the owner becomes current again.
 */
package app.draw;

import java.io.IOException;

public class EndApplicationCommand extends DelimiterBase {

	public EndApplicationCommand(CgmReader context) { super(context); }

	@Override
	public String getName() {
		return "END APPLICATION STRUCTURE";
	}

	@Override
	public void execute() throws OutOfCgmElementException, MandatoryParameterException, EndOfFileException, IOException {
		context.parser.finishElement();

		// roll up any pending group elements
		GraphicElement structure = (GraphicElement)context.picture.currentFigure;
		VectorFigure owner = structure.owner;

		// With STLIST inheritance the structure's attributes carry over to the owner; otherwise
		// the owner keeps its own.
		if (structure.inheritance==ApsInheritance.STLIST) {
			owner.attributes.copyFrom(structure.attributes);
		}
		owner.addElement(new GroupElement(structure));
		context.picture.currentFigure = owner;

		// An owner that is itself a GraphicElement leaves the reader in state 10.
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
