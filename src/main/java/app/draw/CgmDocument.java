package app.draw;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * represents a parsed cgm file
 */
public class CgmDocument implements ParsedDocument {
    /**
     * author of the document
     */
    public String title;
    /**
     * title of the document
     */
    public String description = "";
    /**
     * creator of the document
     */
    private String creator;
    /**
     * the number of problems met while reading the document
     */
    public int problemCount = 0;
    /**
     * the fonts used in the document
     */
    public Vector fontList = VectorUtils.singletonVector("Arial");
    /**
     * the character sets used in the document
     */
    public Vector characterSets = VectorUtils.singletonVector(new CharSetDesignation(CharSet.STD94, "A"));
    /**
     * the character encoding mode used in the document
     */
    public CharCoding characterCoding = CharCoding.BASIC_7BIT;
    /**
     * the metafile version, and the string encoding (1 UTF-8, 2 UTF-16, otherwise ISO 8859-1)
     */
    public int metafileVersion = 0;
    public int stringEncoding = 0;
    /**
     * the types of units used by the document
     */
    private VdcType units = VdcType.integerType;
    /**
     * the maximum number of colours used by the document
     */
    public int colourCount = 63;
    public int colourModel = 1;
    public HashSet metafileElements = null;

    /**
     * the lowest bounding corner for the document
     */
    public Point2D.Double maxVdcStart = defaultCorner(0);
    /**
     * the highest bounding corner for the document
     */
    public Point2D.Double maxVdcEnd = defaultCorner(1);
    public Vector pages = new Vector();
    /**
     * the symbol library names of the document
     */
    public Vector symbolLibraries = new Vector();
    /**
     * the root figure of the document
     */
    public VectorFigure rootFigure = null;
    /**
     * the current figure being processed
     */
    public VectorFigure currentFigure = null;
    /**
     * the collection of parsed pictures of the document
     */
    private Vector pictures = new Vector();
    /**
     * the named figures of the document
     */
    public HashMap segments = new HashMap();
    public CgmReader reader;

    public void setVdcType(VdcType type) {
        this.units = type;
        // The corners depend on the units, so they are rebuilt, and so is the default VDC extent.
        maxVdcStart = defaultCorner(0);
        maxVdcEnd = defaultCorner(1);
        rootFigure.attributes.setExtent(defaultCorner(0), defaultCorner(1));
    }


    public VdcType getVdcType() {
        return units;
    }

    /**
     * Integer units give (0,0) and (32767,32767); any other type gives (0,0) and (1,1). Each call
     * returns new objects. The corner fields call this during initialisation, so units must stay
     * declared above them.
     */
    Point2D.Double defaultCorner(int type) {
        return (type == 0) ?
                //selector for the minimum corner
                (((units == VdcType.integerType) ? new Point2D.Double(0, 0) :
                        new Point2D.Double(0, 0))) :
                //selector for the maximum corner
                (((units == VdcType.integerType) ? new Point2D.Double(32767, 32767) :
                        new Point2D.Double(1.0f, 1.0f)));

    }

    public CgmDocument(CgmReader r, String creator) {
        //create the base figure
        rootFigure = new VectorFigure(this);
        currentFigure = rootFigure;
        reader = r;
        this.creator = creator;
    }

    public void pushChild() {
        // Each call adds one picture copied from the root and makes it current, so the page count
        // equals the number of calls.
        currentFigure = rootFigure.copy();
        pictures.add(currentFigure);
    }

    public ReportSource getPage(int page) {
        // Throws ArrayIndexOutOfBoundsException outside 0 to getPageCount() - 1.
        return (ReportSource) pictures.get(page);
    }

    public int getPageCount() {
        return pictures.size();
    }

    public int getProblemCount() {
        return problemCount;
    }

    public int getHeight() {
        return 0;
    }

    public String getDocTitle() {
        return description;
    }

    public String getAuthor() {
        return title;
    }

    public int getVersion() {
        return metafileVersion;
    }

    public String getCreator() {
        return creator;
    }
}
