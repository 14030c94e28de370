/*
 * Skippable error raised for a corrupted METAFILE DEFAULTS REPLACEMENT element length.
 */
package app.draw;

public class MetafileDefaultsException extends SkippedElementException
{
  public MetafileDefaultsException()
  {
    super("METAFILE DEFAULTS REPLACEMENT element length corrupted");
  }
}
