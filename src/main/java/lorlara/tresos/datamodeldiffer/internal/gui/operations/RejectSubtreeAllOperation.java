/*
 * A bulk operation over several selected nodes whose per-node factory yields a
 * RejectSubtreeOperation, so each node's subtree is rejected through this operation's controller.
 * Its label is the same localized text as the single-subtree reject action.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

import java.util.List;

/**
 * A diff operation for rejecting the whole subtrees of several nodes
 */
public class RejectSubtreeAllOperation extends AbstractBulkOperation
{
    public RejectSubtreeAllOperation(List<DiffViewerNode> nodes, DiffController controller)
    {
        super(nodes, controller);
    }

    @Override
    public String getText()
    {
        return DatamodelDifferNLS.ACTION_REJECT_SUBTREE();
    }

    /**
     * A fresh subtree operation is built on each call, and it in turn produces RejectNodeOperation
     * instances for the nodes it handles.
     */
    @Override
	protected RejectSubtreeOperation getDiffOperation(DiffViewerNode node)
    {
        return new RejectSubtreeOperation(node, getController());
    }
}
