/*
 * Represents one tree row of the differ viewer: a NodeDiffContainer of a DiffModel node together
 * with its parent row. Children are created lazily and cached: attribute containers become
 * AttrDiffViewerNode rows sorted by name, followed by the node's child containers. Whether a row
 * is shown depends on its diff types and their applied or rejected state. A cached "composite
 * modified" flag tells whether the row or a visible descendant still has unprocessed diffs; apply,
 * reject and revert update this flag along the parent chain and refresh the row. A move tail whose
 * diff was rejected swaps in a merged container holding its tail diff plus the diffs of the
 * matching move head sibling.
 */
package lorlara.tresos.datamodeldiffer.internal.gui;

import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodeldiffer.DiffModel;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AbstractDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AddDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.MoveDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.NodeDiffContainer;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.RemoveDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeMultiDiff;
import lorlara.tresos.datamodeldiffer.internal.utility.DifferUtility;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.TreeViewer;

public class DiffViewerNode {

    protected final DiffModel m_model;
    private DiffViewerNode m_parent;
    protected final NodeDiffContainer m_container;
    /**
     * Built lazily by getRejMoveContainer and cached once a matching head is found.
     */
    private NodeDiffContainer m_rejMoveDiffContainer = null;

    /**
     * Stays null until createChildren first runs; afterwards it is the live list returned by
     * getChildren.
     */
    protected List<DiffViewerNode> m_children = null;

    /**
     * m_compositeModified is meaningful only while m_compModValid is true. changeProcessed clears
     * validity, while changeReverted and moveChildren write the flag directly.
     */
    private boolean m_compositeModified = false;
    private boolean m_compModValid = false;

    protected final TreeViewer m_viewer;

    public DiffViewerNode(DiffModel model, NodeDiffContainer container, DiffViewerNode parent, TreeViewer viewer) {
        m_model = model;
        m_container = container;
        m_parent = parent;
        m_viewer = viewer;
    }

    public INode getNode() {
        return getContainer().getNode();
    }

    public DiffViewerNode getParent() {
        return m_parent;
    }

    public DiffViewerNode getNextVisibleSibling(boolean compModOnly) {
        return getNextVisibleSibling(true, compModOnly);
    }

    public DiffViewerNode getPreviousVisibleSibling(boolean compModOnly) {
        return getNextVisibleSibling(false, compModOnly);
    }

    /**
     * Returns null for the root, the last candidate, or a node not among its parent's visible
     * children. If compModOnly is set and this node is composite-modified, the parent prefilters
     * the list; otherwise later siblings that are not composite-modified are skipped in the loop.
     * Going backwards just reverses the list. Example: with visible siblings A, B, C and this node
     * B, forward yields C and backward yields A.
     */
    private DiffViewerNode getNextVisibleSibling(boolean forward, boolean compModOnly) {
        if (m_parent == null) {
            return null;
        }
        List<DiffViewerNode> visibleChildren = m_parent.getVisibleChildren(compModOnly && isCompositeModified(), false);
        if (!forward) {
            Collections.reverse(visibleChildren);
        }
        boolean foundThis = false;
        for (DiffViewerNode node : visibleChildren) {
            if (foundThis) {
                if (compModOnly && !node.isCompositeModified()) {
                    continue;
                }
                return node;
            }
            if (this == node) {
                foundThis = true;
            }
        }
        return null;
    }

    /**
     * A node counts as optional whenever it carries the enable attribute, regardless of the
     * attribute's value.
     */
    public boolean isOptional() {
        return getNode().hasAttribute(IAttributeConstants.ATTR_ENABLE);
    }

	public String getName() {
		String name = getNode().getName();
		// "--" stands in for unnamed nodes, so getName never returns null and the child sort
		// cannot fail on a name.
		return name != null ? name : "--";
    }

	public String getOrigValue() {
		try {
			// Non-value nodes show an empty value; read failures are logged and also shown as
			// empty.
			return DifferUtility.isValueNode(getNode()) ? getNode().getValue() : "";
		} catch (InvalidOperationException e) {
			ErrorLog.INSTANCE.log(e);
			return "";
		}
	}

	public boolean getOrigEnable() {
		try {
			return getNode().getAttributeValueAsBoolean(IAttributeConstants.ATTR_ENABLE);
		} catch (InvalidOperationException e) {
			ErrorLog.INSTANCE.log(e);
			// On a read failure the node is treated as enabled.
			return true;
		}
	}

