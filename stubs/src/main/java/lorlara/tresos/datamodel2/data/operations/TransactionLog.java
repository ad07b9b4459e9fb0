/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): the record of one change.
 */
package lorlara.tresos.datamodel2.data.operations;

import lorlara.tresos.datamodel2.data.node.INode;

public class TransactionLog {

    public static enum TYPE {
        INSERT,
        DELETE,
        SET_VALUE,
        SET_ATTRIBUTE
    }

    private final TYPE m_type;
    private final INode m_node;

    public TransactionLog(TYPE type, INode node) {
        m_type = type;
        m_node = node;
    }

    public TYPE getType() {
        return m_type;
    }

    public INode getNode() {
        return m_node;
    }
}
