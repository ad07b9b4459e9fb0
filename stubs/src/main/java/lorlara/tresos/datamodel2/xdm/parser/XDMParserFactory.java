/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): the parser of model files.
 */
package lorlara.tresos.datamodel2.xdm.parser;

import lorlara.tresos.datamodel2.resource.ContentType;

public class XDMParserFactory {

    /** The content type of model files. */
    public static final ContentType CONTENT_TYPE_XDM = new ContentType("xdm");

    private XDMParserFactory() {
    }

    /**
     * @return the parser for the content type, or null if there is none
     */
    public static XDMParser getParser(ContentType contentType) {
        return CONTENT_TYPE_XDM.equals(contentType) ? new XDMParser() : null;
    }
}
