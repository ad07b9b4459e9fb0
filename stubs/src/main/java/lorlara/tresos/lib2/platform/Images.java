/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): icons of plug-ins.
 */
package lorlara.tresos.lib2.platform;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;

/**
 * Loads icons/&lt;name&gt; of a plug-in. The stand-in finds it on the class path, where the
 * plug-in's own resources lie, and keeps each image in JFace's image registry.
 */
public class Images {

    private Images() {
    }

    public static ImageDescriptor getPluginIconDescriptor(String pluginId, String name) {
        URL url = Images.class.getClassLoader().getResource("icons/" + name);
        return url == null ? ImageDescriptor.getMissingImageDescriptor() : ImageDescriptor.createFromURL(url);
    }

    public static Image getPluginIcon(String pluginId, String name) {
        ImageRegistry registry = JFaceResources.getImageRegistry();
        String key = pluginId + "/" + name;
        if (registry.getDescriptor(key) == null) {
            registry.put(key, getPluginIconDescriptor(pluginId, name));
        }
        return registry.get(key);
    }
}
