/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): sets or removes an attribute.
 */
package lorlara.tresos.datamodel2.data.operations;

import lorlara.tresos.datamodel2.data.attribute.Attribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.job.operations.IUndoRedoOperationListener;
import lorlara.tresos.lib2.util.OperationStatus;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Null or no values remove the attribute. Otherwise the attribute gets the values, keeping the kind
 * and properties of the one it replaces; a new attribute is an array if it gets several values.
 */
public class SetAttributeOperation extends AbstractNodeOperation {

    private final String m_name;
    private final String[] m_values;
    private IAttribute m_oldAttribute;
    private IAttribute m_newAttribute;

    public SetAttributeOperation(INode node, String name, String[] values, IUndoRedoOperationListener listener) {
        super(node, null, listener);
        m_name = name;
        m_values = values;
    }

    @Override
    public void doExecute(IProgressMonitor monitor, OperationStatus status) {
        m_oldAttribute = getNode().getAttribute(m_name);
        if (m_values == null || m_values.length == 0) {
            m_newAttribute = null;
        } else if (m_oldAttribute != null) {
            m_newAttribute = ((Attribute)m_oldAttribute).withValues(m_values);
        } else {
            m_newAttribute = new Attribute(m_name, m_values, false, m_values.length > 1);
        }
        doRedo(monitor, status);
    }

    @Override
    public void doUndo(IProgressMonitor monitor, OperationStatus status) {
        ((AbstractNode)getNode()).setAttribute(m_name, m_oldAttribute);
    }

    @Override
    public void doRedo(IProgressMonitor monitor, OperationStatus status) {
        ((AbstractNode)getNode()).setAttribute(m_name, m_newAttribute);
    }

    @Override
    public TransactionLog.TYPE getChangeType() {
        return TransactionLog.TYPE.SET_ATTRIBUTE;
    }
}
