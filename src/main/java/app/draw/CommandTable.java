/*
 * Builds, once per reader, a lookup from binary element codes and from clear-text element names to
 * handler instances; an element registered under both a code and a name resolves to the same
 * object either way. Binary keys pack class and id into one int. Entries added with class -1 are
 * incremental variants reachable by name only. Both lookups throw InvalidElementException rather
 * than return null.
 */
package app.draw;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds one handler per metafile element, found by binary class and id or by clear-text name.
 */
public class CommandTable
{
    /**
     * Key is cls << 8 | id, so class 4, id 12 (CIRCLE) gives 4 * 256 + 12 = 1036.
     */
    private HashMap<Integer, ElementCommand> byCode = new HashMap<Integer, ElementCommand>();
    /**
     * Names are plain HashMap keys, matched exactly, so case and spelling must match the table.
     */
    private HashMap<String, ElementCommand> byName = new HashMap<String, ElementCommand>();

    /**
     * Each handler is built once with the reader and then reused for every element of its kind, so
     * any state a handler keeps carries over between elements.
     */
    public CommandTable(CgmReader r)
    {
        // Class 0, id 0 is given a handler but no name, so it is reachable by code only.
        add(0, 0, new NoOpCommand(r));
        add(0, 1, new BeginMetafileCommand(r), "BEGMF");
        add(0, 2, new EndMetafileCommand(r), "ENDMF");
        add(0, 3, new BeginPictureCommand(r), "BEGPIC");
        add(0, 4, new BeginPictureBodyCommand(r), "BEGPICBODY");
        add(0, 5, new EndPictureCommand(r), "ENDPIC");
        add(0, 6, new BeginSegmentCommand(r), "BEGSEG");
        add(0, 7, new EndSegmentCommand(r), "ENDSEG");
        add(0, 8, new BeginFigureCommand(r), "BEGFIGURE");
        add(0, 9, new EndFigureCommand(r), "ENDFIGURE");
        add(0, 13, new BeginProtectionCommand(r), "BEGPROTREGION");
        add(0, 14, new EndProtectionCommand(r), "ENDPROTREGION");
        add(0, 19, new BeginTileArrayCommand(r), "BEGTILEARRAY");
        add(0, 20, new EndTileArrayCommand(r), "ENDTILEARRAY");
        add(0, 21, new BeginApplicationStructureCommand(r), "BEGAPS");
        add(0, 22, new BeginApplicationStructureBodyCommand(r), "BEGAPSBODY");
        add(0, 23, new EndApplicationCommand(r), "ENDAPS");
        add(1, 0, new EndMetafileDefaultsElement(r), "ENDMFDEFAULTS");
        add(1, 1, new MetafileVersionElement(r), "MFVERSION");
        add(1, 2, new MetafileDescriptionElement(r), "MFDESC");
        add(1, 3, new VdcTypeElement(r), "VDCTYPE");
        add(1, 4, new IntegerPrecisionElement(r), "INTEGERPREC");
        add(1, 5, new RealPrecisionElement(r), "REALPREC");
        add(1, 6, new IndexPrecisionElement(r), "INDEXPREC");
        add(1, 7, new ColourPrecisionElement(r), "COLRPREC");
        add(1, 8, new ColourIndexPrecisionElement(r), "COLRINDEXPREC");
        add(1, 9, new MaximumColourIndexElement(r), "MAXCOLRINDEX");
        add(1, 10, new ColourValueExtentElement(r), "COLRVALUEEXT");
        add(1, 11, new MetafileElementsListElement(r), "MFELEMLIST");
        add(1, 12, new MetafileDefaultsReplacementElement(r), "BEGMFDEFAULTS");
        add(1, 13, new FontListElement(r), "FONTLIST");
        add(1, 14, new CharacterSetListElement(r), "CHARSETLIST");
        add(1, 15, new CharacterCodingAnnouncerElement(r), "CHARCODING");
        add(1, 16, new NamePrecisionElement(r), "NAMEPREC");
        add(1, 17, new MaximumVdcExtentElement(r), "MAXVDCEXT");
        add(1, 19, new ColourModelElement(r), "COLRMODEL");
        add(1, 23, new SymbolLibraryListElement(r), "SYMBOLLIBLIST");
        add(2, 1, new ScalingModeElement(r), "SCALEMODE");
        add(2, 2, new ColourSelectionModeElement(r), "COLRMODE");
        // One handler class serves several elements, told apart by the int argument; across this
        // table 1 goes with line entries, 4 with edge, 3 with marker, 2 with fill, 6 with text and
        // 5 with symbol.
        add(2, 3, new WidthSpecificationModeElement(r, 1), "LINEWIDTHMODE");
        add(2, 4, new WidthSpecificationModeElement(r, 3), "MARKERSIZEMODE");
        add(2, 5, new WidthSpecificationModeElement(r, 4), "EDGEWIDTHMODE");
        add(2, 6, new VdcExtentElement(r), "VDCEXT");
        add(2, 7, new BackgroundColourElement(r), "BACKCOLR");
        add(3, 1, new VdcIntegerPrecisionCommand(r), "VDCINTEGERPREC");
        add(3, 2, new VdcRealPrecisionCommand(r), "VDCREALPREC");
        add(3, 5, new ClipRectangleCommand(r), "CLIPRECT");
        add(3, 6, new ClipIndicatorCommand(r), "CLIP");
        add(3, 10, new NewRegionCommand(r), "NEWREGION");
        add(3, 17, new ProtectionRegionIndicatorCommand(r), "PROTREGION");
        // For Polyline, DisjointPolyline, Polygon, PolygonSet and PolysymbolCommand, false builds
        // the plain primitive filed under its code, and the true instance is the incremental
        // variant, added with class -1 and found only by its INCR name.
        add(4, 1, new Polyline(r, false), "LINE");
        // Class -1 makes add skip byCode, so these entries never replace anything keyed by code,
        // including the NoOpCommand at 0, 0.
        add(-1, 0, new Polyline(r, true), "INCRLINE");
        add(4, 2, new DisjointPolyline(r, false), "DISJTLINE");
        add(-1, 0, new DisjointPolyline(r, true), "INCRDISJTLINE");
        add(4, 3, new PolymarkerCommand(r), "MARKER");
        add(4, 4, new TextCommand(r), "TEXT");
        add(4, 5, new RestrictedTextCommand(r), "RESTRTEXT");
        add(4, 6, new AppendTextCommand(r), "APNDTEXT");
        add(4, 7, new Polygon(r, false), "POLYGON");
        add(-1, 0, new Polygon(r, true), "INCRPOLYGON");
        add(4, 8, new PolygonSet(r, false), "POLYGONSET");
        add(-1, 0, new PolygonSet(r, true), "INCRPOLYGONSET");
        add(4, 9, new CellArray(r), "CELLARRAY");
        add(4, 11, new RectangleCommand(r), "RECT");
        add(4, 12, new Circle(r), "CIRCLE");
        // Here the flag instead selects the closed form, and both instances get their own code and
        // name.
        add(4, 13, new CircularArc3Point(r, false), "ARC3PT");
        add(4, 14, new CircularArc3Point(r, true), "ARC3PTCLOSE");
        add(4, 15, new CircularArcCentre(r, false), "ARCCTR");
        add(4, 16, new CircularArcCentre(r, true), "ARCCTRCLOSE");
        add(4, 17, new Ellipse(r), "ELLIPSE");
        add(4, 18, new EllipticalArc(r, false), "ELLIPARC");
        add(4, 19, new EllipticalArc(r, true), "ELLIPARCCLOSE");
        add(4, 21, new ConnectingEdge(r), "CONNEDGE");
        add(4, 26, new Polybezier(r), "POLYBEZIER");
        add(4, 27, new PolysymbolCommand(r, false), "SYMBOL");
        add(-1, 0, new PolysymbolCommand(r, true), "INCRSYMBOL");
        add(4, 28, new BitonalTile(r), "BITONALTILE");
        add(4, 29, new TileElement(r), "TILE");
        add(5, 2, new LineEdgeTypeCommand(r, 1), "LINETYPE");
        add(5, 3, new LineEdgeWidthCommand(r, 1), "LINEWIDTH");
        add(5, 4, new ColourCommand(r, 1), "LINECOLR");
        add(5, 6, new MarkerTypeCommand(r), "MARKERTYPE");
        add(5, 7, new MarkerSizeCommand(r), "MARKERSIZE");
        add(5, 8, new ColourCommand(r, 3), "MARKERCOLR");
        add(5, 10, new TextFontIndexCommand(r), "TEXTFONTINDEX");
        add(5, 11, new TextPrecisionCommand(r), "TEXTPREC");
        add(5, 12, new CharacterExpansionFactorAttribute(r), "CHAREXPAN");
        add(5, 13, new CharacterSpacingAttribute(r), "CHARSPACE");
        add(5, 14, new ColourCommand(r, 6), "TEXTCOLR");
        add(5, 15, new CharacterHeightAttribute(r), "CHARHEIGHT");
        add(5, 16, new CharacterOrientationAttribute(r), "CHARORI");
        add(5, 17, new TextPathCommand(r), "TEXTPATH");
        add(5, 18, new TextAlignmentCommand(r), "TEXTALIGN");
        add(5, 19, new CharacterSetIndexAttribute(r), "CHARSETINDEX");
        add(5, 20, new AlternateCharacterSetIndexAttribute(r), "ALTCHARSETINDEX");
        add(5, 22, new InteriorStyleAttribute(r), "INTSTYLE");
        add(5, 23, new ColourCommand(r, 2), "FILLCOLR");
        add(5, 24, new HatchIndexAttribute(r), "HATCHINDEX");
        add(5, 27, new LineEdgeTypeCommand(r, 4), "EDGETYPE");
        add(5, 28, new LineEdgeWidthCommand(r, 4), "EDGEWIDTH");
        add(5, 29, new ColourCommand(r, 4), "EDGECOLR");
        add(5, 30, new EdgeVisibilityAttribute(r), "EDGEVIS");
        add(5, 34, new ColourTableAttribute(r), "COLRTABLE");
        add(5, 37, new CapAttribute(r, 1), "LINECAP");
        add(5, 38, new JoinAttribute(r, 1), "LINEJOIN");
        add(5, 42, new RestrictedTextTypeCommand(r), "RESTRTEXTTYPE");
        add(5, 44, new CapAttribute(r, 4), "EDGECAP");
        add(5, 45, new JoinAttribute(r, 4), "EDGEJOIN");
        add(5, 48, new SymbolLibraryIndexCommand(r), "SYMBOLLIBINDEX");
        add(5, 49, new ColourCommand(r, 5), "SYMBOLCOLR");
        add(5, 50, new SymbolSizeCommand(r), "SYMBOLSIZE");
        add(5, 51, new SymbolOrientationCommand(r), "SYMBOLORI");
        add(6, 1, new EscapeCommand(r), "ESCAPE");
        add(8, 2, new InheritanceFilterElement(r), "INHFILTER");
        add(9, 1, new ApplicationStructureAttribute(r), "APSATTR");
    }

