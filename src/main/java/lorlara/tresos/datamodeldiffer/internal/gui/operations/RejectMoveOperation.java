package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.datamodeldiffer.internal.utility.DifferUtility;

/**
 * removes two diff from the list
 * because they are not supposed to be applied
 * 
 *
 */
public class RejectMoveOperation extends AbstractDiffOperation  {

    /**
     * viewer object which should contain the a version of the moved node
     * if the move is rejected
     */
    private DiffViewerNode m_fromObj;
    /**
     * viewer object which should contain the a version of the moved node after
     * the diff is applied
     */
    private DiffViewerNode m_toObj;
    
    
    public RejectMoveOperation(final DiffViewerNode obj, final DiffController aController) {
        super(obj, aController);
    }
    
    /**
     * special handling for move involves two diffs
     */
    @Override
    public int getProcessedDiffs() {
        return 2;
    }
    
    /** {@inheritDoc} */
    @Override
    public void redo() {
        super.redo();
        /**
         * if this operation was called from the HEAD-node, getDiffViewerNode() is the target
         */
        m_toObj = getDiffViewerNode().getDiff(DiffType.MOVE_HEAD) != null ?
                getDiffViewerNode():
                    DifferUtility.findMovePartner(getDiffViewerNode());
        // Roles are resolved as in ApplyMoveOperation: the MOVE_TAIL holder is the source and the
        // MOVE_HEAD holder is the target. undo relies on these fields, so it needs a prior redo.
        m_fromObj = getDiffViewerNode().getDiff(DiffType.MOVE_TAIL) != null ?
                getDiffViewerNode():
                    DifferUtility.findMovePartner(getDiffViewerNode());
        
        // The target's expanded state is read before the target is removed, so the source can take
        // it over once it receives the children.
        final boolean wasExpanded = getViewer().getExpandedState(m_toObj);
        
        m_toObj.reject(DiffType.MOVE_HEAD);
        m_fromObj.reject(DiffType.MOVE_TAIL);
        // Children return from target to source, and the target then leaves the viewer, the
        // opposite of apply, which removes the source.
        m_toObj.moveChildren(m_fromObj);
        getViewer().remove(m_toObj);
        
        // The expanded state is set only when it differs from the saved value.
        if(getViewer().getExpandedState(m_fromObj) != wasExpanded) {
            getViewer().setExpandedState(m_fromObj, wasExpanded);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void undo() {
        super.undo();
        
        // Undo mirrors redo. The source's expanded state is saved, the diffs are reverted, and the
        // children move back to the target.
        final boolean wasExpanded = getViewer().getExpandedState(m_fromObj);
        
        m_fromObj.revert(DiffType.MOVE_TAIL);
        m_toObj.revert(DiffType.MOVE_HEAD);
        m_fromObj.moveChildren(m_toObj);
        // The arrow renderer is reset before the target is reinserted at its insert index and
        // given the saved expanded state.
        getController().getMoveArrowRenderer().reset();
        getViewer().insert(m_toObj.getParent(), 
                m_toObj,
                m_toObj.getInsertIndex());
        if(getViewer().getExpandedState(m_toObj) != wasExpanded) {
            getViewer().setExpandedState(m_toObj, wasExpanded);
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_REJECT_MOVE();
    }
    
}
