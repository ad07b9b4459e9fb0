package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AbstractDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.datamodeldiffer.internal.utility.DifferUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * This represents the operation which has a set of subcomponents and this class provides methods for
 * the undo operation.
 */
public abstract class AbstractBulkOperation extends AbstractDiffOperation
{
	/**
	 * contains the suboperations.
	 */
	private List<AbstractDiffOperation> m_operations = new ArrayList<AbstractDiffOperation>();

    /** Gets the list of operations.
     * 
     * @return <code>List</code> with the operations.*/
	protected List<AbstractDiffOperation> getOperations() {
		// Returns the live list. Subclasses such as AbstractNodeOperation add to it directly.
		return m_operations;
	}	
	

	/**
	 * Constructor. Use this only in subclasses, which implements the method
	 * {@link #addOperation(AbstractDiffOperation)} to add the operations to 
	 * the {@link #m_operations} List.
	 * @param obj {@link DiffViewerNode} which the user selected.
	 * @param controller Controller of the actual compare dialog.
	 */
	public AbstractBulkOperation(final DiffViewerNode obj, final DiffController controller)
	{
		super(obj, controller);
	}
	
	/** {@inheritDoc} */
	@Override
	public int getProcessedDiffs()
	{
		// Sums the counts of the sub-operations. It is 0 when there are none.
		int diffs = 0;
		for(final AbstractDiffOperation operation : getOperations())
		{
			diffs += operation.getProcessedDiffs();
		}
		return diffs;
	}
	
	/**
     * Constructor. It adds all operations to the super class.
     * @param objs {@link List} which the user selected, must not contain two objects, where one is 
     *   the movehead and the other the movetail. If it does, only the movehead operation will be added.
     * @param controller Controller of the actual compare dialog.
     */
	public AbstractBulkOperation(final List<DiffViewerNode> objs, final DiffController controller)  
	{
		// No single node belongs to a list-based bulk operation, so getDiffViewerNode() returns
		// null for it.
		super(null, controller);
		for (final DiffViewerNode obj : objs) 
		{
			// Check if there is an movehead object present.
            // If yes, continue with next diffviewernode.
			if (isNonRejectedMoveTail(obj)) {
			    final DiffViewerNode head = DifferUtility.findMovePartner(obj);
			    if (objs.contains(head)) {
			    	continue;
			    }
			}
			// getDiffOperation() runs during this constructor, before subclass fields are set. It
			// must not return null here, since redo() and undo() call every entry.
			addOperation(getDiffOperation(obj));
		}
	}
	
	/**
	 * Adds the operation to the {@link #m_operations} list.
	 * @param operation The operation which will be added.
	 */
	protected final void addOperation(final AbstractDiffOperation operation) 
	{
		getOperations().add(operation);
	}
	
	/**
     * Returns the DiffOperation for the parameter <code>obj</code>.
     * @param obj the object for which an DiffOperation should be returned.
     * @return the DiffOperation.
     */
	protected abstract AbstractDiffOperation getDiffOperation(DiffViewerNode obj);
	
	/** {@inheritDoc} */
	@Override
	public void redo()
	{
		// Each sub-operation is redone and its node refreshed. This operation is marked processed
		// only after all of them.
		for(final AbstractDiffOperation operation : getOperations())
		{
			operation.redo();
			final DiffViewerNode diffViewerNode = operation.getDiffViewerNode();
			if (diffViewerNode != null) 
			{
				getViewer().update(diffViewerNode, null);
			}
		}
		super.redo();
	}
	
	/** {@inheritDoc} */
	@Override
	public void undo()
	{
		// Undo runs in the same forward order as redo. AbstractNodeOperation reverses the list
		// around this call.
		for(final AbstractDiffOperation operation : getOperations())
		{
			operation.undo();
			final DiffViewerNode diffViewerNode = operation.getDiffViewerNode();
			if (diffViewerNode != null) 
			{
				getViewer().update(diffViewerNode, null);
			}
		}
		super.undo();
	}


	/**
	 * Checks if the DiffviewerNode is a MoveTail Diff and if this diff
	 * has not been rejected.
	 * @param node The {@link DiffViewerNode} which will be checked.
	 * @return <code>true</code> if this node is a non-rejected movetail node.
	 */
	protected final boolean isNonRejectedMoveTail(final DiffViewerNode node) 
	{
		final AbstractDiff moveTailDiff = node.getDiff(DiffType.MOVE_TAIL);
		// Rejected tails count as ordinary nodes, so their subtrees and partners are handled
		// normally.
		return ( moveTailDiff != null && !moveTailDiff.isRejected());
	}	
}
