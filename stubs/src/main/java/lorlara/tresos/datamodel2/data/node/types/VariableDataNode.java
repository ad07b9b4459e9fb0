/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): a variable node.
 */
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.IValueNode;

/**
 * A value of its node type, for example an INTEGER.
 */
public class VariableDataNode extends AbstractNode implements IValueNode {

    public VariableDataNode(String name, String nodeType) {
        super(name, nodeType);
    }
}