	public AbstractDiff getDiff(DiffType type)
	{
		// Move diffs come from this node's own container, bypassing the merged container that
		// getContainer returns for a rejected move tail, which holds no MOVE_HEAD diff.
		if (type == DiffType.MOVE_TAIL || type == DiffType.MOVE_HEAD) {
			return m_container.getDiff(type);
		}
		return getContainer().getDiff(type);
	}

	/**
	 * Throws IllegalStateException when no diff of the given type exists. After the diff changes,
	 * changeProcessed updates the cached flags up the tree.
	 */
	public void apply(DiffType type)
	{
		AbstractDiff diff = getDiff(type);
		if (diff == null) {
			throw new IllegalStateException("Expected a diff of type " + type +	" for: " + toString());
		}
		diff.apply();

		changeProcessed();
	}

	public void reject(DiffType type)
	{
		AbstractDiff diff = getDiff(type);
		if (diff == null) {
			throw new IllegalStateException("Expected a diff of type " + type + " for: " + toString());
		}
		diff.reject();

		changeProcessed();
	}

	/**
	 * Reverting can make the node modified again, so changeReverted sets the cached flags upward
	 * instead of recomputing them.
	 */
	public void revert(DiffType type)
	{
		AbstractDiff diff = getDiff(type);
		if (diff == null) {
			throw new IllegalStateException("Expected a diff of type " + type + " for: " + toString());
		}
		diff.revert();

		changeReverted();
	}

	/**
	 * Counts the visible siblings before this node, giving its position among displayed rows. The
	 * parent must not be null. Example: siblings A (visible), B (hidden) and this node C give 1.
	 */
	public int getInsertIndex()
	{
        int counter = 0;

        for (DiffViewerNode child : getParent().getChildren()) {
            if (equals(child)) {
                break;
            }
            if (child.isVisible()) {
                counter++;
            }
        }

		return counter;
    }

	/**
	 * The first diff type found decides, in this fixed order. Rejected adds, applied removes,
	 * applied move tails and rejected move heads are hidden, and a rejected move tail always stays
	 * shown. A multi-attribute diff of an add, remove or modified subtype shows only if at least
	 * one child is visible.
	 */
	protected boolean isVisible()
	{
        if (!hasDiffs()) {
            return true;
        }

        if (isRejectedMoveTail()) {
            return true;
        }

        AddDiff add = (AddDiff)getDiff(DiffType.ADD);
        if (add != null) {
            return !add.isRejected();
        }
        AttributeDiff attrAdd = (AttributeDiff) getDiff(DiffType.ATTR_ADD);
        if (attrAdd!=null) {
            return !attrAdd.isRejected();
        }

        AttributeMultiDiff attrMulti = (AttributeMultiDiff) getDiff(DiffType.ATTR_MULTI);
        if (attrMulti!=null && attrMulti.getSubType()==DiffType.ATTR_ADD) {
            return getVisibleChildren().size()>0;
        }

        if (attrMulti != null && attrMulti.getSubType() == DiffType.ATTR_REMOVE) {
            return getVisibleChildren().size() > 0;
        }

        if (attrMulti != null && attrMulti.getSubType() == DiffType.ATTR_MODIFIED) {
            return getVisibleChildren().size() > 0;
        }

        RemoveDiff rem = (RemoveDiff)getDiff(DiffType.REMOVE);
		if (rem != null) {
			return !rem.isApplied();
		}

		AttributeDiff attrRem = (AttributeDiff)getDiff(DiffType.ATTR_REMOVE);
		if (attrRem != null) {
			return !attrRem.isApplied();
		}

		AttributeDiff attrUnmod = (AttributeDiff)getDiff(DiffType.ATTR_UNMODIFIED);
		if (attrUnmod != null) {
			return true;
		}

		AttributeDiff attrMod = (AttributeDiff)getDiff(DiffType.ATTR_MODIFIED);
		if (attrMod != null) {
			return true;
		}

		MoveDiff moveTail = (MoveDiff)getDiff(DiffType.MOVE_TAIL);
		if (moveTail != null) {
			return !moveTail.isApplied();
		}

		MoveDiff moveHead = (MoveDiff)getDiff(DiffType.MOVE_HEAD);
		if (moveHead != null) {
			return !moveHead.isRejected();
		}

		return true;
	}

	/**
	 * Returns the cached list itself, so callers see later changes such as moveChildren.
	 */
	public List<DiffViewerNode> getChildren()
	{
		return createChildren();
	}

