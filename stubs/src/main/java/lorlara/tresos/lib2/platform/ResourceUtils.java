/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): helpers for workspace resources.
 */
package lorlara.tresos.lib2.platform;

import lorlara.tresos.lib2.errorlog.ErrorLog;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * @return the file in the file system at the resource's location, or null if it has none
     */
    public static File getAbsoluteFile(IResource resource) {
        IPath location = resource.getLocation();
        return location == null ? null : location.toFile().getAbsoluteFile();
    }

    /**
     * Lets the workspace read the resource again from the file system; failures are logged.
     */
    public static void refreshResource(IResource resource, int depth) {
        try {
            resource.refreshLocal(depth, null);
        } catch (CoreException ex) {
            ErrorLog.INSTANCE.log(ex);
        }
    }
}
