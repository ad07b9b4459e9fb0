/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): the address of a resource.
 */
package lorlara.tresos.datamodel2.resource;

import lorlara.tresos.datamodel2.xdm.parser.XDMParserFactory;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.io.File;

/**
 * "file:" followed by an absolute path, or "scheme://rest" for other resources such as streams.
 * Equal URIs address the same resource.
 */
public class URI {

    private static final String SCHEME_FILE = "file:";

    private final String m_uri;

    private URI(String uri) {
        m_uri = uri;
    }

    /**
     * @param mustExist add an error to the status if the file does not exist
     */
    public static URI createFileURI(File file, boolean mustExist, OperationStatus status) {
        if (mustExist && !file.exists()) {
            status.addStatus(OperationStatus.error("File does not exist: " + file));
        }
        return new URI(SCHEME_FILE + file.getAbsolutePath());
    }

    /**
     * @throws InvalidOperationException if the text is no "scheme://..." URI
     */
    public static URI createURI(String uri) throws InvalidOperationException {
        if (uri == null || !uri.matches("[a-zA-Z][a-zA-Z0-9+.-]*://.+")) {
            throw new InvalidOperationException("Not a URI: " + uri);
        }
        return new URI(uri);
    }

    public boolean isFileURI() {
        return m_uri.startsWith(SCHEME_FILE);
    }

    /**
     * @return the file of a file URI, else null
     */
    public File getFile() {
        return isFileURI() ? new File(m_uri.substring(SCHEME_FILE.length())) : null;
    }

    public AbstractResource getResource(OperationStatus status) {
        return ResourceManager.INSTANCE.getResource(this, status);
    }

    /**
     * @return the type known for the file's extension, else the given default
     */
    public ContentType autoDetectContentType(ContentType defaultType, OperationStatus status) {
        if (isFileURI() && m_uri.toLowerCase().endsWith(".xdm")) {
            return XDMParserFactory.CONTENT_TYPE_XDM;
        }
        return defaultType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof URI && m_uri.equals(((URI)other).m_uri);
    }

    @Override
    public int hashCode() {
        return m_uri.hashCode();
    }

    @Override
    public String toString() {
        return m_uri;
    }
}
