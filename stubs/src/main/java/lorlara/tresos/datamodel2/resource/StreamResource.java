/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): a model read from a stream.
 */
package lorlara.tresos.datamodel2.resource;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.lib2.util.OperationStatus;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A model behind a stream:// URI, whose streams come from its stream factory.
 */
public class StreamResource extends DataModel {

    private AbstractResourceStreamFactory m_streamFactory;

    public StreamResource(URI uri) {
        super(uri);
    }

    public void setStreamFactory(AbstractResourceStreamFactory streamFactory) {
        m_streamFactory = streamFactory;
    }

    @Override
    public InputStream createInputStream(OperationStatus status) {
        InputStream stream = m_streamFactory == null ? null : m_streamFactory.createInputStream(this, status);
        if (stream == null) {
            status.addStatus(OperationStatus.error("Nothing to read from " + getURI()));
        }
        return stream;
    }

    @Override
    public OutputStream createOutputStream(OperationStatus status) {
        OutputStream stream = m_streamFactory == null ? null : m_streamFactory.createOutputStream(this, status);
        if (stream == null) {
            status.addStatus(OperationStatus.error(getURI() + " cannot be written"));
        }
        return stream;
    }
}
