/*
 * Rejects a node's subtree through AbstractSubtreeOperation, using RejectNodeOperation as the
 * per-node operation. The label is the localized subtree-reject text, shared with the bulk
 * variant.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

public class RejectSubtreeOperation extends AbstractSubtreeOperation
{
    public RejectSubtreeOperation(DiffViewerNode node, DiffController controller)
    {
        super(node, controller);
    }

    @Override
    public String getText()
    {
        return DatamodelDifferNLS.ACTION_REJECT_SUBTREE();
    }

    /**
     * Each node yields a RejectNodeOperation, which rejects all diff kinds of that node.
     */
    @Override
	protected RejectNodeOperation getDiffOperation(DiffViewerNode node)
    {
        return new RejectNodeOperation(node, getController());
    }
}