	public boolean hasChildren()
	{
		return createChildren().size() > 0;
	}

	public List<DiffViewerNode> getVisibleChildren()
	{
		return getVisibleChildren(false, false);
	}

	/**
	 * With recursive set, each kept child is followed by that child's own visible children.
	 */
	public List<DiffViewerNode> getVisibleChildren(boolean compModOnly, boolean recursive)
	{
		createChildren();
		ArrayList<DiffViewerNode> visibleChildren = new ArrayList<>(m_children.size());
		for (DiffViewerNode child : m_children) {
            if (child.isVisible() && (!compModOnly || child.isCompositeModified())) {
                visibleChildren.add(child);
                if (recursive) {
                    visibleChildren.addAll(child.getVisibleChildren());
                }
            }
		}
		return visibleChildren;
    }

	/**
	 * Runs once per node; nodes without children cache an empty list. Attribute rows are sorted
	 * before the node containers are appended, so attribute rows come first by name and node rows
	 * keep the model's order.
	 */
	protected List<DiffViewerNode> createChildren()
	{
        if (m_children != null) {
            return m_children;
        }

		m_children = new ArrayList<>();

		if (!supportsChildren()) {
			return m_children;
        }

        List<NodeDiffContainer> attrContainers = m_model.getAttrDiffContainers(getNode());
        for (NodeDiffContainer container : attrContainers) {
            m_children.add(new AttrDiffViewerNode(m_model, container, this, m_viewer, getNode()));
        }
        Collections.sort(m_children, (n1, n2) -> n1.getName().compareTo(n2.getName()));

		List<NodeDiffContainer> containers = m_model.getDiffContainers(getNode());
        for (NodeDiffContainer container : containers) {
            m_children.add(new DiffViewerNode(m_model, container, this, m_viewer));
        }

		return m_children;
	}

