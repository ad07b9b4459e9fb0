/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): loads and saves models.
 */
package lorlara.tresos.datamodel2.asc.utility;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.datamodel2.xdm.parser.XDMParser;
import lorlara.tresos.datamodel2.xdm.parser.XDMParserFactory;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Reads a model resource from its stream and writes it back, with the parser of its content type.
 * Failures are added to the status.
 */
public class ASLoadSaveUtility {

    private ASLoadSaveUtility() {
    }

    /**
     * Fills the URI's model with the tree read from its content.
     */
    public static void load(URI uri, IProgressMonitor monitor, OperationStatus status) {
        DataModel model = (DataModel)uri.getResource(status);
        XDMParser parser = getParser(uri, model, status);
        if (parser == null) {
            return;
        }
        InputStream in = model.createInputStream(status);
        if (in == null) {
            return;
        }
        try (InputStream stream = in) {
            model.setRootNode(parser.read(stream, model));
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
        } catch (IOException ex) {
            status.addStatus(OperationStatus.error("Cannot read " + uri + ": " + ex.getMessage()));
        }
    }

    /**
     * Writes the URI's model to targetURI, or to its own content if targetURI is null.
     */
    public static void save(URI uri, URI targetURI, IProgressMonitor monitor, OperationStatus status) {
        DataModel model = (DataModel)uri.getResource(status);
        XDMParser parser = getParser(uri, model, status);
        if (parser == null) {
            return;
        }
        AbstractResource target = targetURI == null ? model : targetURI.getResource(status);
        OutputStream out = target.createOutputStream(status);
        if (out == null) {
            return;
        }
        try (OutputStream stream = out) {
            parser.write(model.getRootNode(), stream);
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
        } catch (IOException ex) {
            status.addStatus(OperationStatus.error("Cannot write " + target.getURI() + ": " + ex.getMessage()));
        }
    }

    private static XDMParser getParser(URI uri, DataModel model, OperationStatus status) {
        ContentType contentType = model.getContentType();
        if (contentType == null) {
            contentType = uri.autoDetectContentType(null, status);
        }
        XDMParser parser = XDMParserFactory.getParser(contentType);
        if (parser == null) {
            status.addStatus(OperationStatus.error("No parser for the content type " + contentType + " of " + uri));
        }
        return parser;
    }
}
