/*
 * Rejects the diffs of several container nodes as one bulk step. The bulk base class holds the
 * list and gets a RejectNodeOperation for a container from getDiffOperation. Unlike
 * ApplySubtreeAllOperation, it builds node operations, not subtree operations.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

import java.util.List;

/**
 * 
 * Removes all items
 * from the list because they should
 * not be applied
 * 
 *
 */
public class RejectAllOperation extends AbstractBulkOperation {

    public RejectAllOperation(final List<DiffViewerNode> containers, final DiffController aController) {
        super(containers, aController);
    }
    
    /** {@inheritDoc} */
    @Override
    protected RejectNodeOperation getDiffOperation(final DiffViewerNode container) {
        return new RejectNodeOperation(container, this.getController());
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_REJECT_ALL();
    }
    
}
