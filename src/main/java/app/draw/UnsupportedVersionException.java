/*
 * Holds the rejected version number and builds its localized message from the bundle's
 * UnsupportedVersionNumber text, a space and that number.
 */
package app.draw;

import java.util.ResourceBundle;

public class UnsupportedVersionException extends CgmException {

    int versionNumber;

    public UnsupportedVersionException(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    @Override
    public String localize(ResourceBundle resources) {
        return resources.getString("UnsupportedVersionNumber") + " " +
                versionNumber;
    }
}
