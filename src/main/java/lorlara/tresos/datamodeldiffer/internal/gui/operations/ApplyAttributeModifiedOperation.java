/*
 * Applies a modified attribute value diff of one viewer node as an undoable step: redo applies its
 * ATTR_MODIFIED diff and undo reverts it. The node keeps its place in the viewer, since no row is
 * removed or inserted.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

/**
 * performs applying of a attribute value modified diff
 * 
 *
 */
public class ApplyAttributeModifiedOperation extends AbstractDiffOperation implements IApplyOperation {

    public ApplyAttributeModifiedOperation(final DiffViewerNode obj, final DiffController aController) {
        super(obj, aController);
    }
    
    /** {@inheritDoc} */
    @Override
    public void redo() {
        // The node's diff is applied before the base-class redo runs, and undo mirrors this by
        // reverting before the base-class undo.
        getDiffViewerNode().apply(DiffType.ATTR_MODIFIED);
        super.redo();
    }

    /** {@inheritDoc} */
    @Override
    public void undo() {
        getDiffViewerNode().revert(DiffType.ATTR_MODIFIED);
        super.undo();
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.APPLY_CHANGES();
    }
    
}
