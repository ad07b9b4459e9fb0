package lorlara.tresos.datamodeldiffer.internal.comparer.merge;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.operations.AbstractNodeOperation;
import lorlara.tresos.datamodel2.data.operations.TransactionLog;
import lorlara.tresos.lib2.job.operations.IUndoRedoOperationListener;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Composite operation for any type of operation.<br/>
 * Convenience: Merger Classes can add operations here, and merge them together
 * as one <code>CompositeOperation</code>. <code>Composite</code> operations
 * encapsulate other operations. They provide a comfortable, consistent, way to
 * undo several Operations.
 */
public class CompositeOperation extends AbstractNodeOperation {

    /**
     * contains the operations.
     */
    protected Vector<AbstractNodeOperation> m_operations = new Vector<AbstractNodeOperation>();

    /**
     * Constructor for {@code CompositeOperation} instances. This method just
     * calls {@code super(node, label, listener)}.
     * 
     * @param node
     *            The (parent) node on which the composite operation will be
     *            executed.
     * @param label
     *            The label for the composite node.
     * @param listener
     *            The undo/redo operation listener from the base
     *            {@link AbstractNodeOperation}.
     */
    public CompositeOperation(INode node, String label,
            IUndoRedoOperationListener listener) {
        super(node, label, listener);
    }

    /**
     * Add an operation.
     * 
     * @param operation
     *            The operation to be added.
     */
    public void addNodeOperation(AbstractNodeOperation operation) {
        m_operations.add(operation);
    }

    /**
     * Get all operations contained in this composite operation.
     * 
     * @return The array of operations
     */
    public AbstractNodeOperation[] getNodeOperations() {
        return m_operations.toArray(new AbstractNodeOperation[0]);
    }

    @Override
    public void doExecute(IProgressMonitor monitor, OperationStatus status) {
        // Collects only the children that actually ran, so that undo and redo touch nothing that
        // was skipped.
        Vector<AbstractNodeOperation> newOperations = new Vector<AbstractNodeOperation>();
        for (AbstractNodeOperation operation : m_operations) {
            if (isCanceled()) {
                break;
            }
            // The executor must be set before canExecute, since the child runs under the
            // composite's executor.
            operation.setExecutor(getExecutor());
            if (!operation.canExecute()) {
                // A child that cannot execute is skipped silently and left out of the later undo
                // and redo.
                continue;
            }
            operation.setExecutionMode();
            operation.doExecute(monitor, status);
            // add only if successful.
            if (!status.isOk()) {
                // stop all
                setFailure();
                // On failure, the children that already ran stay applied, and m_operations keeps
                // only them, so that an undo does not start at a child that never took effect.
                m_operations = newOperations;
                return;
            }
            // The revision is advanced after every successful child, not once for the whole
            // composite.
            getExecutor().updateRevision();
            newOperations.add(operation);
        }
        // After a cancel, only the children that ran before the cancel are kept.
        m_operations = newOperations;
    }

    @Override
    public void doUndo(IProgressMonitor monitor, OperationStatus status) {
        // Children are undone in the reverse order of their execution. The first child that is
        // cancelled, cannot be undone or fails stops the loop and leaves the earlier undos in
        // place.
        for (int i = m_operations.size() - 1; i >= 0; i--) {
            AbstractNodeOperation operation = m_operations.get(i);
            if (isCanceled()) {
                setFailure();
                return;
            }
            if (!operation.canUndo()) {
                setFailure();
                return;
            }
            operation.setUndoMode();
            operation.doUndo(monitor, status);
            if (!status.isOk()) {
                setFailure();
                return;
            }
            getExecutor().updateRevision();
        }
    }

    @Override
    public void doRedo(IProgressMonitor monitor, OperationStatus status) {
        // Redo stops on the first problem, like undo, and earlier redone children stay applied.
        for (AbstractNodeOperation operation : m_operations) {
            if (isCanceled()) {
                setFailure();
                return;
            }
            if (!operation.canRedo()) {
                setFailure();
                return;
            }
            operation.setRedoMode();
            operation.doRedo(monitor, status);
            if (!status.isOk()) {
                setFailure();
                return;
            }
            getExecutor().updateRevision();
        }
    }

    @Override
    public Collection<TransactionLog> getTransactionLogs() {
        // The composite has no log of its own. Its logs are the concatenation of its children's
        // logs.
        Collection<TransactionLog> result = new ArrayList<TransactionLog>();
        for (AbstractNodeOperation childOp : m_operations) {
            result.addAll(childOp.getTransactionLogs());
        }
        return result;
    }

    /**
     * We do not have an TransactionLog Change Type for this operation.
     * 
     * @return null
     */
    public final TransactionLog.TYPE getChangeType() {
        // Callers must handle null, because the change is described only by the children's
        // transaction logs.
        return null;
    }
}
