/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): sets the value of a node.
 */
package lorlara.tresos.datamodel2.data.operations;

import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.lib2.job.operations.IUndoRedoOperationListener;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import org.eclipse.core.runtime.IProgressMonitor;

public class SetValueOperation extends AbstractNodeOperation {

    private final String m_value;
    private String m_oldValue;

    public SetValueOperation(IValueNode node, String value, IUndoRedoOperationListener listener) {
        super(node, null, listener);
        m_value = value;
    }

    @Override
    public void doExecute(IProgressMonitor monitor, OperationStatus status) {
        try {
            m_oldValue = getNode().getValue();
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return;
        }
        doRedo(monitor, status);
    }

    @Override
    public void doUndo(IProgressMonitor monitor, OperationStatus status) {
        ((AbstractNode)getNode()).setValue(m_oldValue);
    }

    @Override
    public void doRedo(IProgressMonitor monitor, OperationStatus status) {
        ((AbstractNode)getNode()).setValue(m_value);
    }

    @Override
    public TransactionLog.TYPE getChangeType() {
        return TransactionLog.TYPE.SET_VALUE;
    }
}
