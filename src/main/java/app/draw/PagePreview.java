/*
 * Shows a print preview of page 0. render draws the page into an offscreen image at three times
 * the viewer's page format size, and paint scales that image to fit the panel with a margin and a
 * drop shadow. open does both steps in that order.
 */
package app.draw;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

class PagePreview extends JPanel {
	int             pageWidth;
	int             pageHeight;
	int             imageableWidth;
	int             imageableHeight;
	int             imageableX;
	int             imageableY;
	BufferedImage   pageImage = null;

	/**
	 * Renders the viewer's first page and shows it.
	 */
	void open(CgmPageViewer viewer) {
		render(viewer);
		repaint();
	}

	void render(CgmPageViewer viewer) {
		// Sizes are scaled so the image has more pixels than the format has points; e.g. a page
		// 612 points wide becomes an image 1836 pixels wide.
		double scale = 3.0;

		pageWidth        = (int) (viewer.pageFormat.getWidth() * scale);
		pageHeight       = (int) (viewer.pageFormat.getHeight() * scale);
		imageableWidth   = (int) (viewer.pageFormat.getImageableWidth() * scale);
		this.imageableHeight  = (int) (viewer.pageFormat.getImageableHeight() * scale);
		this.imageableX       = (int) (viewer.pageFormat.getImageableX() * scale);
		imageableY       = (int) (viewer.pageFormat.getImageableY() * scale);
		this.pageImage        = new BufferedImage(this.pageWidth, this.pageHeight, BufferedImage.TYPE_INT_ARGB);

		Graphics2D graphics = (Graphics2D) this.pageImage.getGraphics();

		graphics.setColor(Color.white);
		graphics.fillRect(0, 0, this.pageWidth, this.pageHeight);

		try {
			if (false)
				throw(new PrinterException());
			else {
				// A new PageFormat carries the scaled paper and imageable area, so the viewer
				// prints onto the image at the enlarged size.
				PageFormat pf  = new PageFormat();
				Paper      ppr = new Paper();

				ppr.setImageableArea(this.imageableX, this.imageableY, this.imageableWidth, this.imageableHeight);
				ppr.setSize(this.pageWidth, this.pageHeight);
				pf.setPaper(ppr);
				viewer.print(graphics, pf, 0);
			}
		} catch (PrinterException e) {
			// With the image dropped, paint shows only the blank white page and its shadow.
			this.pageImage = null;
			e.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics graphics) {
		int  margin = 10;
		int  w      = this.getSize().width;
		int  h      = this.getSize().height;

		graphics.setColor(Color.gray);
		graphics.fillRect(0, 0, w, h);

		// k is the largest scale at which the page fits the panel less a 10-pixel margin on each
		// side; e.g. a 400x600 panel and an 1836x2376 page give min(380/1836, 580/2376) =
		// min(0.207, 0.244) = 0.207, so pw = 380 and ph = 491.
		double k  = Math.min((double) (w - margin * 2) / this.pageWidth, (double) (h - margin * 2) / this.pageHeight);
		int    pw = (int) (k * this.pageWidth);
		int    ph = (int) (k * this.pageHeight);
		int    x  = (int) ((w - pw) / 2.);
		int    y  = (int) ((h - ph) / 2.);

		graphics.setColor(Color.black);
		// Drawn first and offset 3 pixels right and down, so the white page covers all of it but a
		// shadow edge.
		graphics.fillRect(x + 3, y + 3, pw, ph);
		graphics.setColor(Color.white);
		graphics.fillRect(x, y, pw, ph);

		if (this.pageImage != null)
			graphics.drawImage(this.pageImage, x, y, x + pw, y + ph, 0, 0, this.pageWidth, this.pageHeight, null);
	}
}
