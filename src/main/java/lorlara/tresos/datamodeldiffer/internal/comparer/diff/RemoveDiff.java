/*
 * Difference for a node to be deleted. It always reports removing a node and converts to a delete
 * operation on that node, ignoring index and status.
 */
package lorlara.tresos.datamodeldiffer.internal.comparer.diff;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.operations.AbstractNodeOperation;
import lorlara.tresos.datamodel2.data.operations.DeleteOperation;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.lib2.util.OperationStatus;

public class RemoveDiff extends AbstractDiff {

	public RemoveDiff( final INode node ) {
		super(node);
	}

	@Override
	public boolean isRemovingNode() {
		return true;
	}
	
	@Override
	public AbstractNodeOperation convert( int index, OperationStatus status ) {
		return new DeleteOperation(m_node, null);
	}
	
	@Override
	public DiffType getType() {
		return DiffType.REMOVE;
	}

	@Override
	public String getDescShort() {
		return DatamodelDifferNLS.REMOVE_DESC_SHORT();
	}

	@Override
	public String toString() {
		// Unlike the base text, it adds the node itself.
		return super.toString() + "(" + m_node + ")";
	}
	
	@Override
	public Object clone() {
		// The copy shares the node and keeps the current state.
		RemoveDiff rem = new RemoveDiff(m_node);
		rem.setState(getState());
		return rem;
	}
	
}
