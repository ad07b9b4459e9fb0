/*
 * Rejects an attribute-removal diff: redo marks the node's ATTR_REMOVE diff rejected and undo
 * reverts it. Neither step changes the viewer, so the node keeps its row, unlike in
 * ApplyAttributeRemoveOperation.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

/**
 * rejects an attribute removal
 * because it is not supposed to be applied
 * 
 *
 */
public class RejectAttributeRemoveOperation extends AbstractDiffOperation {
    
    public RejectAttributeRemoveOperation(final DiffViewerNode obj, final DiffController aController) {
        super(obj, aController);
    }
    
    /** {@inheritDoc} */
    @Override
    public void redo() {
        getDiffViewerNode().reject(DiffType.ATTR_REMOVE);
        super.redo();
    }

    /** {@inheritDoc} */
    @Override
    public void undo() {
        // Undo reverts the same ATTR_REMOVE type that redo rejected, and each of them acts before
        // the base-class call.
        getDiffViewerNode().revert(DiffType.ATTR_REMOVE);
        super.undo();
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_REJECT_ATTR_REMOVE();
    }
    
}