    /**
     * A rejected-or-not move tail never expands, nodes with attribute diffs or existing children
     * do, and otherwise a node expands only when a child container holds an add or remove diff. A
     * failure reading the child count is logged and treated as no children.
     */
    protected boolean supportsChildren() {

        // if a move tail node has diffs then it does not have
        // children anyway. this 'if' is just an optimization.
        if (getDiff(DiffType.MOVE_TAIL) != null) {
            return false;
        }
        if (m_model.getAttrDiffContainers(getNode()).size() > 0) {
            return true;
        }

        try {
            if (getNode().getChildNumber(65536) > 0)
                return true;
        } catch (InvalidOperationException ex) {
            ErrorLog.INSTANCE.log(ex);
            return false;
        }

        if (!m_model.hasDiffs(getNode())) {
            return false;
        }
        for (NodeDiffContainer container : m_model.getDiffContainers(getNode())) {
            for (AbstractDiff diff : container.getDiffs()) {
                if (diff != null && (diff instanceof AddDiff || diff instanceof RemoveDiff)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The two quick exits return false without caching. Otherwise the node's own unprocessed diffs
     * decide first; if there are none, any visible child that is composite-modified makes this
     * node modified too.
     */
    public boolean isCompositeModified() {
        if (m_compModValid) {
            return m_compositeModified;
        }

        // this is a quick test (and will have a true positive)
        Object diff = m_container.getDiff(DiffType.ATTR_UNMODIFIED);
        if (diff != null) {
            return false;
        }

        // this is a quick test (and will have a true positive)
        AttributeMultiDiff multiDiff = (AttributeMultiDiff) m_container.getDiff(DiffType.ATTR_MULTI);
        if (multiDiff != null && multiDiff.getSubType() == DiffType.ATTR_UNMODIFIED) {
            return false;
        }

        // Validity is set before the child scan; the scan result is written back into
        // m_compositeModified.
        m_compositeModified = hasUnprocessedDiffs();
        m_compModValid = true;

        if (m_compositeModified) {
            return true;
        }

		for (DiffViewerNode child : getChildren()) {
            if (child.isVisible() && child.isCompositeModified()) {
                m_compositeModified = true;
                break;
            }
		}
		return m_compositeModified;
    }

	/**
	 * Clears and recomputes this node's flag. If the node is no longer modified, its parent may
	 * have changed too, so the walk continues upward and stops at the first ancestor that is still
	 * modified. The root is skipped entirely and its cached flag is left as it is.
	 */
	private void changeProcessed()
	{
        if (m_parent == null) {
            return;
        }
		m_compModValid = false;
        if (!isCompositeModified()) {
			m_parent.changeProcessed();
        }
		m_viewer.update(this, null);
	}

	private void changeReverted()
	{
        // The root only drops its cached flag, which may still say that nothing is modified.
        if (m_parent == null) {
            m_compModValid = false;
            return;
        }
        // Nodes without a cached flag need no update, because their next isCompositeModified call
        // recomputes it.
        if (!m_compModValid) {
            return;
        }

		Assert.isTrue(m_compModValid);

        // Only a node that cached false flips to true and propagates; a node already true implies
        // its ancestors were already true.
        if (!m_compositeModified) {
			m_compositeModified = true;
			m_parent.changeReverted();
		}
		m_viewer.update(this, null);
	}

	public boolean hasUnprocessedDiffs()
	{
		return getContainer().hasUnprocessedDiffs();
	}

	public boolean hasDiffs()
	{
		return getContainer().hasDiffs();
	}

	public boolean allowsSubtreeOperation()
	{
		return isCompositeModified();
	}

	/**
	 * Reparents every child to targetNode and moves the cached list over, leaving this node
	 * childless. The target's flag becomes true if it or any moved child is composite-modified.
	 * This node's flag falls back to its own unprocessed diffs. The target's children must already
	 * be created, since its m_children is appended to directly.
	 */
	public void moveChildren(DiffViewerNode targetNode)
	{
		List<DiffViewerNode> children = getChildren();
		DiffViewerNode childsToMove[] = children.toArray(new DiffViewerNode[children.size()]);

		boolean targetNodeIsCompMod = targetNode.isCompositeModified();
        for (DiffViewerNode child : childsToMove) {
            child.m_parent = targetNode;
            targetNodeIsCompMod = targetNodeIsCompMod || child.isCompositeModified();
        }

		targetNode.m_children.addAll(m_children);
		m_children.clear();

		targetNode.m_compositeModified = targetNodeIsCompMod;
		m_compositeModified = hasUnprocessedDiffs();

		m_viewer.refresh(this);
		m_viewer.refresh(targetNode);
	}

    @Override
	public String toString()
	{
        // The prefix marks rows that display the merged container of a rejected move tail.
        if (isRejectedMoveTail()) {
            return "RejTail -> " + getRejMoveContainer().toString();
		}

		return m_container.toString();
	}

	/**
	 * @return a collection of all diffs related with this node
	 */
	public Collection<AbstractDiff> getDiffs()
	{
		return getContainer().getDiffs();
	}

    /**
     * All diff queries except move tail and move head go through here, so a rejected move tail
     * reports its head's diffs.
     */
    protected NodeDiffContainer getContainer() {
        if (isRejectedMoveTail()) {
            return getRejMoveContainer();
        }
        return m_container;
    }

    /**
     * Looks among the siblings for a MOVE_HEAD diff on the same INode instance. It then builds a
     * container with this node's tail diff plus every head diff except MOVE_HEAD. If no head is
     * found, the result stays null and the search repeats on the next call.
     */
    private NodeDiffContainer getRejMoveContainer() {
        if (m_rejMoveDiffContainer == null) {
            NodeDiffContainer headDiffs = null;
            for (DiffViewerNode child : getParent().getChildren()) {
                if (child == this) {
                    continue;
                }

                AbstractDiff childDiff = child.getDiff(DiffType.MOVE_HEAD);
                if (childDiff != null && m_container.getNode() == childDiff.getNode()) {
                    headDiffs = child.m_container;
                    break;
                }
            }

            if (headDiffs != null) {
                m_rejMoveDiffContainer = new NodeDiffContainer(m_container.getNode());
                m_rejMoveDiffContainer.addDiff(m_container.getDiff(DiffType.MOVE_TAIL));
                Collection<AbstractDiff> diffs = headDiffs.getDiffs();
                for (AbstractDiff diff : diffs) {
                    if (diff.getType() != DiffType.MOVE_HEAD) {
                        m_rejMoveDiffContainer.addDiff(diff);
                    }
                }
            }

        }
        return m_rejMoveDiffContainer;
    }

    public boolean isRejectedMoveTail() {
        AbstractDiff moveTailDiff = m_container.getDiff(DiffType.MOVE_TAIL);
        return (moveTailDiff != null && moveTailDiff.isRejected());
    }

    /**
     * The base row allows child operations and has no decoration icons.
     */
    public boolean isChildOperationsAllowed() {
        return true;
    }

    public String getOrigDecorationIcon() {
        return null;
    }

    public String getNewDecorationIcon() {
        return null;
    }

}
