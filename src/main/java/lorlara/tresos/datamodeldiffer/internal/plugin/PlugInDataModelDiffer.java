package lorlara.tresos.datamodeldiffer.internal.plugin;

import lorlara.tresos.lib2.platform.Images;

import org.eclipse.jface.resource.ImageDescriptor;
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
     * The image is the host's shared plug-in icon and must not be disposed.
     */
    public static Image getImage(String name)
    {
        return Images.getPluginIcon(PLUGIN_ID, name);
    }
}
