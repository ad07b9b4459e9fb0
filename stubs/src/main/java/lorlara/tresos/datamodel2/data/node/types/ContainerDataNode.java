/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): a container node.
 */
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.IDataNode;

/**
 * Groups named children.
 */
public class ContainerDataNode extends AbstractNode implements IDataNode {

    public ContainerDataNode(String name, String nodeType) {
        super(name, nodeType);
    }
}
