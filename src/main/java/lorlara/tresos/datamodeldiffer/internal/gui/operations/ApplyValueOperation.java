/*
 * Applies a value diff of one viewer node as an undoable step: redo applies VALUE and undo reverts
 * it, each before delegating to the base class. The node stays in the viewer because only its
 * value changes.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

/**
 * performs the applying of a value diff
 * 
 *
 */
public class ApplyValueOperation extends AbstractDiffOperation implements IApplyOperation {

    public ApplyValueOperation(final DiffViewerNode obj, final DiffController aController) {
        super(obj, aController);
    }
    
    /** {@inheritDoc} */
    @Override
    public void redo() {
        getDiffViewerNode().apply(DiffType.VALUE);
        super.redo();
    }

    /** {@inheritDoc} */
    @Override
    public void undo() {
        // Redo applies the VALUE diff type and undo reverts that same type, which keeps the two
        // steps symmetric.
        getDiffViewerNode().revert(DiffType.VALUE);
        super.undo();
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_APPLY_VALUE();
    }
    
}
