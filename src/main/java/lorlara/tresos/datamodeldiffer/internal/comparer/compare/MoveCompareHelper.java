package lorlara.tresos.datamodeldiffer.internal.comparer.compare;

import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodeldiffer.internal.utility.DifferUtility;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Static class, helps to calculate moved child nodes in list nodes.
 * 
 */
public class MoveCompareHelper {

	/**
	 * Only static methods are offered, so no instance is ever created.
	 */
	private MoveCompareHelper() {
	}
	
	/**
	 * Tries to find maximum of nodes that were not moved relative to each other.
	 * 
	 * @param origListNode list node
	 * @param newListNode list node
	 * @param monitor monitor
	 * @param status status
	 * 
	 * @return node names that were not moved (probably), or null if monitor was cancelled.
	 */
	public static Set<String> calculateFixedNodeNames( INode origListNode, INode newListNode, IProgressMonitor monitor, OperationStatus status ) {
		// precondition
		if( !DifferUtility.isMapListNode(origListNode) )
			throw new IllegalStateException("Expected map map list: " + origListNode.toString()); //$NON-NLS-1$
		if( !DifferUtility.isMapListNode(newListNode) )
			throw new IllegalStateException("Expected map map list: " + newListNode.toString()); //$NON-NLS-1$
		
		// return immediately if cancelled
		if( monitor.isCanceled() )
			return null;
		
		// Blocks come back in original order, each holding its rank in original order and its rank
		// by first node in the new list.
		List<ChildBlock> blocks = calculateBlocks(origListNode,newListNode, status);
		
		// return immediately if cancelled
		if( monitor.isCanceled() )
			return null;
		
		// Edges only join blocks whose original and new ranks both rise, so every path from the
		// start node is a set of blocks that kept their relative order.
		Graph graph = Graph.create(blocks);

		return getFixedNodeNames(graph);
	}

	/*
	 * Calculate path with maximum weight from constructed graph. All nodes in this
	 * path are considered not moved.
	 */
	private static Set<String> getFixedNodeNames( Graph graph ) {
		// calculate max path and get all nodes contained in this path
		Set<IGraphNode> heaviestPath = graph.findHeaviestPathMembers();

		// collect names from the path
		Set<String> names = new HashSet<String>();
		for( IGraphNode graphNode: heaviestPath ) {
			// The start node lies on every path but holds no list children, so it adds no names.
			if( !(graphNode instanceof ChildBlock) )
				continue;
			
			// add all names from blocks in this path
			ChildBlock childBlock = (ChildBlock) graphNode;
			List<INode> nodes = childBlock.getNodes();
			for( INode node: nodes )
				names.add(node.getName());
		}
		
		return Collections.unmodifiableSet(names);
	}

