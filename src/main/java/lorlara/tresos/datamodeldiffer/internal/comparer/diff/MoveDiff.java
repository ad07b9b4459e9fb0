/*
 * Models a move as two diffs on the same node, a HEAD arrow and a TAIL arrow, plus a flag for
 * which one runs first. Only HEAD converts to an operation: a composite that deletes the node and
 * inserts it again under its parent. TAIL converts to null. The flag decides which arrow counts as
 * removing the node and whether the insert index is lowered by one.
 */
package lorlara.tresos.datamodeldiffer.internal.comparer.diff;

import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.operations.AbstractNodeOperation;
import lorlara.tresos.datamodel2.data.operations.DeleteOperation;
import lorlara.tresos.datamodel2.data.operations.InsertChildOperation;
import lorlara.tresos.datamodeldiffer.internal.comparer.merge.CompositeOperation;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.lib2.util.OperationStatus;

public class MoveDiff extends AbstractDiff {
	
	public static enum Arrow {
		HEAD,
		TAIL
	}

	private Arrow m_arrow;
	/**
	 * If <code>true</code> then TAIL operation shall be executed before HEAD operation. 
	 * Else HEAD operation shall be executed before TAIL operation. 
	 */
	private boolean m_tailBeforeHead = true;
	
	public MoveDiff( final INode node, final Arrow arrow, final boolean tailBeforeHead ) {
		super(node);
		m_tailBeforeHead = tailBeforeHead;
		m_arrow = arrow;
	}

	public Arrow getArrow() {
		return m_arrow;
	}
	
	private boolean isHead() {
		return m_arrow == Arrow.HEAD;
	}
	private boolean isTail() {
		return m_arrow == Arrow.TAIL;
	}
	
	private boolean isTailBeforeHead() {
		return m_tailBeforeHead;
	}
	
	@Override
	public boolean isAddingNode() {
		// HEAD always counts as adding, whatever the order flag says.
		return isHead();
	}

	@Override
	public boolean isRemovingNode() {
		// With TAIL before HEAD, HEAD removes; with HEAD before TAIL, TAIL removes. So exactly one
		// of the two arrows reports removing.
		return isHead() && isTailBeforeHead() || isTail() && !isTailBeforeHead(); 
	}

	@Override
	public AbstractNodeOperation convert( final int index, OperationStatus status ) {
		switch( m_arrow ) {
		case HEAD:
			CompositeOperation operation = new CompositeOperation(getParent(), m_node.getName(), null);
			operation.addNodeOperation(new DeleteOperation(m_node, null));
			// The same node is deleted and then inserted again, not a clone. With TAIL before
			// HEAD, index 3 inserts at 2; otherwise it inserts at 3.
			operation.addNodeOperation(new InsertChildOperation(getParent(), (IDataNode)m_node, m_node.getName(), null, isTailBeforeHead() ? index - 1 : index, false, null));
			return operation;
		case TAIL:
		default:
			break;
		}
		return null;
	}

	@Override
	public DiffType getType() {
		// Any arrow that is not TAIL maps to MOVE_HEAD.
		return isTail() ? DiffType.MOVE_TAIL : DiffType.MOVE_HEAD;
	}

	@Override
	public String getDescShort() {
		return DatamodelDifferNLS.MOVE_DESC_SHORT();
	}

	@Override
	public Object clone() {
		// The copy keeps the arrow, the order flag and the state.
		MoveDiff diff = new MoveDiff(m_node, getArrow(), isTailBeforeHead());
		diff.setState(getState());
		return diff;
	}
	
	@Override
	public String toString() {
		return super.toString() + "( " + m_arrow.name() + ", " + ( isTailBeforeHead() ? "TAIL precedes HEAD" : "HEAD precedes TAIL" ) + ")";
	}
}
