/*
 * Difference for a node that must be inserted under a parent stored apart from the node. convert
 * builds an insert operation for a clone of the node at the index the caller gives.
 */
package lorlara.tresos.datamodeldiffer.internal.comparer.diff;

import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.operations.AbstractNodeOperation;
import lorlara.tresos.datamodel2.data.operations.InsertChildOperation;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.lib2.util.OperationStatus;

public class AddDiff extends AbstractDiff {
	/**
	 * Kept separately because getParent must return this target parent rather than the node's
	 * current parent.
	 */
	private INode m_parent = null;
	
	public AddDiff( final INode node, final INode parent ) {
		super(node);
		m_parent = parent;
	}

	@Override
	public INode getParent() {
		return m_parent;
	}

	@Override
	public boolean isAddingNode() {
		return true;
	}

	@Override
	public AbstractNodeOperation convert( int index, OperationStatus status ) {
		// A clone is inserted, not m_node itself, and it is cast to IDataNode for the insert
		// operation.
		IDataNode clone = (IDataNode)m_node.cloneNode(true, 65536, status);
		return new InsertChildOperation(m_parent, clone, clone.getName(), null, index, true, null);
	}
	
	@Override
	public DiffType getType() {
		return DiffType.ADD;
	}

	@Override
	public String getDescShort() {
		return DatamodelDifferNLS.ADD_DESC_SHORT();
	}

	@Override
	public Object clone() {
		// The copy shares the node and parent and keeps the current state.
		AddDiff add = new AddDiff(m_node, m_parent);
		add.setState(getState());
		return add;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
}
