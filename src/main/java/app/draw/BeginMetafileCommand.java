/*
 * Starts a metafile. execute() creates a fresh CgmDocument for the reader's file, replacing any
 * earlier picture, stores the first string parameter as its title, and derives stringEncoding from
 * that title.
 */
package app.draw;

import java.io.IOException;

public class BeginMetafileCommand extends DelimiterBase {

  public BeginMetafileCommand(CgmReader context) {
    super(context);
  }

  @Override
  public String getName() {
    return "BEGIN METAFILE";
  }

  @Override
  public void execute() throws OutOfCgmElementException, MandatoryParameterException, ExpectedException, EndOfFileException, IOException {
    context.picture = new CgmDocument(context,context.fileName);
    context.picture.title = context.parser.readString();
    // An escape-prefixed title sets stringEncoding: "%/L" gives 2, "%/I" gives 1, and anything else
    // gives 0.
    if (context.picture.title.startsWith("\u001b%/L")) {
      context.picture.stringEncoding = 2;
    } else if (context.picture.title.startsWith("\u001b%/I")) {
      context.picture.stringEncoding = 1;
    } else {
      context.picture.stringEncoding = 0;
    }
  }

  @Override
  public boolean isApplicable() {
    // Valid only in readState 0; reset() moves to 2, which BEGIN PICTURE accepts.
    return (context.readState == 0);
  }

  @Override
  public void reset() {
    context.readState = 2;
  }

}
