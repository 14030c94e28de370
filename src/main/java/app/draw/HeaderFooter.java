package app.draw;

/**
 * Texts printed around one page, read from the print catalog. The bands are drawn only when
 * enabled is set.
 */
public class HeaderFooter {
  public String title;
  public boolean enabled;
  public String pageLabel = "";
  public String footerText = "";
  public String headerText = "";
  public String watermarkText = "";
}
