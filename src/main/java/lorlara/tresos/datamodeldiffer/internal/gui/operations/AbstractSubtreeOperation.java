package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.datamodeldiffer.internal.utility.DifferUtility;

/**
 * Abstract superclass for handling operations to the given object and all its 
 * subobjects.
 */
public abstract class AbstractSubtreeOperation extends AbstractBulkOperation
{
	/**
	 * Value for storing the expand state of the node before the redo operation.
	 */
	private boolean m_wasExpanded;

    /**
     * Constructor.
     * @param obj which the user selected.
     * @param controller Controller of the actual compare dialog.
     */
	public AbstractSubtreeOperation(final DiffViewerNode obj, final DiffController controller)
	{
		super(obj, controller);
		// Called after the super constructor so that the controller and node are already set.
		addOpsRec(obj);
	}

	/**
	 * Adds the operations for the children first (skipping the subtrees of
	 * non-rejected move tails) and then for <code>obj</code> itself.
	 */
	private void addOpsRec(final DiffViewerNode obj)
	{
		// Children are added before their parent, so the deepest operations run first in both redo
		// and undo.
		for (final DiffViewerNode child : obj.getChildren())
		{
			// A non-rejected move tail and its whole subtree are left out.
			if (!isNonRejectedMoveTail(child)) {
			    addOpsRec(child);
			}
		}
		
		// Evaluated once, at construction. Nodes that become modified later are not included.
		if (obj.hasUnprocessedDiffs()) 
		{
			addOperation(getDiffOperation(obj));
		}
	}

	/**
	 * This method redoes all suboperations and then collapses the current exportNode
	 * if it contains no sub modifications.
     * If the node expands after the {@link #redo redo} operation, then a refresh is
     * needed to repaint the MoveArrow of this node.
	 */
	@Override
	public void redo()
	{
        final DiffViewerNode node = getDiffViewerNode();
        // Saved before any change so undo() can restore the user's expand state.
        m_wasExpanded = getViewer().getExpandedState(node);
        
        // perform operations
        super.redo();
        
        // Collapse only when nothing below the node is still modified.
        if (!node.isCompositeModified())
        {
            getViewer().setExpandedState(node, false);
        }
        
        // collapse the corresponding move partner node
        // Null when the node has no move partner.
        final DiffViewerNode movePartner = DifferUtility.findMovePartner(node);
        if (movePartner != null && !movePartner.isCompositeModified()) 
        {
            getViewer().setExpandedState(movePartner, false);
        }
        
        // The refresh repaints the node and, through expansion changes, its move arrows.
        getViewer().refresh(node);
    }
	
	
	/** {@inheritDoc} */
	@Override
	public void undo()
	{
        super.undo();

        // The expand state is changed only if it differs, so no expansion event fires needlessly.
        if (getViewer().getExpandedState(getDiffViewerNode()) != m_wasExpanded) {
		    getViewer().setExpandedState(getDiffViewerNode(), m_wasExpanded);
		}
        getViewer().refresh(getDiffViewerNode());
	}
	
}
