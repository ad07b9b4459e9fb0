/*
 * Applies a node-removal diff: redo applies REMOVE to the node, then removes it from the viewer.
 * Undo first reinserts the node under its parent at its insert index and then reverts the diff,
 * reversing redo's steps in opposite order.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

/**
 * performs applying a remove diff to the parent architecture
 * 
 *
 */
public class ApplyRemoveOperation extends AbstractDiffOperation implements IApplyOperation {

    /**
     * the index position in the gui
     */
    protected int m_guiIndex;
    
    public ApplyRemoveOperation(final DiffViewerNode obj, final DiffController aController) {
        super(obj, aController);
    }
    
    /** {@inheritDoc} */
    @Override
    public void redo() {
        getDiffViewerNode().apply(DiffType.REMOVE);
        getViewer().remove(getDiffViewerNode());
        super.redo();
    }

    /** {@inheritDoc} */
    @Override
    public void undo() {
        // The insert position is asked from the node at undo time, not saved during redo.
        getViewer().insert(getDiffViewerNode().getParent(), 
                getDiffViewerNode(), 
                getDiffViewerNode().getInsertIndex());
        getDiffViewerNode().revert(DiffType.REMOVE);
        super.undo();
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_APPLY_REMOVE();
    }
    
}
