/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): images with overlay icons.
 */
package lorlara.tresos.lib2.form.swt;

import lorlara.tresos.lib2.platform.Images;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.swt.graphics.Image;

public class SWTHelper {

    private SWTHelper() {
    }

    /**
     * Draws the named icons of the plug-in over the corners of the base image. A null name leaves
     * its corner free. The result is kept in JFace's image registry and must not be disposed.
     */
    public static Image getOverlayImage(String pluginId, Image base, String topLeft, String topRight,
                                        String bottomLeft, String bottomRight) {
        String[] names = { topLeft, topRight, bottomLeft, bottomRight };
        String key = pluginId + "/" + System.identityHashCode(base) + "/" + String.join("/", String.valueOf(topLeft),
                String.valueOf(topRight), String.valueOf(bottomLeft), String.valueOf(bottomRight));
        ImageRegistry registry = JFaceResources.getImageRegistry();
        if (registry.getDescriptor(key) == null) {
            ImageDescriptor[] overlays = new ImageDescriptor[names.length];
            for (int i = 0; i < names.length; i++) {
                overlays[i] = names[i] == null ? null : Images.getPluginIconDescriptor(pluginId, names[i]);
            }
            registry.put(key, new DecorationOverlayIcon(base, overlays));
        }
        return registry.get(key);
    }
}