	/*
	 * Tries to find continuous subsequences (blocks) in the original list where items have not changed position.
	 */
	private static ArrayList<ChildBlock> calculateBlocks( INode origListNode, final INode newListNode, final OperationStatus status ) {
		
		// calculate blocks that are (from original node order point of view) in the same order as in new node
		ArrayList<ChildBlock> blocks = new ArrayList<ChildBlock>();
		// These track the new-list position of the last child matched for the current block;
		// origBlockIndex counts blocks, not children.
		int lastNewChildIdx = -1;
		int newChildIdx = -1;
		ChildBlock block = null;
		INode lastNewChild = null;
		int origBlockIndex = 0;
		try {
			for( INode origChild: origListNode.getChilds(65536) ) {
				// get corresponding node in new list
				INode newChild = MapAdapter.getChild(newListNode, origChild.getName(), 65536, status);
				
				// A deleted child neither breaks nor extends the block; the next surviving child
				// is checked against the same lastNewChild.
				if( newChild == null )
					// corresponding node was deleted
					continue;
				
				// get index of corresponding node in new list
				newChildIdx = newListNode.getChildIndex(newChild, 65536);
				
				// get sequence of nodes between last node and current node which do not exist in the original list and have to be ignored
				if( lastNewChild != null && lastNewChildIdx < newChildIdx ) {
					// Walks forward from the last matched position, skipping children that exist
					// only in the new list, until it reaches newChild (block continues) or a child
					// also in the original list (block breaks). Example: orig A B C, new A X B C
					// skips X and B joins A's block; new A C B stops at C, so B opens a new block.
					do {
						// iterate over these nodes until we encounter the next node
						lastNewChildIdx++;
						lastNewChild = newListNode.getChildAt(lastNewChildIdx, 65536);
					} while( lastNewChild != newChild && MapAdapter.getChild(origListNode, lastNewChild.getName(), 65536, status) == null );
				}
	
				// If newChild lies before the last match, no walk happens and lastNewChild
				// differs, so a new block is opened.
				if( block == null || newChild != lastNewChild ) {
					// create new block if we just started or there was a new-position-node detected
					block = new ChildBlock(origChild);
					// origIndex equals the block's position in the returned list, which
					// Graph.create relies on.
					block.setOrigIndex(origBlockIndex);
					origBlockIndex++;
					blocks.add(block);
					lastNewChild = newChild;
					lastNewChildIdx = newChildIdx;
				} else {
					// node keeps its relative order - add to current block 
					block.addNode(origChild);
				}
			}
		} catch( InvalidOperationException ex ){
			// On failure the blocks gathered so far are returned and none of them has a new index
			// set, so all keep -1.
			status.addStatus(ex.getStatus());
			return blocks;
		}
		
		/*
		 * Store blocks in new sequence. Order may have changed due to deletions.
		 * Ensure that the new hypothetical order has been kept.
		 */
		List<ChildBlock> newBlocks = new ArrayList<ChildBlock>(blocks);
		// Sorting by the new-list index of each block's first node gives dense ranks even when
		// deletions leave gaps. Example: first nodes at new indexes 0, 4, 2 get newIndex 0, 2, 1.
		Collections.sort(newBlocks, new Comparator<ChildBlock>() {
			
			@Override
			public int compare( ChildBlock o1, ChildBlock o2 ) {
				try {
					// Every block starts with a child that was found in the new list, so the name
					// lookup has a counterpart.
					INode o1First = MapAdapter.getChild(newListNode, o1.getNodes().get(0).getName(), 65536, status);
					INode o2First = MapAdapter.getChild(newListNode, o2.getNodes().get(0).getName(), 65536, status);
					return newListNode.getChildIndex(o1First, 65536) - newListNode.getChildIndex(o2First, 65536);
				} catch( InvalidOperationException ex ) {
					return -1;
				}
			}
		});
		int i = 0;
		for( ChildBlock b: newBlocks )
			b.setNewIndex(i++);
		// The list in original order is returned; newBlocks only served to assign the ranks.
		return blocks;
	}

	/*
	 * Represents an interface for a node in a graph with weighted nodes. 
	 */
	private interface IGraphNode {

		/**
		 * Successors are always later in original order, so the graph has no cycles and the
		 * recursive search ends.
		 */
		void addSuccessor( final IGraphNode node );  

		Set<IGraphNode> getSuccessors();

		void setHeaviestSuccessorPathInfo( final HeaviestSuccessorPathInfo heaviestSuccessorPathInfo );

		HeaviestSuccessorPathInfo getHeaviestSuccessorPathInfo();

		/**
		 * True once the node is either end of an edge; Graph.create hangs only unreached blocks
		 * off the start node.
		 */
		boolean isInGraph();

		void setInGraph();

		/**
		 * Non-block nodes weigh zero, so the start node adds nothing to a path sum.
		 */
		float getWeight();

		String getNameInGraph();
	}
	
	/*
	 * Abstract implementation of IGraphNode.
	 */
	private static abstract class AbstractGraphNode implements IGraphNode {
		
		/**
		 * Insertion order matters: with equal path sums the successor added first wins.
		 */
		private LinkedHashSet<IGraphNode> m_successors = new LinkedHashSet<IGraphNode>();
		private boolean m_isInGraph = false;
		private HeaviestSuccessorPathInfo m_heaviestSuccessorPathInfo = null;

		@Override
		public void addSuccessor( final IGraphNode node ) {
			setInGraph();
			node.setInGraph();
			m_successors.add(node);
		}

		@Override
		public LinkedHashSet<IGraphNode> getSuccessors() {
			return m_successors;
		}

		@Override
		public boolean isInGraph() {
			return m_isInGraph;
		}

		@Override
		public void setInGraph() {
			m_isInGraph = true;
		}

