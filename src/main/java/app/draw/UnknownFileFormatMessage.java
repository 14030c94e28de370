/*
 * Its localized message is the bundle's UnknownFileFormat entry; a missing key makes getString
 * throw MissingResourceException.
 */
package app.draw;

import java.util.ResourceBundle;

public class UnknownFileFormatMessage extends LocalizedException {

    @Override
    public String localize(ResourceBundle bundle) {
        return bundle.getString("UnknownFileFormat");
    }
}
