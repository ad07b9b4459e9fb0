/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): the resources in use.
 */
package lorlara.tresos.datamodel2.resource;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives one resource a URI: a file URI gets a model read from its file, a stream URI a stream
 * resource.
 */
public class ResourceManager {

    public static final ResourceManager INSTANCE = new ResourceManager();

    private final Map<URI, AbstractResource> m_resources = new HashMap<URI, AbstractResource>();

    private ResourceManager() {
    }

    public synchronized AbstractResource getResource(URI uri, OperationStatus status) {
        AbstractResource resource = m_resources.get(uri);
        if (resource == null) {
            resource = uri.isFileURI() ? new DataModel(uri) : new StreamResource(uri);
            m_resources.put(uri, resource);
        }
        return resource;
    }

    /**
     * @throws InvalidOperationException if no resource is known for the URI
     */
    public synchronized void removeResource(URI uri) throws InvalidOperationException {
        if (m_resources.remove(uri) == null) {
            throw new InvalidOperationException("No resource for " + uri);
        }
    }
}
