/*
 * Applies every diff under several container nodes as one bulk step. The bulk base class holds the
 * list of containers, and for a container this class supplies an ApplySubtreeOperation bound to
 * the shared controller.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

import java.util.List;

/**
 * Performs applying of all diffs that apply to any of the diffed subtrees
 * 
 *
 */
public class ApplySubtreeAllOperation extends AbstractBulkOperation implements IApplyOperation {

    
    public ApplySubtreeAllOperation(final List<DiffViewerNode> containers, final DiffController aController) {
        super(containers, aController);
    }

    /** {@inheritDoc} */
    @Override
    protected ApplySubtreeOperation getDiffOperation(final DiffViewerNode container) {
        // Each container gets its own subtree operation, which in turn builds ApplyNodeOperation
        // instances for nodes.
        return new ApplySubtreeOperation(container, this.getController());
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_APPLY_SUBTREE();
    }
    
    
}
