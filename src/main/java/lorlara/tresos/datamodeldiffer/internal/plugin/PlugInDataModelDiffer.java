package lorlara.tresos.datamodeldiffer.internal.plugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator of the data model differ plug-in. Its icons lie in the plug-in's icons folder and
 * are loaded through the plug-in's own class loader, so they are found with or without a running
 * OSGi framework.
 */
public class PlugInDataModelDiffer extends AbstractUIPlugin
{
    public static final String PLUGIN_ID = "lorlara.tresos.datamodeldiffer.plugin";

    /**
     * @param name the file name of an icon, e.g. "apply.gif"
     * @return the descriptor of icons/&lt;name&gt;, or the missing-image descriptor if there is no such icon
     */
    public static ImageDescriptor getImageDescriptor(String name)
    {
        java.net.URL url = PlugInDataModelDiffer.class.getResource("/icons/" + name);
        return url == null ? ImageDescriptor.getMissingImageDescriptor() : ImageDescriptor.createFromURL(url);
    }

    /**
     * The image is shared through JFace's image registry and must not be disposed.
     */
    public static Image getImage(String name)
    {
        ImageRegistry registry = JFaceResources.getImageRegistry();
        String key = PLUGIN_ID + "/" + name;
        if (registry.getDescriptor(key) == null)
        {
            registry.put(key, getImageDescriptor(name));
        }
        return registry.get(key);
    }
}
