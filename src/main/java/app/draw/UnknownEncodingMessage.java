/*
 * Thrown by CgmReader when the opening bytes match neither CGM encoding.
 */
package app.draw;

import java.util.ResourceBundle;

public class UnknownEncodingMessage extends CgmException {

    @Override
    public String localize(ResourceBundle bundle) {
        return bundle.getString("CGMUnknownEncoding");
    }
}
