/*
 * Applies diffs within the subtree of one viewer node, treating that node as a container. The
 * subtree base class gets node operations from getDiffOperation, here ApplyNodeOperation, which
 * applies all diffs of the node it is given.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

/**
 * Performs applying a diff where the node in the viewer is considered as container
 * 
 *
 */
public class ApplySubtreeOperation extends AbstractSubtreeOperation implements IApplyOperation {

    public ApplySubtreeOperation(final DiffViewerNode obj, final DiffController aController) {
        super(obj, aController);
    }
    
    /** {@inheritDoc} */
    @Override
    protected ApplyNodeOperation getDiffOperation(final DiffViewerNode aObj) {
        // Built with this operation's controller, so nested operations share one controller.
        return new ApplyNodeOperation(aObj, getController());
    }

    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_APPLY_SUBTREE();
    }
    
}
