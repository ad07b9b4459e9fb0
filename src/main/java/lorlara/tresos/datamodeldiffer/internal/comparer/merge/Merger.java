package lorlara.tresos.datamodeldiffer.internal.comparer.merge;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.operations.AbstractNodeOperation;
import lorlara.tresos.datamodel2.data.operations.NodeOperationExecutor;
import lorlara.tresos.datamodeldiffer.DiffModel;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AbstractDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.NodeDiffContainer;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Takes all contained {@link NodeDiffContainer}s and tries to merge them into
 * the destination model.
 * 
 */
public class Merger {

    private static final Logger s_logger = Logger.getLogger(Merger.class);

    private CompositeOperation m_composite = null;

    /**
     * merge all applied container items into the destination model. A
     * composite operation of a previous merge is undone first.
     * 
     * @param diffModel
     *            is the diff model which contains all aggregated diffs for
     *            merge
     * @param monitor
     *            is the progress monitor to see the progress of the operation
     * @param status
     *            is the OperationStatus for the operation to collect errors
     *            occurred while the operation is running
     */
    public void merge(DiffModel diffModel, IProgressMonitor monitor,
            OperationStatus status) {
        // The previous merge is undone first so that repeated merges do not stack on top of each
        // other in the model.
        if (m_composite != null) {
            m_composite.setUndoMode();
            m_composite.doUndo(monitor, status);
        }

        INode node = diffModel.getOrigRoot();
        INode parent = node.getParent();

        DataModel model = node.getDataModel();
        m_composite = new CompositeOperation(model.getRootNode(),
                DatamodelDifferNLS.PROGRESS_MERGING(), null);

        // With a parent, recursion starts at the parent but is restricted to the original root, so
        // siblings of the root are never visited.
        if (parent != null) {
            recurse(m_composite, diffModel, parent, node, status);
        } else {
            recurse(m_composite, diffModel, node, null, status);
        }

        // All operations collected during recursion are executed together here as one composite.
        // It runs under a status of its own, so that an error added above does not stop it after
        // its first child; its failures are copied into the caller's status.
        OperationStatus executeStatus = OperationStatus.getOkStatus();
        NodeOperationExecutor.getExecutor(model).execute(m_composite, executeStatus);
        status.addSubStati(executeStatus);
    }

    private void recurse(CompositeOperation composite, DiffModel model,
            INode parentNode, INode rootNode, OperationStatus status) {

        // The index tracks the child position the operations are applied at.
        // It is only advanced for containers that neither remove a node, nor
        // fail, nor skip adding a node.

        int index = 0;

        List<INode> childNodes;
        List<NodeDiffContainer> containers;
        List<NodeDiffContainer> attrContainers;

        try {
            if (rootNode != null) {
                childNodes = new ArrayList<INode>();
                childNodes.add(rootNode);
                containers = new ArrayList<NodeDiffContainer>();
                attrContainers = new ArrayList<NodeDiffContainer>();
                containers.addAll(model.getDiffContainers(parentNode, rootNode));
                // Operations for the root are positioned relative to its actual place among the
                // parent's children.
                index = parentNode.getChildIndex(rootNode, 65536);
                attrContainers.addAll(model.getAttrDiffContainers(parentNode,
                        rootNode));
            } else {
                childNodes = new ArrayList<INode>(parentNode
                        .getChilds(65536));
                containers = model.getDiffContainers(parentNode);
                attrContainers = model.getAttrDiffContainers(parentNode);
            }
        } catch (InvalidOperationException ex) {
            // A failure while reading children or containers aborts only this subtree. The error
            // is added to the overall status.
            status.addStatus(ex.getStatus());
            return;
        }

        // add operations for all diff containers in this node
        for (NodeDiffContainer container : containers) {

            // The index tracks the target child slot. A container advances it only when its node
            // still occupies a slot after the merge.
            boolean incrementIndex = true;

            for (AbstractDiff diff : container.getDiffs()) {

                // Each diff gets its own status, so one failure does not suppress the other diffs.
                // Failures are copied into the caller's status below.
                OperationStatus opStatus = OperationStatus.getOkStatus();
                if (diff.isApplied()) {

                    AbstractNodeOperation operation = diff.convert(index, opStatus);

                    // A null operation with an ok status adds nothing, but the index still
                    // advances.
                    if (operation != null) {
                        if (opStatus.isOk()) {
                            if (s_logger.isDebugEnabled()) {
                                s_logger.debug("Adding " + operation.toString());
                            }
                            composite.addNodeOperation(operation);
                        }
                    }
                    boolean isRemovingNode = diff.isRemovingNode();
                    if (isRemovingNode || !opStatus.isOk()) {
                        incrementIndex = false;
                    }
                    if (isRemovingNode && opStatus.isOk()) {
                        // after removing node, we do not have to process
                        // it in the next iteration
                        childNodes.remove(diff.getNode());
                    }
                    // An added node is visited only when it was created directly under this
                    // parent.
                    if (diff.isAddingNode() && opStatus.isOk()
                            && (diff.getNode().getParent() == parentNode)) {
                        childNodes.add(diff.getNode());
                    }
                } else if (diff.isAddingNode()) {
                    // does not change array sizes
                    incrementIndex = false;
                }

                if (!opStatus.isOk()) {
                    status.addSubStati(opStatus);
                }
            }
            if (incrementIndex) {
                index++;
            }
        }

        // add operations for all attr containers in this node
        index = 0;
        for (NodeDiffContainer container : attrContainers) {

            for (AbstractDiff diff : container.getDiffs()) {

                OperationStatus opStatus = OperationStatus.getOkStatus();
                if (diff.isApplied()) {

                    AbstractNodeOperation operation = diff.convert(index, opStatus);

                    if (operation != null) {
                        if (opStatus.isOk()) {
                            if (s_logger.isDebugEnabled()) {
                                s_logger.debug("Adding " + operation.toString());
                            }
                            composite.addNodeOperation(operation);
                        }
                    }
                }

                if (!opStatus.isOk()) {
                    status.addSubStati(opStatus);
                }
            }
            index++;
        }

        // recursion
        for (INode node : childNodes) {
            // Children are processed depth-first in list order, including nodes appended by
            // successful additions.
            recurse(m_composite, model, node, null, status);
        }
    }

}
