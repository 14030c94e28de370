/*
 * Processes a block of default-setting elements. It switches readState to 3, then repeatedly peeks
 * the next element: each one that accepts state 3 is executed, and each rejected or failing one is
 * logged and skipped. When an EndMetafileDefaultsElement appears, the loop stops and readState
 * goes back to 2.
 */
package app.draw;

import java.io.IOException;

public class MetafileDefaultsReplacementElement
        extends MetafileDescriptorBase {

    public MetafileDefaultsReplacementElement(CgmReader context) {
        super(context);
    }

    @Override
    public String getName() {
        return "METAFILE DEFAULTS REPLACEMENT";
    }

    @Override
    public void execute() throws NoCgmElementException,
                                 UnsupportedVersionException,
                                 MetafileDefaultsException,
                                 ElementLengthException,
                                 EndOfFileException,
                                 IOException {

        context.readState = 3;
        while (true) {
            ElementCommand cm;
            try {
                cm = context.parser.peekElement();
            } catch (InvalidElementException e) {
                context.logWarning(e.getMessage());
                continue;
            }
            try {
                // The end marker has to be checked by its type before isApplicable is called,
                // because that marker's isApplicable always returns false.
                if (cm instanceof EndMetafileDefaultsElement)
                    break;
                if (cm.isApplicable()) {
                    cm.execute();
                } else {
                    context.logWarning("Wrong element:" + cm.getName() +
                            " in " + getName());
                }
                // After each element that finishes without an exception, readState is set back to
                // 3, so a state change made by that element does not affect how later elements in
                // the block are checked.
                context.readState = 3;
            } catch (SkippedElementException err) {
                context.logWarning(err.getMessage());
            }
        }

        // Restoring state 2 lets later descriptor elements, including another replacement block,
        // be accepted again.
        context.readState = 2;
    }

    @Override
    public boolean isApplicable() {
        return context.readState == 2;
    }

    @Override
    public void reset() {
    }
}
