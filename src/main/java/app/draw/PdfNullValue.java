package app.draw;

/**
 * Marker type for the PDF null object, with no members.
 */
public interface PdfNullValue extends PdfValue
{
  // no members to implement
}
