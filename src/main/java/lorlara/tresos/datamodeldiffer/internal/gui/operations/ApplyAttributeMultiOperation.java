/*
 * Applies a multi-attribute container's ATTR_MULTI diff and, when the container is left with no
 * visible children, drops it from the viewer. m_removed records that drop so undo can reinsert the
 * node at its insert index before reverting. getProcessedDiffs returns 0 when the multi diff's sub
 * type is ATTR_UNMODIFIED and 1 otherwise, and it needs the node to carry an AttributeMultiDiff
 * under ATTR_MULTI.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeMultiDiff;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

/**
 * performs the applying of attribute removals
 * 
 *
 */
public class ApplyAttributeMultiOperation extends AbstractDiffOperation implements IApplyOperation {

    /**
     * flag for intermediate node removal
     */
    private boolean m_removed = false;
    
    public ApplyAttributeMultiOperation(final DiffViewerNode obj, final DiffController aController) {
        super(obj, aController);
    }
    
    /** {@inheritDoc} */
    @Override
    public void redo() {
        getDiffViewerNode().apply(DiffType.ATTR_MULTI);
        
        // Checked after the apply, so the count is of children still visible once the diff is
        // applied. With zero, the selection is cleared and the container is taken out of the tree.
        if(getDiffViewerNode().getVisibleChildren().size() < 1) {
            getViewer().setSelection(null);
            getViewer().remove(getDiffViewerNode());
            m_removed = true;
        }
        
        super.redo();
    }

    /** {@inheritDoc} */
    @Override
    public void undo() {
        // Reinserts only if this operation removed the node and the viewer has no item for it, so
        // a node already back in the tree is not inserted twice. m_removed is then cleared in
        // every case before the revert.
        if(m_removed && getViewer().testFindItem(getDiffViewerNode()) == null) {
            getViewer().insert(getDiffViewerNode().getParent(), 
                    getDiffViewerNode(),
                    getDiffViewerNode().getInsertIndex());
        }
        m_removed = false;
        getDiffViewerNode().revert(DiffType.ATTR_MULTI);
        super.undo();
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_APPLY_ATTR_REMOVE();
    }
    
    /** {@inheritDoc} */
    @Override
    public int getProcessedDiffs() {
        // only count node that contains actual diffs
        if ( ((AttributeMultiDiff) getDiffViewerNode().getDiff(DiffType.ATTR_MULTI)).getSubType() == DiffType.ATTR_UNMODIFIED ) {
            // A multi diff of sub type ATTR_UNMODIFIED holds no real change, so it adds nothing to
            // the processed count.
            return 0;
        } else {
            return 1;
        }
    }

}