		@Override
		public float getWeight() {
			return .0f;
		}

		@Override
		public HeaviestSuccessorPathInfo getHeaviestSuccessorPathInfo() {
			return m_heaviestSuccessorPathInfo;
		}

		@Override
		public void setHeaviestSuccessorPathInfo( final HeaviestSuccessorPathInfo heaviestSuccessorPathInfo ) {
			m_heaviestSuccessorPathInfo = heaviestSuccessorPathInfo;
		}
	}

	/*
	 * Container for the information of the heaviest path in a graph.
	 */
	private static class HeaviestSuccessorPathInfo {
		private final float m_weightSum;
		private final Set<IGraphNode> m_members;
		public HeaviestSuccessorPathInfo( final float weightSum, final Set<IGraphNode> members ) {
			m_weightSum = weightSum;
			m_members = Collections.unmodifiableSet(members);
		}
		/**
		 * Returns the set of nodes of the path.
		 * @return set of nodes
		 */
		public Set<IGraphNode> getMembers() {
			return m_members;
		}
		public float getWeightSum() {
			return m_weightSum;
		}
	}
	
	/*
	 * A graph of child blocks used to calculate the heaviest path.
	 */
	private static class Graph {
		/**
		 * Root of every searched path; it weighs zero and is labelled "*".
		 */
		private final IGraphNode m_startNode = new AbstractGraphNode() {
			@Override
			public String getNameInGraph() {
				return "*"; //$NON-NLS-1$
			}
		};
		
		public Set<IGraphNode> findHeaviestPathMembers() {
			// The returned set always contains the start node itself.
			return findHeaviestSubPathMembers(getStartNode()).getMembers();
		}

		/*
		 * Find path with maximum weight in subgraph starting at from node. Subgraph nodes can be reached from 
		 * from node.
		 */
		private HeaviestSuccessorPathInfo findHeaviestSubPathMembers( final IGraphNode from ) {
			
			// Results are cached per node, so a block reachable from several predecessors is
			// evaluated once. The cache is never cleared, so edges added after a search leave
			// stale results.
			if( from.getHeaviestSuccessorPathInfo() != null )
				// we have already got the result
				return from.getHeaviestSuccessorPathInfo();

			// initialize  
			HeaviestSuccessorPathInfo info = null;

			Set<IGraphNode> successors = from.getSuccessors();
			// With an empty list the start node has no successors, and the result is the start
			// node alone with weight zero.
			if( successors.isEmpty() ) {
				// trivial result: path consists of from node itself
				Set<IGraphNode> members = new HashSet<IGraphNode>(1);
				members.add(from);
				info = new HeaviestSuccessorPathInfo(from.getWeight(), members);
				from.setHeaviestSuccessorPathInfo(info);
				return info;
			}
			
			// iterate over successors of the current node and calculate for each successor
			// path of maximum weight.
			// Finally get the successor that connects the path of maximum weight at from node 
			HeaviestSuccessorPathInfo currentHeaviestInfo = null;
			for( IGraphNode successor: successors ) {
				HeaviestSuccessorPathInfo subInfo = findHeaviestSubPathMembers(successor);
				// The strict comparison keeps the earlier successor when sums are equal.
				if( currentHeaviestInfo == null|| currentHeaviestInfo.getWeightSum() < subInfo.getWeightSum() )
					// remember successor that connects the path of maximum weight at from node
					currentHeaviestInfo = subInfo;
			}
			
			// add from to the list of path members
			Set<IGraphNode> heaviestSubPathMembersIncludingFromNode = new HashSet<IGraphNode>(currentHeaviestInfo.getMembers());
			heaviestSubPathMembersIncludingFromNode.add(from);
			
			// calculate path of maximum weight at current path
			info = new HeaviestSuccessorPathInfo(currentHeaviestInfo.getWeightSum() + from.getWeight(), heaviestSubPathMembersIncludingFromNode);
			from.setHeaviestSuccessorPathInfo(info);
			return info;
		}

		private IGraphNode getStartNode() {
			return m_startNode;
		}

