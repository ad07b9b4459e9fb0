package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

import java.util.List;

/**
 * Add the object to the current config.
 */
public class ApplyAddOperation extends AbstractDiffOperation implements IApplyOperation
{
	/**
	 * Constructor.
	 * @param obj the object for which this operation is created.
	 * @param controller Controller of the actual compare dialog.
	 */
	public ApplyAddOperation(final DiffViewerNode obj, final DiffController controller) 
	{
		super(obj, controller);
	}

	/** {@inheritDoc} */
	@Override
	public void redo()
	{
		// The change is applied before the operation is marked processed.
		getDiffViewerNode().apply(DiffType.ADD);
		super.redo();		
        
        // refresh because the AddDiff of this component has been applied
        final List<DiffViewerNode> children = getDiffViewerNode().getVisibleChildren(false, true);
        // Only the children are updated here. Inside a bulk operation, the node itself is updated
        // afterwards by the bulk loop.
        getViewer().update(children.toArray(), null);
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void undo()
	{
		// Reverts the same diff type that redo() applied, before clearing the processed flag.
		getDiffViewerNode().revert(DiffType.ADD);
		super.undo();
        
        // refresh because the AddDiff of this component got reverted
        final List<DiffViewerNode> children = getDiffViewerNode().getVisibleChildren(false, true);
        getViewer().update(children.toArray(), null);

	}

	/** {@inheritDoc} */
	@Override
	public String getText() 
	{
		return DatamodelDifferNLS.ACTION_APPLY_ADD();
	}

}
