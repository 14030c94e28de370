package app.draw;

/**
 * The element groups of METAFILE ELEMENT LIST, in binary code order: drawing set, drawing plus
 * control set, version 2, extended primitives, version 2 GKSM, version 3, version 4.
 */
public enum ElementCategory
{
    DELIMITER, PICTURE, DRAWING, ATTRIBUTE, CONTROL, SEGMENT, APS
}
