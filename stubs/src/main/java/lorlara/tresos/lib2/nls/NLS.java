/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): base of generated message accessors.
 */
package lorlara.tresos.lib2.nls;

import lorlara.tresos.lib2.util.ResourceHandler;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Looks a key up in a bundle registered through ResourceHandler and fills the text's {0}, {1}...
 * placeholders with the arguments. A missing key gives "!key!".
 */
public class NLS {

    protected NLS() {
    }

    /**
     * The text in the user's language.
     */
    public static String getLocalizedMessage(String bundle, ClassLoader loader, String key, Object... args) {
        return format(bundle, key, Locale.getDefault(), args);
    }

    /**
     * The text of the base bundle, whatever the user's language.
     */
    public static String getMessage(String bundle, ClassLoader loader, String key, Object... args) {
        return format(bundle, key, Locale.ROOT, args);
    }

    private static String format(String bundle, String key, Locale locale, Object[] args) {
        try {
            return MessageFormat.format(ResourceHandler.getString(bundle, key, locale), args);
        } catch (MissingResourceException ex) {
            return "!" + key + "!";
        }
    }
}
