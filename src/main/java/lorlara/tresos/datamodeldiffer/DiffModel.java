/*
 * Holds the result of comparing two node trees. create hands an empty model to Comparer.compare,
 * and merge hands the same model to one Merger that lives as long as the model. Child containers
 * and attribute containers are kept in two maps keyed by parent node. Each value is a list indexed
 * by the child's diff index, and a null key holds the entry of the roots themselves. Lists must be
 * filled in index order, and the change count is computed once and then cached.
 */
package lorlara.tresos.datamodeldiffer;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodeldiffer.internal.comparer.compare.Comparer;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AbstractDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.NodeDiffContainer;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeMultiDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.merge.Merger;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class DiffModel
{
    private final INode m_origRoot;
    private final INode m_newRoot;
    
    // kept, so that a later merge can undo the operations of the previous one
    private final Merger m_merger = new Merger();
    
    // short names for display (left hand & right hand)
    private String m_origName;
    private String m_newName;
    
    public void setOrigName(String name) { m_origName = name; }
    public String getOrigName() { return m_origName; }
    public void setNewName(String name) { m_newName = name; }
    public String getNewName() { return m_newName; }
    
    /**
     * -1 marks the count as not yet computed. Only getNumberOfChanges sets it, and nothing here
     * resets it, so diffs processed after the first call do not change the cached value.
     */
    private int m_numberOfChanges = -1;
    
    // the key is the parent node of the tree of which the children
    // are not equal
    // the key can be null to determine if the two roots
    // have different contents
    private Map<INode, DiffList> m_parentToCtr = new HashMap<INode, DiffList>();
    /**
     * Same layout as m_parentToCtr, but for attribute diffs. Index lookups through
     * getAttrDiffContainer never read the null key.
     */
    private Map<INode, DiffList> m_parentToAttrCtr = new HashMap<INode, DiffList>();

    /**
     * Private, so instances come only from create, which runs the comparison right away.
     */
    private DiffModel(final INode origRoot, final INode newRoot)
    {
        m_origRoot = origRoot;
        m_newRoot = newRoot;
    }
    
    public static DiffModel create(final INode origNode,
                                   final INode newNode,
                                   final IProgressMonitor monitor,
                                   final OperationStatus status)
    {
        final DiffModel diffModel = new DiffModel(origNode, newNode);
        final boolean successful = Comparer.compare(origNode, newNode, diffModel, monitor, status);        
        // Returns null when the comparison reports failure, the status is not OK or the user
        // cancelled, so callers must check for null before using the model.
        return (successful && status.isOk() && !monitor.isCanceled()) ? diffModel : null;
    }
    
    public INode getOrigRoot()
    {
        return m_origRoot;
    }
    
    public INode getNewRoot()
    {
        return m_newRoot;
    }

    public void merge(final IProgressMonitor monitor, final OperationStatus status)
    {
        m_merger.merge(this, monitor, status);
    }
    
    /**
     * Looks up the container already stored at this slot and reuses it only if it refers to the
     * very same node object, since the check is by identity; otherwise it starts a new one. With a
     * list of size 2, index 2 appends, index 1 stores the container back into its slot, and index
     * 3 throws because slot 2 was never filled.
     */
    public void addDiff(final INode parent, final int diffIndex,
                        final AbstractDiff diff)
    {
        NodeDiffContainer container = getDiffContainer(parent, diffIndex);
        if (container != null && container.getNode() != diff.getNode())
        {
            throw new IllegalStateException("container has wrong node");
        }
        if (container == null)
        {
            container = new NodeDiffContainer(diff.getNode());
        }
        container.addDiff(diff);
        
        DiffList containers = m_parentToCtr.get(parent);
        if (containers == null)
        {
            containers = new DiffList();
            m_parentToCtr.put(parent, containers);
        }
        if (diffIndex > containers.size())
        {
            throw new IllegalStateException("Missing containers");
        }
        if (diffIndex == containers.size())
        {
            containers.add(container);
        }
        else
        {
            containers.set(diffIndex, container);
        }
        // Only diff-adding calls set this flag, so a list filled only by addNoDiff reports no
        // diffs in hasDiffs.
        containers.setHasDiffs();
    }
    
    /**
     * Reserves the slot with an empty container so later indices can be filled in order. If the
     * slot already holds a container for this node, it returns at once, so diffs recorded earlier
     * are kept.
     */
    public void addNoDiff(final INode parent, final int diffIndex,
                          final INode node)
    {
        NodeDiffContainer container = getDiffContainer(parent, diffIndex);
        if (container != null && container.getNode() != node)
        {
            throw new IllegalStateException("container has wrong node");
        }
        if (container != null)
        {
            return;
        }
        container = new NodeDiffContainer(node);
        
        DiffList containers = m_parentToCtr.get(parent);
        if (containers == null)
        {
            containers = new DiffList();
            m_parentToCtr.put(parent, containers);
        }
        if (diffIndex > containers.size())
        {
            throw new IllegalStateException("Missing containers");
        }
        if (diffIndex == containers.size())
        {
            containers.add(container);
        }
        else
        {
            containers.set(diffIndex, container);
        }
    }

    /**
     * Works like addDiff on the attribute map. For a null parent the existing slot is never looked
     * up, so a fresh container is stored at that index.
     */
    public void addAttributeDiff(final INode parent, final int diffIndex,
                                 final AbstractDiff diff)
    {
        NodeDiffContainer container = getAttrDiffContainer(parent, diffIndex);
        if (container != null && container.getNode() != diff.getNode())
        {
            throw new IllegalStateException("container has wrong node");
        }
        if (container == null)
        {
            container = new NodeDiffContainer(diff.getNode());
        }
        container.addDiff(diff);
        
        DiffList containers = m_parentToAttrCtr.get(parent);
        if (containers == null)
        {
            containers = new DiffList();
            m_parentToAttrCtr.put(parent, containers);
        }
        if (diffIndex > containers.size())
        {
            throw new IllegalStateException("Missing containers");
        }
        if (diffIndex == containers.size())
        {
            containers.add(container);
        }
        else
        {
            containers.set(diffIndex, container);
        }
        containers.setHasDiffs();
    }

    /**
     * Merges the lists of all parents into one set, so containers that are equal collapse to one
     * and list order is lost.
     */
    public Set<NodeDiffContainer> getDiffContainers()
    {
        final Set<NodeDiffContainer> diffs = new HashSet<NodeDiffContainer>();
        for (final List<NodeDiffContainer> containers : m_parentToCtr.values())
        {
            diffs.addAll(containers);
        }
        return diffs;        
    }

    public Set<NodeDiffContainer> getAttrDiffContainers()
    {
        final Set<NodeDiffContainer> diffs = new HashSet<NodeDiffContainer>();
        for (final List<NodeDiffContainer> containers : m_parentToAttrCtr.values())
        {
            diffs.addAll(containers);
        }
        return diffs;        
    }
    
    /**
     * Gets all diff containers of attributes of the specified node.
     * 
     * @param node
     * @return The differences or an empty list.
     */
    public List<NodeDiffContainer> getAttrDiffContainers(final INode node)
    {
        if (!m_parentToAttrCtr.containsKey(node))
        {
            return Collections.emptyList();
        }
        // Returns the stored list itself, so changes made by the caller change the model. The
        // empty list returned for an unknown node cannot be modified.
        return m_parentToAttrCtr.get(node);
    }

    /**
     * Returns all containers of the given parent that refer
     * to the given node.
     * 
     * @param parent
     * @param node
     */
    public List<NodeDiffContainer> getAttrDiffContainers(final INode parent,
                                                         final INode node)
    {
        final List<NodeDiffContainer> containers = new ArrayList<NodeDiffContainer>();
        if (parent == null)
        {
            return containers;
        }
        final List<NodeDiffContainer> allContainers = m_parentToAttrCtr.get(parent);
        if (allContainers == null)
        {
            return containers;
        }
        for (final NodeDiffContainer container : allContainers)
        {
            // Matches by equals, while the add methods check the node by identity.
            if (container.getNode().equals(node))
            {
                containers.add(container);
            }
        }
        return containers;
    }

    /**
     * Gets all diff containers of the specified node.
     * 
     * @param parent
     * @return The differences or an empty list.
     */
    public List<NodeDiffContainer> getDiffContainers(final INode parent)
    {
        if (!m_parentToCtr.containsKey(parent))
        {
            return Collections.emptyList();
        }
        // Same as for attributes: the live list for a known parent, and an unmodifiable empty list
        // otherwise.
        return m_parentToCtr.get(parent);
    }

    /**
     * Returns all containers of the given parent that refer
     * to the given node.
     * 
     * @param parent
     * @param node
     */
    public List<NodeDiffContainer> getDiffContainers(final INode parent,
                                                     final INode node)
    {
        final List<NodeDiffContainer> containers = new ArrayList<NodeDiffContainer>();
        if (parent == null)
        {
            return containers;
        }
        final List<NodeDiffContainer> allContainers = m_parentToCtr.get(parent);
        if (allContainers == null)
        {
            return containers;
        }
        for (final NodeDiffContainer container : allContainers)
        {
            if (container.getNode().equals(node))
            {
                containers.add(container);
            }
        }
        return containers;
    }
    
    /**
     * Returns the diff container for the given child node.
     * 
     * @param parent
     * @param diffIndex
     * @return The container for the child node.
     */
    public NodeDiffContainer getDiffContainer(final INode parent, final int diffIndex)
    {
        // a null parent is the key of the roots' own entry
        final List<NodeDiffContainer> diffs = m_parentToCtr.get(parent);
        // An index outside the list gives null instead of throwing. The add methods rely on this
        // to detect a slot that has not been filled yet.
        return ((diffs == null || diffIndex < 0 || diffIndex >= diffs.size())
                ? null
                : diffs.get(diffIndex));
    }
    
    public NodeDiffContainer getAttrDiffContainer(final INode parent, final int diffIndex)
    {
        // Unlike getDiffContainer, a null parent never reaches the map here.
        if (parent == null)
        {
            return null;
        }
        final List<NodeDiffContainer> diffs = m_parentToAttrCtr.get(parent);
        return ((diffs == null || diffIndex < 0 || diffIndex >= diffs.size())
                ? null
                : diffs.get(diffIndex));
    }
    
    public int getDiffIndex(final NodeDiffContainer container)
    {
        // Takes the parent from the first diff when there is one, and from the node's own parent
        // otherwise. An empty container therefore resolves through the tree that its node belongs
        // to.
        final INode parent =
            container.hasDiffs()
                ? container.getDiffs().iterator().next().getParent()
                : container.getNode().getParent();
        final List<NodeDiffContainer> containers = m_parentToCtr.get(parent);
        // Searches only the child map with indexOf, so a container that is not in the list of that
        // parent, such as one stored only as an attribute container, gives -1.
        return (containers != null) ? containers.indexOf(container) : -1;
    }
    
    /**
     * Checks if the given node has an entry for diffs.
     * 
     * @param parent
     * @return true if the node has a diff entry, false otherwise.
     */
    public boolean hasDiffs(final INode parent)
    {
        // True only if the parent has a list and addDiff marked it. A list created only by
        // addNoDiff stays false.
        return m_parentToCtr.containsKey(parent) && m_parentToCtr.get(parent).hasDiffs();
    }
    
	public int getNumberOfChanges()
	{
		if (m_numberOfChanges != -1)
		{
			return m_numberOfChanges;
		}
		// Computed lazily on first use. Call calculateNumberOfChanges directly to get a fresh
		// count.
		m_numberOfChanges = calculateNumberOfChanges();
		return m_numberOfChanges;
	}
	/**
	 * Counts each non-null, unprocessed diff in child containers. For attributes it also skips
	 * ATTR_UNMODIFIED. A multi diff counts itself only if its subtype is modified, and it adds
	 * each unprocessed modified child. A multi diff with changed subtype and two changed children
	 * counts 3. One with subtype ATTR_UNMODIFIED and children in the states processed and modified
	 * counts 1.
	 */
	public int calculateNumberOfChanges()
	{
		int numberOfChanges = 0;
		for (final DiffList list : m_parentToCtr.values())
		{
			for (final NodeDiffContainer container : list)
			{
				final Collection<AbstractDiff> diffs = container.getDiffs();
				if (diffs == null)
				{
					continue;
				}
				for (final AbstractDiff diff : diffs)
				{
					if (diff == null)
					{
						continue;
					}
					if (diff.isProcessed())
					{
						continue;
					}
					numberOfChanges++;
				}
			}
		}
		
		for (final DiffList list : m_parentToAttrCtr.values())
        {
            for (final NodeDiffContainer container : list)
            {
                final Collection<AbstractDiff> diffs = container.getDiffs();
                if (diffs == null)
                {
                    continue;
                }
                for (final AbstractDiff diff : diffs)
                {
                    if (diff == null)
                    {
                        continue;
                    }
                    if (!diff.isProcessed() && diff.getType() != DiffType.ATTR_UNMODIFIED)
                    {
                        if (!diff.getType().isMulti())
                        {
                            numberOfChanges++;
                        }
                        else
                        {
                            // The cast assumes every type reporting isMulti belongs to an
                            // AttributeMultiDiff.
                            if (((AttributeMultiDiff) diff).getSubType() != DiffType.ATTR_UNMODIFIED)
                            {
                                numberOfChanges++;
                            }
                        }
                    }
                    // children of a multi diff are counted regardless of the state of the multi diff itself
                    if (diff.getType().isMulti())
                    {
                        for (final AbstractDiff child : ((AttributeMultiDiff)diff).getChildren())
                        {
                            if (child == null)
                            {
                                continue;
                            }
                            if (child.isProcessed())
                            {
                                continue;
                            }
                            if (child.getType() == DiffType.ATTR_UNMODIFIED)
                            {
                                continue;
                            }
                            numberOfChanges++;
                        }
                    }
                }
            }
        }
		
		return numberOfChanges;
	}
	
	/**
	 * @return <code>true</code> if has unprocessed changes.
	 */
    public boolean hasUnprocessedChanges()
    {
        // Stops at the first container that reports unprocessed diffs and leaves the per-diff rule
        // to the container. Unlike getNumberOfChanges, nothing is cached, so the answer follows
        // later processing.
        for (final DiffList list : m_parentToCtr.values())
        {
            for (final NodeDiffContainer container : list)
            {
                if (container.hasUnprocessedDiffs())
                {
                    return true;
                }
            }
        }
        for (final DiffList list : m_parentToAttrCtr.values())
        {
            for (final NodeDiffContainer container : list)
            {
                if (container.hasUnprocessedDiffs())
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Returns debug output.
     */
    @Override
    public String toString()
    {
        final StringBuilder b = new StringBuilder();
        
        // Prints one line per parent: its XPath path (or "null" for the roots' entry) followed by
        // comma-separated containers that hold diffs. Attribute containers are not printed.
        for (final INode parent : m_parentToCtr.keySet())
        {
            final DiffList diffList = m_parentToCtr.get(parent);
            if (diffList.isEmpty())
            {
                continue;
            }
            try
            {
                b.append((parent == null) ? null : parent.getPathOfNode("XPath"));
            } catch (InvalidOperationException ex)
            {
                // A path that cannot be built is only printed to stderr, and the line goes on
                // without it.
                ex.printStackTrace();
            }
            for (final NodeDiffContainer container : diffList)
            {
                if (container.getDiffs().size() == 0)
                {
                    continue;
                }
                b.append(",");
                b.append(container.toString());
            }
            b.append("\n");
        }
        return b.toString();
    }
    
    /**
     * A child list that also remembers whether any real diff was ever added to it. The flag is
     * only set, never cleared.
     */
    private static class DiffList extends ArrayList<NodeDiffContainer>
    {
        private static final long serialVersionUID = 5679452581122892189L;
        private boolean m_hasDiffs = false;
        public DiffList()
        { }
        public boolean hasDiffs()
        {
            return m_hasDiffs;
        }
        public void setHasDiffs()
        {
            m_hasDiffs = true;
        }
    }
}
