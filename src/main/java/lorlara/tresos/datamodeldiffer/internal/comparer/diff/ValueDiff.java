package lorlara.tresos.datamodeldiffer.internal.comparer.diff;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.operations.AbstractNodeOperation;
import lorlara.tresos.datamodel2.data.operations.SetValueOperation;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.utility.DifferUtility;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * A difference that represents a node getting a different value. The old value
 * can be retrieved from the node. The new value is stored in {@link ValueDiff}.
 */
public class ValueDiff extends AbstractDiff {

	/**
	 * May be null, like the value read from the node.
	 */
	private final String m_newValue;
	
	public ValueDiff( final INode node, final String newValue ) {
		super(node);
		m_newValue = newValue;
	}
	
	public String getNewValue() {
		return m_newValue;
	}
	
	@Override
	public Object clone() {
		ValueDiff diff = new ValueDiff(m_node, m_newValue);
		diff.setState(getState());
		return diff;
	}

	/**
	 * @param origNode origNode to check
	 * @return <code>true</code> if the given node can have a {@link ValueDiff}.
	 */
	public static boolean canHaveDiff( final INode origNode ) {
		// Choice nodes qualify too, but convert only builds an operation for IValueNode and
		// returns null otherwise.
		return origNode != null && (DifferUtility.isValueNode(origNode) || DifferUtility.isChoiceNode(origNode));
	}
	
	/**
	 * @param orig		node that can have a {@link ValueDiff}.
	 * @param newNode	node with same name and parent as orig.
	 * @param status	is filled with status in case of error.
	 * @return			<code>true</code> iff there is a difference in the 
	 * 					{@link IValueNode} values of the given nodes.
	 */
	public static boolean hasDiff( final INode orig, final INode newNode, OperationStatus status ) {
		// Null-aware: ("a", null) and (null, "a") count as different, and two nulls count as
		// equal. If reading fails, status gets the error and the nodes count as equal.
		String newValue = null;
		String origValue = null;
		try {
			// yes, unfortunately getValue may be null.
			newValue = newNode.getValue();
			origValue = orig.getValue();
		} catch( InvalidOperationException e ) {
			status.addStatus(e.getStatus());
			return false;
		}
		// equal non-null values
		if( newValue != null && newValue.equals(origValue) )
			return false;
		// two null values
		else if( newValue == null && origValue == null )
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return super.toString() + "( newValue="+m_newValue+")";
	}

	@Override
	public AbstractNodeOperation convert( final int index, OperationStatus status ) {
		// Any node that is not an IValueNode yields no operation.
		if( m_node instanceof IValueNode )
			return new SetValueOperation((IValueNode)m_node, m_newValue, null);
		return null;
	}

	@Override
	public DiffType getType() {
		return DiffType.VALUE;
	}

	@Override
	public String getDescShort() {
		String origValue = null;
		try {
			// If reading fails, the error is logged and null is returned instead of a description.
			origValue = m_node.getValue();
		} catch( InvalidOperationException e ) {
			ErrorLog.INSTANCE.log(e.getStatus());
			return null;
		}
		return DatamodelDifferNLS.VALUE_DESC_SHORT(origValue, m_newValue);
	}
}
