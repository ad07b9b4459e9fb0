package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.datamodeldiffer.internal.utility.DifferUtility;

/**
 * Performs applying of a move diff
 * 
 *
 */
public class ApplyMoveOperation extends AbstractDiffOperation implements IApplyOperation {

    /**
     * viewer object where the moved node came from (source)
     */
    private DiffViewerNode m_fromObj;
    /**
     * viewer object where the moved node should be moved to (target)
     */
    private DiffViewerNode m_toObj;
    
    public ApplyMoveOperation(final DiffViewerNode obj, final DiffController aController) {
        super(obj, aController);
    }
    
    /**
     * special handling for move involves two diffs
     */
    @Override
    public int getProcessedDiffs() {
        // One diff each for the tail node and the head node.
        return 2;
    }
    
    /** {@inheritDoc} */
    @Override
    public void redo() {
        // Unlike the single-node operations, super.redo() runs before this class's own steps.
        super.redo();
        /**
         * if this operation was called from the HEAD-node, getDiffViewerNode() is the target
         */
        m_toObj = getDiffViewerNode().getDiff(DiffType.MOVE_HEAD) != null ?
                getDiffViewerNode():
                    DifferUtility.findMovePartner(getDiffViewerNode());
        // The node holding MOVE_TAIL is the source and the one holding MOVE_HEAD is the target;
        // whichever end this runs on, the other end comes from findMovePartner. undo relies on
        // these fields, so it needs a prior redo.
        m_fromObj = getDiffViewerNode().getDiff(DiffType.MOVE_TAIL) != null ?
                getDiffViewerNode():
                    DifferUtility.findMovePartner(getDiffViewerNode());
        // Only the source leaves the viewer; the target stays. The tail is applied before the
        // head.
        getViewer().remove(m_fromObj);
        m_fromObj.apply(DiffType.MOVE_TAIL);
        m_toObj.apply(DiffType.MOVE_HEAD);
    }

    /** {@inheritDoc} */
    @Override
    public void undo() {
        super.undo();
        // The arrow renderer is reset before the diffs are reverted and the source is reinserted
        // at its insert index.
        getController().getMoveArrowRenderer().reset();
        m_fromObj.revert(DiffType.MOVE_TAIL);
        m_toObj.revert(DiffType.MOVE_HEAD);
        getViewer().insert(m_fromObj.getParent(), 
                m_fromObj,
                m_fromObj.getInsertIndex());
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_APPLY_MOVE();
    }
    
}
