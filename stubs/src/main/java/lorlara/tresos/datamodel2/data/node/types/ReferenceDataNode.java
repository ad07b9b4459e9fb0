/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): a reference node.
 */
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.IValueNode;

/**
 * Its value is the path of the node it refers to.
 */
public class ReferenceDataNode extends AbstractNode implements IValueNode {

    public ReferenceDataNode(String name, String nodeType) {
        super(name, nodeType);
    }
}
