package lorlara.tresos.datamodeldiffer.internal.gui.operations;

import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * This class represents an operation.
 */
public abstract class AbstractDiffOperation implements IConstants
{
    /** Stores the <code>DiffViewerNode</code> to which this operation belongs to.*/
	private final DiffViewerNode m_diffObject;
	/**
	 * Must be non-null for getViewer() to work.
	 */
	private DiffController m_controller;
	
	/**
	 * Value, whether this operation is already processed.
	 */
	private boolean m_processed = false;
	
	/**
	 * Constructor.
	 * 
	 * @param obj which the user selected.
	 * @param controller Controller of the actual compare dialog.
	 */
	public AbstractDiffOperation(final DiffViewerNode obj, final DiffController controller) 
	{
		this.m_diffObject = obj;
		this.m_controller = controller;
		
	}

	/**
	 * Gets the number of changed subcomponents (for MultiDiffs).
	 * 
	 * @return number of processed diffs
	 */
	public int getProcessedDiffs()
	{
		// A plain operation counts as one diff. Bulk operations override this with a sum.
		return 1;
	}
	
	/**
	 * @return Value, whether the operation is already processed.
	 */
	public boolean isProcessed() 
	{
		return m_processed;
	}
	
	/**
	 * Marks this operation as processed.
	 */
	public void redo()
	{
		// Only sets the flag. Subclasses perform their change first and then call this.
		m_processed = true;
	}

	/**
	 * Executes this operation by invoking {@link #redo()}.
	 */
	public void execute() {
		// The first run and every redo go through the same code.
		redo();
	}
	
	/** Marks this operation as not processed. */
	public void undo()
	{
		// Only clears the flag. Subclasses revert their change first and then call this.
		m_processed = false;
	}
	
	/**
	 * Gets the selected {@link DiffViewerNode} for this operation.
	 * @return {@link DiffViewerNode} if it is known, <code>null</code> if it
	 * is composed of more than one DiffviewerNode.
	 */
	public DiffViewerNode getDiffViewerNode()
	{
		// Returns null for bulk operations built from a list of nodes.
		return m_diffObject;
	}
	
	/**
	 * Returns the text for a subclass, which will be displayed in the menu.
	 * @return Text for subclass.
	 */
	public abstract String getText();

	
	/**
	 * Gets the <code>TreeViewer</code> of the <code>DiffController</code>.
	 * @return <code>TreeViewer</code> of <code>DiffController</code>
	 */
	protected TreeViewer getViewer() 
	{
		return m_controller.getViewer();
	}
	
	/**
	 * Returns the actual <code>DiffController</code>.
	 * 
	 * @return Actual <code>DiffController</code>
     */
	protected DiffController getController() 
	{
		return m_controller;
	}
}
