package lorlara.tresos.datamodeldiffer.internal.comparer.diff;

import lorlara.tresos.datamodel2.data.node.INode;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;

/**
 * Differences of node after compare. Each node in a target tree can have at most
 * one difference per {@link DiffType}.
 */
public class NodeDiffContainer {
	private final INode m_node;
	/**
	 * Keyed by type, so a second diff of the same type replaces the first; iteration follows
	 * DiffType declaration order.
	 */
	private EnumMap<DiffType, AbstractDiff> m_diffs = new EnumMap<DiffType, AbstractDiff>(DiffType.class);
	
	public NodeDiffContainer( final INode node ) {
		m_node = node;
	}
	
	public INode getNode() {
		return m_node;
	}

	public void addDiff( final AbstractDiff diff ) {
		m_diffs.put(diff.getType(), diff);
	}

	public AbstractDiff getDiff( final DiffType type ) {
		return m_diffs.get(type);
	}

	public boolean hasDiff( final DiffType type ) {
		return m_diffs.containsKey(type);
	}

	public Collection<AbstractDiff> getDiffs() {
		return Collections.unmodifiableCollection(m_diffs.values());
	}

	public boolean hasDiffs() {
		return !m_diffs.isEmpty();
	}
	
	/**
	 * There is at least one unprocessed diff for this node.
	 * 
	 * @return <code>true</code> if unprocessed diffs exists for this node.
	 */
	public boolean hasUnprocessedDiffs() {
		for( AbstractDiff diff: getDiffs() ) {
			if( diff != null && !diff.isProcessed() )
				return true;
		}
		return false;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(m_node.toString()).append(": "); //$NON-NLS-1$
		boolean first = true;
		for( AbstractDiff diff: getDiffs() ) {
			if( !first )
				sb.append(", "); //$NON-NLS-1$
			else
				first = false;
			sb.append(diff.toString());
		}
		return sb.toString();
	}
	
	@Override
	public Object clone() {
		// Each diff is copied with its state, while the node is shared.
		NodeDiffContainer cont = new NodeDiffContainer(m_node);
		for( AbstractDiff diff: getDiffs() )
			cont.addDiff((AbstractDiff)diff.clone());
		return cont;
	}
}
