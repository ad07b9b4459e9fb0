/*
 * Base type for one difference found on a node. Each diff holds its node and a state that starts
 * as UNPROCESSED and becomes APPLIED or REJECTED. apply, reject and revert only change that state,
 * never the node. Subclasses say how the difference becomes a node operation (convert), which
 * DiffType it is and how it is described.
 */
package lorlara.tresos.datamodeldiffer.internal.comparer.diff;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.operations.AbstractNodeOperation;
import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractDiff implements Cloneable, IConstants{
	public static enum State {
		/**
		 * diff state, neither applied nor rejected (yet).
		 */
		UNPROCESSED,
		/**
		 * diff was applied to targetNode.
		 */
		APPLIED,
		/**
		 * diff was rejected.
		 */
		REJECTED
	}
	/**
	 * The node the difference is about; getParent defaults to this node's own parent.
	 */
	protected final INode m_node;
	private State m_state = State.UNPROCESSED;
	
	protected AbstractDiff( final INode node ) {
		m_node = node;
	}
	public INode getNode() {
		return m_node;
	}
	public INode getParent() {
		return m_node.getParent();
	}
	/**
	 * Both default to false; subclasses that insert or delete a node override them.
	 */
	public boolean isAddingNode() {
		return false;
	}
	public boolean isRemovingNode() {
		return false;
	}
	public void apply() {
		m_state = State.APPLIED;
	}
	public void reject() {
		m_state = State.REJECTED;
	}
	/**
	 * Puts the diff back to UNPROCESSED, so isProcessed becomes false again.
	 */
	public void revert() {
		m_state = State.UNPROCESSED;
	}
	public boolean isApplied() {
		return m_state == State.APPLIED;
	}
	public boolean isRejected() {
		return m_state == State.REJECTED;
	}
	public boolean isProcessed() {
		return m_state != State.UNPROCESSED;
	}
	public void setState( final State state ) {
		m_state = state;
	}
	public State getState() {
		return m_state;
	}

	/**
	 * index is the position that inserting subclasses pass into their operation; the others ignore
	 * it.
	 */
	abstract public AbstractNodeOperation convert( final int index, OperationStatus status );

	abstract public DiffType getType();
	
	/**
	 * @return short description
	 */
	abstract public String getDescShort();

	/**
	 * The clone method of Object is protected, so subclasses implement a public clone.
	 */
	@Override
	abstract public Object clone();
	
	@Override
	public String toString() {
		return "[" + m_state.name() + "] " + this.getClass().getSimpleName(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
