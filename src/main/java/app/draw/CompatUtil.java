/*
 * Turns exceptions into IOExceptions and tests images for packed pixels of small bands. The static
 * block looks up initCause by reflection once; on failure the field stays null and wrapping copies
 * the class name into the message instead.
 */
package app.draw;

import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.SinglePixelPackedSampleModel;
import java.io.IOException;
import java.lang.reflect.Method;

class CompatUtil {
    static Method initCauseMethod = null;
    static {
        try {
            Class c = Class.forName("java.io.IOException");
            initCauseMethod = c.getMethod("initCause",new Class[]{Throwable.class});
        } catch (Exception e) {}
    }
    /**
     * True only for a single pixel packed model with every band at most 8 bits, so 5/6/5 RGB
     * passes.
     */
    final static boolean hasSmallPackedSamples(RenderedImage im) {
        SampleModel sm = im.getSampleModel();
        if (sm instanceof SinglePixelPackedSampleModel) {
            for (int i = 0; i < sm.getNumBands(); i++)
                if (sm.getSampleSize(i)>8) return false;
            return true;
        }
        return false;
    }
    /**
     * An IOException passes through as is; null yields a message-less one.
     */
    final static IOException toIOException(Exception e) {
        IOException r;
        if (e!=null) {
            if (e instanceof IOException) r=(IOException)e;
            else if (initCauseMethod!=null) {
                r=new IOException(e.getMessage());
                try {
                    initCauseMethod.invoke(r,new Object[]{e});
                } catch (Exception ee) {}
            } else
                r=new IOException(e.getClass().getName()+": "+e.getMessage());
        } else r=new IOException();
        return r;
    }
}
