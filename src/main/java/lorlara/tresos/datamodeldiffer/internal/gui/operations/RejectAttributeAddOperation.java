/*
 * Rejects an added attribute: redo clears the selection, removes the node from the viewer and
 * rejects ATTR_ADD. Undo reverts ATTR_ADD, reinserts the node under its parent at its insert index
 * and reveals it.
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
public class RejectAttributeAddOperation extends AbstractDiffOperation {

    public RejectAttributeAddOperation(final DiffViewerNode obj, final DiffController aController) {
        super(obj, aController);
    }
    
    /** {@inheritDoc} */
    @Override
    public void redo() {
        getViewer().setSelection(null);
        getViewer().remove(getDiffViewerNode());
        getDiffViewerNode().reject(DiffType.ATTR_ADD);
        super.redo();
    }

    /** {@inheritDoc} */
    @Override
    public void undo() {
        // Unlike redo, undo reverts the diff before the node is inserted, so the node's diff state
        // is already restored when the viewer gets it back.
        getDiffViewerNode().revert(DiffType.ATTR_ADD);
        getViewer().insert(getDiffViewerNode().getParent(), 
                getDiffViewerNode(), 
                getDiffViewerNode().getInsertIndex());
        getViewer().reveal(getDiffViewerNode());        
        super.undo();
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_REJECT_ATTR_ADD();
    }
    
}
