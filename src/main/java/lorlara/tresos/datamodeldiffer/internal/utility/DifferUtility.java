/*
 * Static helpers over data-model nodes and diff tree entries: instanceof tests that classify an
 * INode by its runtime type, a read of its enable attribute, a lookup of a TreeItem by its data
 * object, and a search that pairs the head and tail entries of a move. The private constructor
 * blocks instantiation, and the members share no state.
 */
package lorlara.tresos.datamodeldiffer.internal.utility;

import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.RootNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.MoveDiff;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;

import org.eclipse.swt.widgets.TreeItem;

public class DifferUtility implements IConstants {

    private DifferUtility() {
    }

    /**
     * Yields true for a null node or one without the enable attribute, otherwise the attribute's
     * boolean value; if reading it throws InvalidOperationException, the status is logged and
     * false is returned.
     */
    public static boolean getEnableValue(INode node) {
	try {
	    if (node == null) {
		return true;
	    }

	    return !node.hasAttribute(IAttributeConstants.ATTR_ENABLE)
		    || node.getAttributeValueAsBoolean(IAttributeConstants.ATTR_ENABLE);
	} catch (InvalidOperationException e) {
	    ErrorLog.INSTANCE.log(e.getStatus());
	}
	return false;
    }

    public static boolean isVariableNode(INode node) {
	return node instanceof VariableDataNode;
    }

    public static boolean isChoiceNode(INode node) {
	return node instanceof ChoiceDataNode;
    }

    public static boolean isValueNode(INode node) {
	return node instanceof IValueNode;
    }

    public static boolean isContainerNode(INode node) {
	return node instanceof ContainerDataNode;
    }

    public static boolean isListNode(INode node) {
	return node instanceof ListDataNode;
    }

    public static boolean isMapListNode(INode node) {
	// A list node is a map list only when MapAdapter yields an adapter for it; isIndexListNode
	// covers every other list node.
	return node instanceof ListDataNode && MapAdapter.get(node) != null;
    }

    public static boolean isIndexListNode(INode node) {
	return isListNode(node) && !isMapListNode(node);
    }

    public static boolean isRootNode(INode node) {
	return node instanceof RootNode;
    }

    public static boolean isReferenceNode(INode node) {
	return node instanceof ReferenceDataNode;
    }

    /**
     * Searches only the direct children of parent and compares data by identity, so an equal but
     * distinct object is not matched; a null obj returns null before any search.
     */
    public static TreeItem getTreeItem(TreeItem parent, Object obj) {
	if (obj == null) {
	    return null;
	}

	for (TreeItem item : parent.getItems()) {
	    if (obj == item.getData()) {
		return item;
	    }
	}
	return null;
    }

    /**
     * Matches a MOVE_HEAD entry to a sibling carrying MOVE_TAIL for the same model node (by
     * identity), and a tail to a sibling head. The head is checked first, so an entry with both
     * diffs is treated as a head; null means obj has neither.
     */
    public static DiffViewerNode findMovePartner(DiffViewerNode obj) {

	MoveDiff moveHead = (MoveDiff) obj.getDiff(DiffType.MOVE_HEAD);
	if(moveHead != null) {
	    //search the siblings for the move tail with the same node
	    for (DiffViewerNode child : obj.getParent().getChildren()) {
		if(child == obj) {
		    continue;
		}
		MoveDiff childDiff = (MoveDiff)child.getDiff(DiffType.MOVE_TAIL);
		if(childDiff == null) {
		    continue;
		}
		if(obj.getNode() == child.getNode()) {
		    return child;
		}
	    }
	    // A head without a sibling tail throws instead of returning null, so null is left for
	    // entries that are not moves.
	    throw new IllegalStateException("Cannot find move partner");
	}

	MoveDiff moveTail = (MoveDiff) obj.getDiff(DiffType.MOVE_TAIL);
	if(moveTail != null) {
	    //search the siblings for the move head with the same node
	    for (DiffViewerNode child : obj.getParent().getChildren()) {
		if(child == obj) {
		    continue;
		}
		MoveDiff childDiff = (MoveDiff)child.getDiff(DiffType.MOVE_HEAD);
		if(childDiff == null) {
		    continue;
		}
		if(obj.getNode() == child.getNode()) {
		    return child;
		}
	    }
	    throw new IllegalStateException("Cannot find move partner");
	}


	return null;
    }
}
