/*
 * Marks the end of a defaults replacement block. Its execute does nothing and isApplicable always
 * returns false, so the block loop recognises it by its type instead of running it.
 */
package app.draw;

public class EndMetafileDefaultsElement extends MetafileDescriptorBase {

    public EndMetafileDefaultsElement(CgmReader context) {
        super(context);
    }


    @Override
    public String getName() {
        return "END METAFILE DEFAULTS";
    }

    @Override
    public void execute() {
    }

    @Override
    public boolean isApplicable() {
        return false;
    }

    @Override
    public void reset() {

    }
}
