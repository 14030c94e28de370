package app.draw;

/**
 * The file of one printed page and the texts printed around it, read from the print catalog. The
 * bands are drawn only when enabled is set.
 */
public class HeaderFooter {
  public String fileName;
  public boolean enabled;
  public String pageLabel = "";
  public String footerText = "";
  public String headerText = "";
  public String watermarkText = "";
}
