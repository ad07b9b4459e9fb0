/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): removes a node from its parent.
 */
package lorlara.tresos.datamodel2.data.operations;

import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.job.operations.IUndoRedoOperationListener;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Removes the node with its subtree; undo puts it back at its old index.
 */
public class DeleteOperation extends AbstractNodeOperation {

    private AbstractNode m_parent;
    private int m_index;

    public DeleteOperation(INode node, IUndoRedoOperationListener listener) {
        super(node, null, listener);
    }

    @Override
    public void doExecute(IProgressMonitor monitor, OperationStatus status) {
        m_parent = (AbstractNode)getNode().getParent();
        if (m_parent == null) {
            status.addStatus(OperationStatus.error("Cannot delete " + getNode() + ": it has no parent"));
            return;
        }
        doRedo(monitor, status);
    }

    @Override
    public void doUndo(IProgressMonitor monitor, OperationStatus status) {
        try {
            m_parent.insertChild((AbstractNode)getNode(), m_index);
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
        }
    }

    @Override
    public void doRedo(IProgressMonitor monitor, OperationStatus status) {
        try {
            m_index = m_parent.removeChild(getNode());
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
        }
    }

    @Override
    public TransactionLog.TYPE getChangeType() {
        return TransactionLog.TYPE.DELETE;
    }
}
