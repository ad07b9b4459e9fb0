/*
 * Rejects an add diff: redo takes the added node out of the viewer and marks its ADD diff
 * rejected. Undo reinserts the node under its parent at its insert index and reverts ADD. The
 * class does not implement IApplyOperation, which is what sets it apart from the apply operations.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

/**
 * removes an node from the list because it is not supposed to be applied
 * 
 *
 */
public class RejectAddOperation extends AbstractDiffOperation {

    
    public RejectAddOperation(final DiffViewerNode cont, final DiffController aController) {
        super(cont, aController);
    }

    /** {@inheritDoc} */
    @Override
    public void redo() {
        getViewer().remove(getDiffViewerNode());
        getDiffViewerNode().reject(DiffType.ADD);
        super.redo();
    }

    /** {@inheritDoc} */
    @Override
    public void undo() {
        // Reinsertion happens before the revert, the reverse of redo's remove-then-reject order.
        getViewer().insert(getDiffViewerNode().getParent(), 
                getDiffViewerNode(), 
                getDiffViewerNode().getInsertIndex());
        getDiffViewerNode().revert(DiffType.ADD);
        super.undo();
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_REJECT_ADD();
    }
}