    /**
     * Class -1 registers a clear-text name only.
     */
    private void add(int cls, int id, ElementCommand element, String... names)
    {
        // A negative class skips byCode; each given name, zero or more, goes to byName, and a
        // repeated key or name replaces the earlier handler because put overwrites.
        if (cls >= 0) {
            // Ids are not masked, so an id of 256 or more would overlap the next class's keys;
            // every id registered here fits in 8 bits.
            byCode.put(cls << 8 | id, element);
        }
        for (String name : names) {
            byName.put(name, element);
        }
    }

    public ElementCommand getElement(int cls, int id) throws InvalidElementException
    {
        // The key is built as in add: class 5, id 34 gives 5 * 256 + 34 = 1314, the COLRTABLE
        // handler.
        ElementCommand element = byCode.get(cls << 8 | id);
        // An unregistered pair, including any class -1 variant, throws here.
        if (element == null) {
            throw new InvalidElementException(cls, id);
        }
        return element;
    }

    public ElementCommand getElementByName(String name) throws InvalidElementException
    {
        ElementCommand element = byName.get(name);
        if (element == null) {
            throw new InvalidElementException(name);
        }
        return element;
    }

    /**
     * No element is filed under a category, so the set is empty.
     */
    public HashSet getCategorySet(ElementCategory category)
    {
        // A new set is built on each call, so a caller can change it without touching the table.
        return new HashSet();
    }
}
