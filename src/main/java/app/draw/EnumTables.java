/*
 * Holds lookup arrays that turn an enumerated code read from a binary metafile into its value: the
 * code is the array index, so entry 0 answers code 0. A code outside 0 to length minus one throws
 * ArrayIndexOutOfBoundsException when used as an index.
 */
package app.draw;

/**
 * Enumerated values of the binary encoding, indexed by their code.
 */
public class EnumTables
{
    /**
     * Taken from the enum's declaration order, so reordering ElementCategory changes which code
     * means which group; code 2 gives DRAWING.
     */
    static final ElementCategory[] elementGroups = ElementCategory.values();
    static final CharSet[] charSets = {CharSet.STD94, CharSet.STD96, CharSet.STD94_MULTIBYTE,
        CharSet.STD96_MULTIBYTE, CharSet.COMPLETE_CODE};
    static final CharCoding[] charCodings = {CharCoding.BASIC_7BIT, CharCoding.BASIC_8BIT,
        CharCoding.EXTENDED_7BIT, CharCoding.EXTENDED_8BIT};
    static final PictureScalingMode[] scalingModes = {PictureScalingMode.ABSTRACT, PictureScalingMode.METRIC};
    static final ColourSelectionMode[] colourSelectionModes = {ColourSelectionMode.INDEXED,
        ColourSelectionMode.DIRECT};
    static final ScalingMode[] specificationModes = {ScalingMode.ABS, ScalingMode.SCALED,
        ScalingMode.FRACTIONAL, ScalingMode.MM};
    static final TextPrecision[] textPrecisions = {TextPrecision.STRING, TextPrecision.CHARACTER,
        TextPrecision.STROKE};
    static final TextPath[] textPaths = {TextPath.RIGHT, TextPath.LEFT, TextPath.UP, TextPath.DOWN};
    static final HorizontalAlignment[] horizontalAlignments = {HorizontalAlignment.NORMAL_HORIZ,
        HorizontalAlignment.LEFT, HorizontalAlignment.CENTER, HorizontalAlignment.RIGHT,
        HorizontalAlignment.CONTINUOUS_HORIZ};
    static final VerticalAlignment[] verticalAlignments = {VerticalAlignment.NORMAL_VERT,
        VerticalAlignment.TOP, VerticalAlignment.CAP, VerticalAlignment.HALF, VerticalAlignment.BASE,
        VerticalAlignment.BOTTOM, VerticalAlignment.CONTINUOUS_VERT};
    /**
     * Code 0 gives ON and code 1 gives OFF.
     */
    static final FinalFlag[] finalFlags = {FinalFlag.ON, FinalFlag.OFF};
    static final CloseSpecificationMode[] closeSpecifications = {CloseSpecificationMode.CLOSED,
        CloseSpecificationMode.OPEN};
    /**
     * Both boolean tables map code 0 to false and code 1 to true; they hold the same values under
     * two names.
     */
    static final boolean[] offOn = {false, true};
    static final boolean[] noYes = {false, true};
    static final InteriorStyle[] interiorStyles = {InteriorStyle.HOLLOW, InteriorStyle.SOLID,
        InteriorStyle.PATTERN, InteriorStyle.HATCH, InteriorStyle.EMPTY, InteriorStyle.GEOMETRIC_PATTERN,
        InteriorStyle.INTERPOLATED};
    /**
     * Code 2 gives HIDDEN and code 3 gives VISIBLE, after OFF and ON at codes 0 and 1.
     */
    static final EdgeFlag[] edgeFlags = {EdgeFlag.OFF, EdgeFlag.ON, EdgeFlag.HIDDEN, EdgeFlag.VISIBLE};
    static final SymbolSizeMode[] symbolSizeModes = {SymbolSizeMode.HEIGHT, SymbolSizeMode.WIDTH,
        SymbolSizeMode.BOTH};
}
