package app.draw;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and PDF files in the viewer's save dialog.
 */
public class PdfFileFilter extends FileFilter {
  final CgmPageViewer owner;

  public PdfFileFilter(CgmPageViewer owner) {
    this.owner = owner;
  }

  public boolean accept(File file) {
    return file.isDirectory() || file.getName().toLowerCase().endsWith(".pdf");
  }

  public String getDescription() {
    return "PDF files (*.pdf)";
  }
}
