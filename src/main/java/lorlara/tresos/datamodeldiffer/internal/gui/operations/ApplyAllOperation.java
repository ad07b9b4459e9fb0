package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

import java.util.List;

/**
 * Respresents the operation to apply a (set of) diff's.
 * 
 */
public class ApplyAllOperation extends AbstractBulkOperation implements IApplyOperation
{
	/**
	 * Constructor.
	 * @param objects the objects for which this operation is created.
	 * @param controller Controller of the actual compare dialog.
	 */
	public ApplyAllOperation(final List<DiffViewerNode> objects, final DiffController controller) 
	{
		// The super constructor drops tails whose head is also in the list and creates one node
		// operation for each remaining node.
		super(objects, controller);
	}

	/** {@inheritDoc} */
	@Override
	public String getText() 
	{
		return DatamodelDifferNLS.ACTION_APPLY_ALL();
	}

	/** {@inheritDoc} */
	@Override
	protected ApplyNodeOperation getDiffOperation(final DiffViewerNode obj)
	{
		// Called from the super constructor. getController() already works then because it is set
		// first.
		return new ApplyNodeOperation(obj, getController());
	}

}
