package app.draw;

import java.io.OutputStream;

/**
 * Stream that discards all data. 
 */
class NullOutputStream extends OutputStream {
    
    final RasterFilter owner;

    NullOutputStream(RasterFilter owner) {
        this.owner = owner;
    }

    /**
     * Array writes fall through to this method by OutputStream's defaults, so all output is
     * dropped.
     */
    @Override
    public void write(int b){
        // do nothing
    }
    
}
