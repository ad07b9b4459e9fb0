/*
 * Supplies the base node operation with the apply variant of each per-diff operation, one factory
 * method per diff kind. Every method returns a new Apply operation bound to the given node and to
 * this operation's controller. Implementing IApplyOperation marks it as an apply action rather
 * than a reject.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

/**
 * Performs applying all diffs of a node
 * 
 *
 */
public class ApplyNodeOperation extends AbstractNodeOperation implements IApplyOperation {

    public ApplyNodeOperation(final DiffViewerNode aContainer, final DiffController aController) {
        super(aContainer, aController);
    }
    
    /** {@inheritDoc} */
    @Override
    public String getText() {
        return DatamodelDifferNLS.ACTION_APPLY_ALL();
    }

    /** {@inheritDoc} */
    @Override
    protected ApplyMoveOperation getMoveOperation (final DiffViewerNode aObj) {
        // Moves get an operation of their own because one move spans a head node and a tail node,
        // which ApplyMoveOperation counts as two processed diffs.
        return new ApplyMoveOperation(aObj, this.getController());
    }

    /** {@inheritDoc} */
    @Override
    protected ApplyValueOperation getValueOperation (final DiffViewerNode aObj) {
        return new ApplyValueOperation(aObj, this.getController());
    }

    /** {@inheritDoc} */
    @Override
    protected ApplyAddOperation getAddOperation (final DiffViewerNode aObj) {
        return new ApplyAddOperation(aObj, this.getController());
    }

    /** {@inheritDoc} */
    @Override
    protected ApplyRemoveOperation getRemoveOperation (final DiffViewerNode aObj) {
        return new ApplyRemoveOperation(aObj, this.getController());
    }
    
    @Override
    protected ApplyAttributeAddOperation getAttributeAddOperation (final DiffViewerNode aObj) {
        return new ApplyAttributeAddOperation(aObj, 
                this.getController());
    }

    @Override
    protected ApplyAttributeRemoveOperation getAttributeRemoveOperation (final DiffViewerNode aObj) {
        return new ApplyAttributeRemoveOperation(aObj, 
                this.getController());
    }
    
    /**
     * Attribute value changes map to ApplyAttributeModifiedOperation, which applies ATTR_MODIFIED
     * without touching the viewer rows.
     */
    @Override
    protected ApplyAttributeModifiedOperation getAttributeValueOperation (final DiffViewerNode aObj) {
        return new ApplyAttributeModifiedOperation(aObj, 
                this.getController());
    }

    /**
     * The multi-attribute apply may also remove the container node from the viewer once none of
     * its children stay visible.
     */
    @Override
    protected AbstractDiffOperation getAttributeMultiOperation(
            final DiffViewerNode aObj) {
        return new ApplyAttributeMultiOperation(aObj, this.getController());
    }
    
}
