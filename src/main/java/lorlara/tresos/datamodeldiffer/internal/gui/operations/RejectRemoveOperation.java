/*
 * Rejects, and on undo restores, the REMOVE diff of a single node as an undoable step. Both
 * directions change the diff state before calling the base implementation, then repaint the node's
 * visible children.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

public class RejectRemoveOperation extends AbstractDiffOperation
{   
    public RejectRemoveOperation(DiffViewerNode node, DiffController controller)
    {
        super(node, controller);
    }
    
    @Override
    public void redo()
    {
        // The diff is marked rejected before super.redo(), so the base redo already sees the new
        // state.
        getDiffViewerNode().reject(DiffType.REMOVE);
        super.redo();
        // the children are coloured after the removal of their parent
        getViewer().update(getDiffViewerNode().getVisibleChildren(false, true).toArray(), null);
    }
    
    @Override
    public void undo()
    {
        getDiffViewerNode().revert(DiffType.REMOVE);
        super.undo();
        // Children take their background from an unprocessed ADD or REMOVE on an ancestor, so
        // reverting the parent's removal changes their colour too. A null property array tells the
        // JFace viewer that every aspect of those elements needs updating.
        getViewer().update(getDiffViewerNode().getVisibleChildren(false, true).toArray(), null);
    }
    
    @Override
    public String getText()
    {
        return DatamodelDifferNLS.ACTION_REJECT_REMOVE();
    }
}
