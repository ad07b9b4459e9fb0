/*
 * Rejects a modified attribute value: redo marks the node's ATTR_MODIFIED diff rejected and undo
 * reverts it. The node keeps its row because nothing is removed from or inserted into the viewer.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

/**
 * rejects an attribute value modified diff because it is not supposed to be applied
 * 
 *
 */
public class RejectAttributeModifiedOperation extends AbstractDiffOperation {
    
    
    public RejectAttributeModifiedOperation(final DiffViewerNode obj, final DiffController aController) {
        super(obj, aController);
    }
    
    /** {@inheritDoc} */
    @Override
    public void redo() {
        getDiffViewerNode().reject(DiffType.ATTR_MODIFIED);
        super.redo();
    }

    /** {@inheritDoc} */
    @Override
    public void undo() {
        // Undo is the same revert of ATTR_MODIFIED that ApplyAttributeModifiedOperation uses,
        // whether the diff was applied or rejected.
        getDiffViewerNode().revert(DiffType.ATTR_MODIFIED);
        super.undo();
    }
    
    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_REJECT_VALUE();
    }
    
}
