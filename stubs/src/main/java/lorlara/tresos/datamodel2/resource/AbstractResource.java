/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): content addressed by a URI.
 */
package lorlara.tresos.datamodel2.resource;

import lorlara.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A file resource reads and writes its file. The content type of a file can be registered before
 * its resource exists.
 */
public abstract class AbstractResource {

    private static final Map<File, ContentType> s_fileContentTypes = new HashMap<File, ContentType>();

    private final URI m_uri;
    private ContentType m_contentType;

    protected AbstractResource(URI uri) {
        m_uri = uri;
    }

    public URI getURI() {
        return m_uri;
    }

    public static synchronized void setContentType(File file, ContentType contentType, OperationStatus status) {
        s_fileContentTypes.put(file.getAbsoluteFile(), contentType);
    }

    /**
     * @return the type set on the resource or registered for its file, else null
     */
    public ContentType getContentType() {
        if (m_contentType == null && m_uri.isFileURI()) {
            synchronized (AbstractResource.class) {
                return s_fileContentTypes.get(m_uri.getFile());
            }
        }
        return m_contentType;
    }

    public void setContentType(ContentType contentType, OperationStatus status) {
        m_contentType = contentType;
    }

    /**
     * @return the stream to read the content from, or null after adding an error to the status
     */
    public InputStream createInputStream(OperationStatus status) {
        try {
            return new FileInputStream(m_uri.getFile());
        } catch (IOException ex) {
            status.addStatus(OperationStatus.error("Cannot read " + m_uri + ": " + ex.getMessage()));
            return null;
        }
    }

    /**
     * @return the stream to write the content to, or null after adding an error to the status
     */
    public OutputStream createOutputStream(OperationStatus status) {
        try {
            return new FileOutputStream(m_uri.getFile());
        } catch (IOException ex) {
            status.addStatus(OperationStatus.error("Cannot write " + m_uri + ": " + ex.getMessage()));
            return null;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + m_uri + ")";
    }
}
