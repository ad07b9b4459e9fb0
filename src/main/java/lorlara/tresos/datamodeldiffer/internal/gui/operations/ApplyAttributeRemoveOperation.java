/*
 * Applies an attribute-removal diff: redo clears the selection, takes the node out of the viewer
 * and applies ATTR_REMOVE. Undo reinserts the node under its parent at its insert index, reverts
 * the diff and scrolls the node into view.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

/**
 * performs the removal of a attribute value to the parent architecture.
 * 
 *
 */
public class ApplyAttributeRemoveOperation extends AbstractDiffOperation implements IApplyOperation {

    public ApplyAttributeRemoveOperation(final DiffViewerNode obj, final DiffController aController) {
        super(obj, aController);
    }
    
    /** {@inheritDoc} */
    @Override
    public void redo() {
        // The selection is cleared before the row is removed, the same order the other operations
        // in this package use when they drop an attribute row.
        getViewer().setSelection(null);
        getViewer().remove(getDiffViewerNode());
        getDiffViewerNode().apply(DiffType.ATTR_REMOVE);
        super.redo();
    }

    /** {@inheritDoc} */
    @Override
    public void undo() {
        getViewer().insert(getDiffViewerNode().getParent(), 
                getDiffViewerNode(),
                getDiffViewerNode().getInsertIndex());
        getDiffViewerNode().revert(DiffType.ATTR_REMOVE);
        // Reveal comes after the insert, because the node has to be back in the tree before the
        // viewer can scroll to it.
        getViewer().reveal(getDiffViewerNode());
        super.undo();
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_APPLY_ATTR_REMOVE();
    }
    
}
