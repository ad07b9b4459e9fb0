/*
 * Rejects a multi-attribute container's ATTR_MULTI diff and, if the container already has no
 * visible children, removes it from the viewer and sets m_removed so undo can reinsert it.
 * getProcessedDiffs counts 0 when the multi diff's sub type is ATTR_UNMODIFIED and 1 otherwise. It
 * needs the node to carry an AttributeMultiDiff under ATTR_MULTI.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeMultiDiff;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

/**
 * removes a node from the list
 * because it is not supposed to be applied
 * or removes the multi-container
 * if all subnodes are rejected
 * 
 *
 */
public class RejectAttributeMultiOperation extends AbstractDiffOperation {
    
    /**
     * flag for intermediate node removal
     */
    private boolean m_removed = false;
    
    public RejectAttributeMultiOperation(final DiffViewerNode obj, final DiffController aController) {
        super(obj, aController);
    }

     
    /** {@inheritDoc} */
    @Override
    public void redo() {
        
        // Children are counted before the reject, whereas the apply variant counts them after
        // applying. A container with zero visible children is deselected and removed.
        if(getDiffViewerNode().getVisibleChildren().size() < 1) {
            getViewer().setSelection(null);
            getViewer().remove(getDiffViewerNode());
            m_removed = true;
        }
        
        getDiffViewerNode().reject(DiffType.ATTR_MULTI);
        super.redo();
    }

    /** {@inheritDoc} */
    @Override
    public void undo() {
        // Reinserts only when this operation removed the node and the viewer has no item for it.
        // m_removed is cleared only in that case, and the diff is then reverted either way.
        if(m_removed && getViewer().testFindItem(getDiffViewerNode()) == null) {
            getViewer().insert(getDiffViewerNode().getParent(), 
                    getDiffViewerNode(),
                    getDiffViewerNode().getInsertIndex());
            m_removed = false;
        }
        getDiffViewerNode().revert(DiffType.ATTR_MULTI);
        super.undo();
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_REJECT_ATTR_REMOVE();
    }

    /** {@inheritDoc} */
    @Override
    public int getProcessedDiffs() {
        // only count node that contains actual diffs
        if ( ((AttributeMultiDiff) getDiffViewerNode().getDiff(DiffType.ATTR_MULTI)).getSubType() == DiffType.ATTR_UNMODIFIED ) {
            return 0;
        } else {
            return 1;
        }
    }

}
