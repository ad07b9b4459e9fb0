/*
 * Supplies the reject variants for a node-level operation. Each factory method overridden from
 * AbstractNodeOperation returns the reject operation for one kind of diff: move, value, add,
 * remove, or one of four attribute kinds. The action's label is the localized "reject all" text.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

/**
 * A diff operation for rejecting all diffs of a single node
 */
public class RejectNodeOperation extends AbstractNodeOperation
{
    public RejectNodeOperation(DiffViewerNode node, DiffController controller)
    {
        super(node, controller);
    }

    @Override
    public String getText()
    {
        return DatamodelDifferNLS.ACTION_REJECT_ALL();
    }

    /**
     * Every factory passes on getController(), so each per-kind operation works against the same
     * controller, and through it the same viewer, as this operation.
     */
    @Override
	protected AbstractDiffOperation getMoveOperation(DiffViewerNode node)
    {
        return new RejectMoveOperation(node, getController());
    }

    @Override
	protected AbstractDiffOperation getValueOperation(DiffViewerNode node)
    {
        return new RejectValueOperation(node, getController());
    }

    @Override
	protected AbstractDiffOperation getAddOperation(DiffViewerNode node)
    {
        return new RejectAddOperation(node, getController());
    }

    @Override
	protected AbstractDiffOperation getRemoveOperation(DiffViewerNode node)
    {
        return new RejectRemoveOperation(node, getController());
    }

	/**
	 * The attribute factories narrow the return type to the concrete reject class, which Java
	 * permits for overrides through covariant return types.
	 */
	@Override
	protected RejectAttributeAddOperation getAttributeAddOperation(DiffViewerNode node)
	{
		return new RejectAttributeAddOperation(node, getController());
	}

	@Override
	protected RejectAttributeRemoveOperation getAttributeRemoveOperation(DiffViewerNode node)
	{
		return new RejectAttributeRemoveOperation(node, getController());
	}

	@Override
	protected RejectAttributeModifiedOperation getAttributeValueOperation(DiffViewerNode node)
	{
		return new RejectAttributeModifiedOperation(node, getController());
	}

	@Override
	protected RejectAttributeMultiOperation getAttributeMultiOperation(DiffViewerNode node)
	{
		return new RejectAttributeMultiOperation(node, getController());
	}
}
