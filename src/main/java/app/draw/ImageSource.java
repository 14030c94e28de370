/*
 * Contract for an image reader: it exposes its input stream and a duplicable parameter object,
 * reports a frame count, and reads rasters or rendered images either without an index or for a
 * given page index.
 */
package app.draw;

import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.IOException;

public interface ImageSource
{
  Duplicable getParam();

  void setParam(Duplicable param);

  BaseInputStream getInputStream();

  int getFrameCount() throws IOException;

  Raster readRaster() throws IOException;

  Raster readRaster(int pageIndex) throws IOException;

  RenderedImage readImage() throws IOException;
  
  RenderedImage readImage(int pageIndex) throws IOException;
}
