/*
 * Rejects, and on undo restores, the VALUE diff of one node. In each direction the diff state is
 * changed before the base redo or undo runs.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

public class RejectValueOperation extends AbstractDiffOperation
{   
    public RejectValueOperation(DiffViewerNode node, DiffController controller)
    {
        super(node, controller);
    }
    
    @Override
    public void redo()
    {
        // Only the VALUE diff is touched; any other diffs on the same node keep their state.
        getDiffViewerNode().reject(DiffType.VALUE);
        super.redo();
    }
    
    @Override
    public void undo()
    {
        // Reverting happens before super.undo(), mirroring redo, so the base undo sees the
        // restored state.
        getDiffViewerNode().revert(DiffType.VALUE);
        super.undo();
    }
    
    @Override
    public String getText()
    {
        return DatamodelDifferNLS.ACTION_REJECT_VALUE();
    }
}
