/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): a change of a model that can be
 * undone and redone.
 */
package lorlara.tresos.datamodel2.data.operations;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.job.operations.IUndoRedoOperationListener;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An operation runs under a NodeOperationExecutor. It is executed once, then undone and redone in
 * turn; the set*Mode methods record which of these comes next, and a failure ends the cycle.
 */
public abstract class AbstractNodeOperation {

    private enum State {
        NEW,
        DONE,
        UNDONE
    }

    private final INode m_node;
    private final String m_label;
    private NodeOperationExecutor m_executor;
    private State m_state = State.NEW;
    private boolean m_failed = false;

    protected AbstractNodeOperation(INode node, String label, IUndoRedoOperationListener listener) {
        m_node = node;
        m_label = label;
    }

    public INode getNode() {
        return m_node;
    }

    public abstract void doExecute(IProgressMonitor monitor, OperationStatus status);

    public abstract void doUndo(IProgressMonitor monitor, OperationStatus status);

    public abstract void doRedo(IProgressMonitor monitor, OperationStatus status);

    /**
     * @return the kind of change, for the transaction log
     */
    public abstract TransactionLog.TYPE getChangeType();

    public Collection<TransactionLog> getTransactionLogs() {
        return Collections.singletonList(new TransactionLog(getChangeType(), m_node));
    }

    public NodeOperationExecutor getExecutor() {
        return m_executor;
    }

    public void setExecutor(NodeOperationExecutor executor) {
        m_executor = executor;
    }

    public boolean canExecute() {
        return m_executor != null && m_state == State.NEW && !m_failed;
    }

    public boolean canUndo() {
        return m_state == State.DONE && !m_failed;
    }

    public boolean canRedo() {
        return m_state == State.UNDONE && !m_failed;
    }

    public void setExecutionMode() {
        m_state = State.DONE;
    }

    public void setUndoMode() {
        m_state = State.UNDONE;
    }

    public void setRedoMode() {
        m_state = State.DONE;
    }

    public void setFailure() {
        m_failed = true;
    }

    /**
     * Nothing cancels the stand-in's operations once they run.
     */
    public boolean isCanceled() {
        return false;
    }

    @Override
    public String toString() {
        return (m_label != null ? m_label : getClass().getSimpleName()) + "(" + m_node + ")";
    }
}
