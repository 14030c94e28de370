package app.draw;

/**
 * holds a revision number that can be copied
 */
public class Revision {
    public int revision = 1;

    /**
     * Returns a separate object, so changing one revision number leaves the other untouched.
     */
    public Revision copy() {
        Revision r = new Revision();
        r.revision = revision;
        return r;
    }
}
