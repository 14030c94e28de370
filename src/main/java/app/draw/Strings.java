package app.draw;

/**
 * Translation hook for user visible strings; currently returns its argument unchanged.
 */
class Strings
{
  /**
   * Every string is returned unchanged, so a null argument gives null back.
   */
  public static String identity(String toBeTranslated) {
    return toBeTranslated;
  }
}
