/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): inserts a node as a child.
 */
package lorlara.tresos.datamodel2.data.operations;

import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.job.operations.IUndoRedoOperationListener;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Inserts a detached node under the given name at the given index. With checkName, a map list
 * that already holds a child of that name refuses it.
 */
public class InsertChildOperation extends AbstractNodeOperation {

    private final AbstractNode m_parent;
    private final AbstractNode m_child;
    private final String m_name;
    private final int m_index;
    private final boolean m_checkName;
    private String m_oldName;

    public InsertChildOperation(INode parent, IDataNode child, String name, String label, int index,
                                boolean checkName, IUndoRedoOperationListener listener) {
        super(parent, label, listener);
        m_parent = (AbstractNode)parent;
        m_child = (AbstractNode)child;
        m_name = name;
        m_index = index;
        m_checkName = checkName;
    }

    @Override
    public void doExecute(IProgressMonitor monitor, OperationStatus status) {
        if (m_checkName && MapAdapter.get(m_parent) != null
                && MapAdapter.getChild(m_parent, m_name, 0, status) != null) {
            status.addStatus(OperationStatus.error(m_parent + " already has a child named " + m_name));
            return;
        }
        m_oldName = m_child.getName();
        doRedo(monitor, status);
    }

    @Override
    public void doUndo(IProgressMonitor monitor, OperationStatus status) {
        try {
            m_parent.removeChild(m_child);
            m_child.setName(m_oldName);
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
        }
    }

    @Override
    public void doRedo(IProgressMonitor monitor, OperationStatus status) {
        try {
            m_child.setName(m_name);
            m_parent.insertChild(m_child, m_index);
        } catch (InvalidOperationException ex) {
            m_child.setName(m_oldName);
            status.addStatus(ex.getStatus());
        }
    }

    @Override
    public TransactionLog.TYPE getChangeType() {
        return TransactionLog.TYPE.INSERT;
    }
}
