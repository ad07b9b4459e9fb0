/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): a list node.
 */
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.IDataNode;

/**
 * An ordered list of children. In a map list the children are looked up by their names, which are
 * unique; in an index list only their position counts.
 */
public class ListDataNode extends AbstractNode implements IDataNode {

    private final boolean m_map;

    public ListDataNode(String name, String nodeType, boolean map) {
        super(name, nodeType);
        m_map = map;
    }

    public boolean isMap() {
        return m_map;
    }
}
