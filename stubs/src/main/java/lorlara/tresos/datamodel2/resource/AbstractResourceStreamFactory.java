/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): supplies the streams of a
 * stream resource.
 */
package lorlara.tresos.datamodel2.resource;

import lorlara.tresos.lib2.util.OperationStatus;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractResourceStreamFactory {

    /**
     * @return the stream to read the content from, or null if there is none
     */
    public abstract InputStream createInputStream(AbstractResource resource, OperationStatus status);

    /**
     * @return the stream to write the content to, or null if the resource cannot be written
     */
    public abstract OutputStream createOutputStream(AbstractResource resource, OperationStatus status);

    public abstract long lastModified(AbstractResource resource);
}
