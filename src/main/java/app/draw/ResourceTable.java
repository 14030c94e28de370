package app.draw;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The font map: one line per CGM font name, "CGM font name=font[,fallback font...]". Lines without
 * "=" are skipped. Names are matched case-sensitively.
 */
public class ResourceTable {
  /**
   * CGM font name to the Vector of font names it maps to, the first one preferred.
   */
  public Hashtable entries = new Hashtable();

  public ResourceTable(InputStream in) {
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
      String line;
      while ((line = reader.readLine()) != null) {
        int equals = line.indexOf('=');
        if (equals > 0) {
          Vector fonts = new Vector();
          for (String font : line.substring(equals + 1).split(",")) {
            if (font.trim().length() > 0) {
              fonts.add(font.trim());
            }
          }
          if (fonts.size() > 0) {
            entries.put(line.substring(0, equals).trim(), fonts);
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
