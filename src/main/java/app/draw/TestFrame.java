/*
 * Standalone Swing window that loads one image file when it is constructed and copies it into an
 * ARGB buffer. Its paint method draws that buffer stretched to the frame's current size, using
 * high-quality rendering hints.
 */
package app.draw;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

public class TestFrame extends JFrame {
    BufferedImage sourceImage;

    public static void main(String[] args) {
        TestFrame frame = new TestFrame();
        // show is the deprecated form of setVisible(true).
        frame.show();
    }

    TestFrame() {
        try {
            // If the fixed path cannot be read, ImageIO.read throws IOException; the exception is
            // printed and sourceImage stays null.
            BufferedImage source
                    = ImageIO.read(new File("E:\\Projects\\Example\\Viewer\\test.PNG"));
            // Copying into a TYPE_INT_ARGB buffer gives a fixed pixel format, however the file
            // itself was encoded.
            sourceImage = new BufferedImage(source.getWidth(),
                    source.getHeight(),
                    BufferedImage.TYPE_INT_ARGB);
            Graphics g = sourceImage.getGraphics();
            g.drawImage(source, 0, 0, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void paint(Graphics g) {
        // When no image was loaded, paint returns at once and draws nothing, not even the
        // background.
        if (sourceImage == null) {
            return;
        }
        final Graphics2D g2 = (Graphics2D) g;
        // These quality hints, including bicubic interpolation, control how the stretched image is
        // resampled.
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        Dimension dim = getSize();
        // The whole source rectangle is mapped onto the frame's full size, so the drawn aspect
        // ratio follows the window rather than the image.
        g2.drawImage(sourceImage,
                0,
                0,
                dim.width,
                dim.height,
                0,
                0,
                sourceImage.getWidth(),
                sourceImage.getHeight(),
                null);
    }
}
