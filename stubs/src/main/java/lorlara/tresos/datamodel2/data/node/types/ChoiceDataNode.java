/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): a choice node.
 */
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.IDataNode;

/**
 * Holds alternatives as children; its value names the alternative chosen.
 */
public class ChoiceDataNode extends AbstractNode implements IDataNode {

    public ChoiceDataNode(String name, String nodeType) {
        super(name, nodeType);
    }
}
