/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): a model, the content of a resource.
 */
package lorlara.tresos.datamodel2.data;

import lorlara.tresos.datamodel2.data.node.RootNode;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.URI;

/**
 * Its tree is empty until ASLoadSaveUtility loads the resource.
 */
public class DataModel extends AbstractResource {

    private RootNode m_rootNode = new RootNode(this);

    public DataModel(URI uri) {
        super(uri);
    }

    public RootNode getRootNode() {
        return m_rootNode;
    }

    public void setRootNode(RootNode rootNode) {
        m_rootNode = rootNode;
    }
}
