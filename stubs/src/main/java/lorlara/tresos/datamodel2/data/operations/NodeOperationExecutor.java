/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): runs operations on one model.
 */
package lorlara.tresos.datamodel2.data.operations;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * One executor a model. Its revision counts the changes made to the model.
 */
public class NodeOperationExecutor {

    private static final Map<DataModel, NodeOperationExecutor> s_executors =
        new WeakHashMap<DataModel, NodeOperationExecutor>();

    private long m_revision = 0;

    private NodeOperationExecutor() {
    }

    public static synchronized NodeOperationExecutor getExecutor(DataModel model) {
        NodeOperationExecutor executor = s_executors.get(model);
        if (executor == null) {
            executor = new NodeOperationExecutor();
            s_executors.put(model, executor);
        }
        return executor;
    }

    /**
     * Executes the operation; a failure is added to the status and marks the operation failed.
     */
    public void execute(AbstractNodeOperation operation, OperationStatus status) {
        operation.setExecutor(this);
        if (!operation.canExecute()) {
            status.addStatus(OperationStatus.error("Operation cannot be executed: " + operation));
            return;
        }
        operation.setExecutionMode();
        operation.doExecute(new NullProgressMonitor(), status);
        if (status.isOk()) {
            updateRevision();
        } else {
            operation.setFailure();
        }
    }

    public void updateRevision() {
        m_revision++;
    }
}
