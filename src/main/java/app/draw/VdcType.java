/*
 * The only two instances are the shared INTEGER and REAL types, since the constructor is private.
 */
package app.draw;

public class VdcType {
    String name;
    public static final String VDC_TYPE_NAME = "VDC Type";
    public static VdcType integerType = new VdcType("INTEGER");
    public static VdcType realType = new VdcType("REAL");

    private VdcType(String name) {
        this.name = name;
    }
}
