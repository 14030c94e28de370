package app.draw;

// defines type of all PDF objects
public interface PdfValue
{
    // no members to implement
}
