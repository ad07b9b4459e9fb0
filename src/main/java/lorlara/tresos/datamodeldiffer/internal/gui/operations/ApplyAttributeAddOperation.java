package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

/**
 * Apply an single AttributeAdded diff.
 */
public class ApplyAttributeAddOperation extends AbstractDiffOperation implements IApplyOperation
{
	/**
	 * Constructor.
	 * @param obj the object for which this operation is created.
	 * @param controller Controller of the actual compare dialog.
	 */
	public ApplyAttributeAddOperation(final DiffViewerNode obj, final DiffController controller)
	{
		super(obj, controller);
	}

	/** {@inheritDoc} */
	@Override
	public void redo()
	{
		// The attribute addition is applied before the operation is marked processed.
		getDiffViewerNode().apply(DiffType.ATTR_ADD);
	    super.redo();
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void undo()
	{
		// Reverts exactly the diff type that redo() applied.
		getDiffViewerNode().revert(DiffType.ATTR_ADD);
		super.undo();
	}

	/** {@inheritDoc} */
	@Override
	public String getText() 
	{
		return DatamodelDifferNLS.ACTION_APPLY_ATTR_ADD();
	}	
}