		public static Graph create( List<ChildBlock> blocks ) {
			Graph graph = new Graph();
			
			// Create graph edges from start node to isles and between blocks whose relative order has been kept.
			// Iterate over all subsequent blocks (in sense of original nodes order) and connect nodes if order has not been changed.
			// A block is only connected if its new index does not exceed the new indexes of the blocks connected before.  
			for( int currentBlockOrigIndex = 0; currentBlockOrigIndex < blocks.size(); currentBlockOrigIndex++ ) {
				ChildBlock currentBlock = blocks.get(currentBlockOrigIndex);

				// Blocks run in original order, so every possible predecessor has already added
				// its edges; block 0 is always linked to the start node.
				if( !currentBlock.isInGraph() )
					// non-connected node (isle) - this is a successor from start point of view
					graph.getStartNode().addSuccessor(currentBlock);
				
				int currentBlockNewIndex = currentBlock.getNewIndex();

				// initialize new index boundary  
				int minNewIndex = blocks.size();
				
				// iterate through all subsequent blocks and connect those behind the current block in new order
				for( int otherBlockOrigIndex = currentBlockOrigIndex + 1; otherBlockOrigIndex < blocks.size(); otherBlockOrigIndex++ ) {
					ChildBlock otherBlock = blocks.get(otherBlockOrigIndex);
					int otherBlockNewIndex = otherBlock.getNewIndex();

					// Only the nearest qualifying blocks are linked. Example: current rank 1,
					// later blocks with ranks 4, 2, 3: it links 4, then 2; 3 is skipped because it
					// exceeds 2.
					if( otherBlockNewIndex >= currentBlockNewIndex && minNewIndex >= otherBlockNewIndex ) {
						// we are in the list of subsequent blocks (in sense of original order) AND
						// we are not before the current block in new order AND
						// we are not behind any block connected so far
						currentBlock.addSuccessor(otherBlock);
						// remember current index
						minNewIndex = otherBlockNewIndex;
					}
				}
			}
			
			return graph;
		}

	}
	
	/*
	 * Graph node implementation for a list child block. The weight of such a node is the number of nodes, slightly increased for blocks of more than one node. 
	 */
	private static class ChildBlock extends AbstractGraphNode {
		
		/**
		 * Children in original order, all of which survive in the new list.
		 */
		private final List<INode> m_nodes = new ArrayList<INode>();
		private int m_origIndex = -1;
		private int m_newIndex = -1;

		public ChildBlock( final INode firstOrigNode ) {
			super();
			m_nodes.add(firstOrigNode);
		}

		public void addNode( final INode node ) {
			m_nodes.add(node);
		}

		public List<INode> getNodes() {
			return m_nodes;
		}

		public int getOrigIndex() {
			return m_origIndex;
		}

		public void setOrigIndex( final int origIndex ) {
			m_origIndex = origIndex;
		}

		public int getNewIndex() {
			return m_newIndex;
		}

		public void setNewIndex( final int newIndex ) {
			m_newIndex = newIndex;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder("Block(" ).append(" size=").append(m_nodes.size()); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append(", origIndex=").append(m_origIndex); //$NON-NLS-1$
			sb.append(", newIndex=").append(m_newIndex); //$NON-NLS-1$
			sb.append(", nodes=[ "); //$NON-NLS-1$
			int i = 0;
			for( INode node: m_nodes ) {
				if( i > 0 )
					  sb.append(", "); //$NON-NLS-1$ 
				sb.append(node.getName());
				try {
					if( node.getName() == null && (node instanceof IValueNode) )
						sb.append("'").append(node.getValue()).append("'");  //$NON-NLS-1$//$NON-NLS-2$
				} catch( InvalidOperationException e ) {
				}
				i++;
			}
			sb.append(" ] )"); //$NON-NLS-1$
			return sb.toString();
		}

		/*
		 * Weight is the number of nodes. But we want to prefer non-single nodes in the calculation of equal weight paths. 
		 */
		@Override
		public float getWeight() {
			// Assure that long blocks win versus concatenations of single blocks  
			float weight = m_nodes.size();
			// Example: a block of 2 weighs 2.2, while two single blocks total 2.0.
			if( m_nodes.size() > 1 )
				weight *= 1.1f;
			return weight;
		}

		@Override
		public String getNameInGraph() {
			// Label only; the origIndex is not read back.
			return "" + getOrigIndex(); //$NON-NLS-1$
		}
		
	}
	
}
