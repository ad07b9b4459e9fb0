package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AbstractDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AddDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.MoveDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.RemoveDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.ValueDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeAdded;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeModified;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeMultiDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeRemoved;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Provides functionality for handling a operation to a {@link DiffViewerNode}.
 * <p>
 * This Operation can have subclasses, but {@link #getDiffOperation(DiffViewerNode)}
 * returns <code>null</code>. Every unprocessed diff contained in the selected {@link DiffViewerNode}
 * is processed with the get<type>Operation methods. 
 * 
 * The redo/undo methods first check if there is already an added Diff operation 
 * and ignores in this case the field {@link DiffViewerNode}.
 */
public abstract class AbstractNodeOperation extends AbstractBulkOperation
{
	/**
	 * Constructor.
	 * @param obj {@link DiffViewerNode} which the user selected.
	 * @param controller Controller of the actual compare dialog.
	 */
	public AbstractNodeOperation(final DiffViewerNode obj, final DiffController controller)
	{
		super(obj, controller);
	}
	

	
	/** {@inheritDoc} */
	@Override
	public void redo()
	{
		final List<AbstractDiffOperation> ops = getOperations();
		
		// if there are already added operations, process them and return.
		if (ops.size() > 0)
		{
			// After the first successful redo the list is filled, so later redos replay the same
			// operations. Rescanning after an undo would add every diff a second time.
			super.redo();
			return;
		}
		
		final DiffViewerNode node = getDiffViewerNode();
		final Collection<AbstractDiff> diffs = node.getDiffs();
		// Nothing is done and this operation stays unprocessed.
		if (diffs == null) {
			return;
		}
		
		for (final AbstractDiff diff : diffs)
		{
			// Only diffs that are still open get an operation.
			if (diff.isProcessed()) continue;
			
			if (diff instanceof MoveDiff)
			{
				// The factories receive the node, not the diff. Diffs of any type not listed below
				// are ignored.
				ops.add(getMoveOperation(node));
			}
			else 
			if (diff instanceof ValueDiff)
			{
				ops.add(getValueOperation(node));
			}
			else
			if (diff instanceof AddDiff) 
			{
				ops.add(getAddOperation(node));
			}
			else
			if (diff instanceof RemoveDiff) 
			{
				ops.add(getRemoveOperation(node));
			}
			else
			if (diff instanceof AttributeModified) 
			{
				ops.add(getAttributeValueOperation(node));
			}
			else
			if (diff instanceof AttributeAdded) 
			{
				ops.add(getAttributeAddOperation(node));
			}
			else
			if (diff instanceof AttributeRemoved) 
			{
				ops.add(getAttributeRemoveOperation(node));
			}
            else
            if (diff instanceof AttributeMultiDiff) 
            {
                ops.add(getAttributeMultiOperation(node));
            }
		}
		// If no diff was open the list stays empty, and the next redo scans the node again.
		super.redo();
	}
	
	/** {@inheritDoc} */
	@Override
	public void undo()
	{
		// undo works in reverse order, so we reverse the list, call super.undo()
		// and reverse the list again.
		Collections.reverse(getOperations());
		// Undo goes last-applied first. Reversing back afterwards keeps the order intact for the
		// next redo.
		super.undo();
		Collections.reverse(getOperations());
	}
		

	/**
	 * Creates a Operation for a {@link MoveDiff}.
	 * @param node {@link DiffViewerNode} for which the {@link MoveDiff} of the return value
	 * is performed.
	 * @return Operation for the {@link MoveDiff} processment.
	 */
	protected abstract AbstractDiffOperation getMoveOperation(DiffViewerNode node);
	
	/**
     * Creates a Operation for a {@link ValueDiff}.
     * @param node {@link DiffViewerNode} for which the {@link ValueDiff} of the return value
     * is performed.
     * @return Operation for the {@link ValueDiff} processment.
     */
	protected abstract AbstractDiffOperation getValueOperation(DiffViewerNode node);
	
	/**
     * Creates a Operation for a {@link AddDiff}.
     * @param node {@link DiffViewerNode} for which the {@link AddDiff} of the return value
     * is performed.
     * @return Operation for the {@link AddDiff} processment.
     */
	protected abstract AbstractDiffOperation getAddOperation(DiffViewerNode node);
	
	/**
     * Creates a Operation for a {@link RemoveDiff}.
     * @param node {@link DiffViewerNode} for which the {@link RemoveDiff} of the return value
     * is performed.
     * @return Operation for the {@link RemoveDiff} processment.
     */
	protected abstract AbstractDiffOperation getRemoveOperation(DiffViewerNode node);
	
    /** {@inheritDoc} */
	@Override
	protected AbstractDiffOperation getDiffOperation(final DiffViewerNode node)
	{
		// This class uses the single-node constructor and builds its operations in redo(), so this
		// factory is never needed.
		return null;
	}

	
    /**
      * Creates a Operation for a {@link AttributeAdded}.
      * @param node {@link DiffViewerNode} for which the {@link AttributeAdded} of the return value
      * is performed.
      * @return Operation for the {@link AttributeAdded} processment.
      */
	protected abstract AbstractDiffOperation getAttributeAddOperation(DiffViewerNode node);
	
	/**
      * Creates a Operation for a {@link AttributeRemoved}.
      * @param node {@link DiffViewerNode} for which the {@link AttributeRemoved} of the return value
      * is performed.
      * @return Operation for the {@link AttributeRemoved} processment.
      */
	protected abstract AbstractDiffOperation getAttributeRemoveOperation(DiffViewerNode node);
	
	/**
      * Creates a Operation for a {@link AttributeModified}.
      * @param node {@link DiffViewerNode} for which the {@link AttributeModified} of the return value
      * is performed.
      * @return Operation for the {@link AttributeModified} processment.
      */
	protected abstract AbstractDiffOperation getAttributeValueOperation(DiffViewerNode node);
	
    /**
    * Creates a Operation for a {@link AttributeMultiDiff}.
    * @param node {@link DiffViewerNode} for which the {@link AttributeMultiDiff} of the return value
    * is performed.
    * @return Operation for the {@link AttributeMultiDiff} processment.
    */
	protected abstract AbstractDiffOperation getAttributeMultiOperation(DiffViewerNode node);
	
}
