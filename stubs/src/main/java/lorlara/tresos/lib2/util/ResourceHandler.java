/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): the registry of message bundles.
 */
package lorlara.tresos.lib2.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Maps a logical bundle name to the base name of a properties bundle and the class loader that
 * holds it.
 */
public class ResourceHandler {

    private static final Map<String, String> s_baseNames = new HashMap<String, String>();
    private static final Map<String, ClassLoader> s_loaders = new HashMap<String, ClassLoader>();

    private ResourceHandler() {
    }

    public static synchronized void registerResourceBundle(String name, String baseName, ClassLoader loader) {
        s_baseNames.put(name, baseName);
        s_loaders.put(name, loader);
    }

    /**
     * @throws MissingResourceException if the bundle is not registered or lacks the key
     */
    public static synchronized String getString(String name, String key, Locale locale) {
        String baseName = s_baseNames.get(name);
        if (baseName == null) {
            throw new MissingResourceException("Bundle not registered: " + name, name, key);
        }
        return ResourceBundle.getBundle(baseName, locale, s_loaders.get(name)).getString(key);
    }
}
