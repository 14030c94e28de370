/*
 * Draws an image into the parallelogram given by three points. One affine transform maps image
 * pixels to user space for the AWT, PostScript and PDF output.
 */
package app.draw;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class ImageElement extends FigureElement {
	private Image image = null;
	private AffineTransform transform;

	public ImageElement(Point2D.Double corner, Point2D.Double rowdir, Point2D.Double coldir, int m, int n, Image image) {
		this.image = image;
		// The x axis runs from corner to coldir over m pixels, the y axis from coldir to rowdir
		// over n, and corner sets the offset. For example, corner (0,0), coldir (100,0), rowdir
		// (100,50), m=200 and n=100 give pixels 0.5 by 0.5.
		transform = new AffineTransform((coldir.getX() - corner.getX()) / m,
										(coldir.getY() - corner.getY()) / m,
										(rowdir.getX() - coldir.getX()) / n,
										(rowdir.getY() - coldir.getY()) / n,
										corner.getX(),
										corner.getY());
	}

	@Override
	public Rectangle2D getBounds() {
		return null;
	}

	@Override
	public void draw(Graphics2D g2d, PlotSettings plot) {
		g2d.drawImage(image, transform, null);
	}

	@Override
	public void applyToWriter(PostScriptWriter g2d) {
		g2d.drawImage((BufferedImage)image, transform);
	}

	@Override
	public void applyToPainter(PdfContentStream g2d) {
		g2d.drawImage((BufferedImage)image, transform);
	}
}
