/*
 * Walks an original tree and an update tree side by side and fills a DiffModel: each matched node
 * gets a value-change or unchanged entry in its parent's slot, differing children get add, remove
 * or move entries, and attribute diffs are added per node. compare starts calculateDiffs, which
 * records the node's own entry and then picks a child strategy: positional pairing for lists, name
 * matching with move detection for map lists, name matching for containers, or a plain walk when
 * no partner exists. All methods share one OperationStatus and one progress monitor, and each
 * level returns false on failure so the recursion unwinds with the model partly filled.
 */
package lorlara.tresos.datamodeldiffer.internal.comparer.compare;

import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodeldiffer.DiffModel;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AddDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.MoveDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.RemoveDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.ValueDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeDiff;
import lorlara.tresos.datamodeldiffer.internal.generated.operationstatus.DataModelDifferOperationStatus;
import lorlara.tresos.datamodeldiffer.internal.utility.DifferUtility;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Compares two trees and calculates all required DiffElements to merge them.
 * 
 */
public class Comparer
{
    /**
     * Every debug call below is wrapped in isDebugEnabled so the string concatenation of node
     * descriptions is skipped when debug logging is off.
     */
    private static final Logger s_logger = Logger.getLogger(Comparer.class);

    private Comparer()
    {
        // prevent instanciation: this class only provides a compare operation
    }

    /**
     * Compares two trees and calculates all required DiffElements to merge them.
     * 
     * @param origNode Original tree that is going to be updated/merged.
     * @param newNode Tree that contains the update information.
     * @param model DiffModel that will be filled with the DiffElements.
     * @param monitor Progress monitor; the compare stops when it is canceled.
     * @param status OperationStatus for any warnings (e.g. ignored tree elements)
     * 
     * @return True, if the compare completed successfully and the status still 
     * OK. False, if the compare was canceled prematurely for any reason and the 
     * model may be underpopulated.
     */
    public static boolean compare(INode origNode, INode newNode, DiffModel model, 
            IProgressMonitor monitor, OperationStatus status)
    {
        // The root comparison starts at slot 0; its own value or unchanged entry is recorded under
        // the parent of origNode, as for every other node.
        return calculateDiffs(origNode, newNode, 0, model, monitor, status);
    }
    
    /**
     * Recursive step for one pair of nodes. diffIndex is the slot of origNode within its parent in
     * the model. newNode may be null when origNode has no partner, in which case origNode and its
     * subtree are recorded as unchanged.
     */
    private static boolean calculateDiffs(INode origNode, INode newNode, int diffIndex, DiffModel model, 
            IProgressMonitor monitor, OperationStatus status)
    {
        // Cancellation is polled once per call here; the recursion inside
        // calculateUnchangedSubtree does not pass through this method.
        if (monitor.isCanceled()) {
            return false;
        }
        if (newNode != null && ! isTypeCompatible(origNode, newNode)) {
            // diffs are only computed for compatible tree elements. An incompatible
            // new tree element is ignored and reported in the status.
            String path = getNodePath(newNode);
            status.addStatus(DataModelDifferOperationStatus.INCOMPATIBLE_NODES(newNode.getName(), path));
            if (s_logger.isDebugEnabled()) {
                s_logger.debug("<-- INCOMPATIBLE_NODES( origNode=" + origNode + ", newNode=" 
                    + newNode + " ignoredNode=" + newNode.getName() + " )");
            }
            // With newNode cleared, no value diff is computed, origNode gets an unchanged entry
            // and its children are walked as an unchanged subtree.
            newNode = null;
            // proceed now as if there was no newNode
        }
        // The node's own entry is recorded before its children, so a failure here stops the walk
        // before any child is visited.
        boolean successful = calculateNonStructuralDiffs(origNode, newNode, diffIndex, model, status);
        if (! successful) {
            return false;
        }
        // The map-list test comes before the plain list test, so this order decides which strategy
        // a node passing both tests would get.
        if (newNode == null) {
            // trailing end of a diff tree branch. Just add unchanged child structure
            // to the model
            return calculateUnchangedSubtree(origNode, model, monitor, status);
        } else if (DifferUtility.isMapListNode(origNode)) {
            return calculateMapDiffs(origNode, newNode, model, monitor, status);
        } else if (DifferUtility.isListNode(origNode)) {
            return calculateListDiffs(origNode, newNode, model, monitor, status);
        } else {
            return calculateContainerDiffs(origNode, newNode, model, monitor, status);
        }
    }

    /**
     * Records what changed on the node itself rather than on its children. Attribute diffs are
     * stored under origNode and numbered from 0 in the order computeDiffs returns them, while the
     * value entry goes into slot diffIndex of origNode's parent. Once the status check passes,
     * that slot holds either a ValueDiff or a NoDiff, so each visited original node occupies its
     * parent slot.
     */
    private static boolean calculateNonStructuralDiffs(INode origNode, INode newNode, int diffIndex, DiffModel model,
            OperationStatus status)
    {
        if (s_logger.isDebugEnabled()) {
            s_logger.debug("--> calculateNonStructuralDiffs( origNode=" + origNode + ", newNode=" + newNode + ", diffIndex= " + diffIndex + " )");
        }
        boolean hasDiffs = false;
        // newNode may be null here; the attribute computation then runs against no partner, as
        // calculateUnchangedSubtree also does.
        if (AttributeDiff.canHaveDiff(origNode, newNode)) {
            if (s_logger.isDebugEnabled()) {
                s_logger.debug("AttributeDiff( origNode=" + origNode + ", diffIndex=" + diffIndex + " )");
            }
            Collection<AttributeDiff> attrDiffs = AttributeDiff.computeDiffs(origNode, 
                    newNode, status);
            int count = 0;
            for (AttributeDiff attributeDiff : attrDiffs) {
                model.addAttributeDiff(origNode, count++, attributeDiff);
            }
        }
        // The newNode check comes first, so a node without a partner never gets a ValueDiff. The
        // diff stores the new value, not the new node.
        if (newNode != null && ValueDiff.canHaveDiff(origNode) && ValueDiff.hasDiff(origNode, newNode, status)) {
            try {
                if (s_logger.isDebugEnabled()) {
                    s_logger.debug("ValueDiff( origNode=" + origNode + ", diffIndex=" + diffIndex + " )");
                }
                model.addDiff(origNode.getParent(), diffIndex, 
                        new ValueDiff(origNode, newNode.getValue()));
                hasDiffs = true;
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
            }
        }
        // A non-OK status, including one set by the caught exception above, stops the walk here
        // before the NoDiff is added.
        if (! status.isOk()) {
            return false;
        }
        if ( ! hasDiffs) {
            // nodes where the value has not changed get a NoDiff entry in the DiffModel
            if (s_logger.isDebugEnabled()) {
                s_logger.debug("NoDiff( origNode=" + origNode + ", diffIndex=" + diffIndex + " )");
            }
            model.addNoDiff(origNode.getParent(), diffIndex, origNode);
        }
        if (s_logger.isDebugEnabled()) {
            s_logger.debug("<-- calculateNonStructuralDiffs( origNode=" + origNode + ", newNode=" + newNode + ", diffIndex= " + diffIndex + " )");
        }
        return status.isOk();
    }

    /**
     * Pairs children by name, with slots following the order of the original children. An original
     * child without a new partner is reported as missing and walked as unchanged. New children
     * without an original partner are only reported as ignored and get no entry in the model.
     */
    private static boolean calculateContainerDiffs(INode origNode, INode newNode, DiffModel model, 
            IProgressMonitor monitor, OperationStatus status)
    {
        if (origNode == null || newNode == null) {
            return false;
        }
        if (s_logger.isDebugEnabled()) {
            s_logger.debug("--> calculateContainerDiffs( origNode=" + origNode + ", newNode=" + newNode + " )");
        }
        // copy all new childnames to filter out the names of ignored childs.
        // ignored childs are childs that are in newNode, but not in origNode, so
        // those are all those childs that remain in ChildNames after iterating over
        // all origNode childs.
        List<String> newChildNames = MapAdapter.getChildNames(newNode, 65536, status);
        int diffIndex = 0;
        boolean successful = true;
        try {
            for (INode origChild : origNode.getChilds(65536)) {
                INode newChild = MapAdapter.getChild(newNode, origChild.getName(), 65536, status);
                if ( ! status.isOk()) {
                    return false;
                }
                // The missing child is still passed on with a null partner, so it gets a NoDiff
                // and an unchanged subtree rather than a RemoveDiff.
                if (newChild == null) {
                    String path = getNodePath(origChild);
                    status.addStatus(DataModelDifferOperationStatus.MISSING_NODES(origChild.getName(), path));
                    if (s_logger.isDebugEnabled()) {
                        s_logger.debug("<-- MISSING_NODES( origNode=" + origNode + " )");
                    }
                }
                successful = calculateDiffs(origChild, newChild, diffIndex, model, monitor, status);
                // Removing the name after each original child leaves only the new-only names in
                // the list; List.remove drops just the first occurrence of a name.
                newChildNames.remove(origChild.getName());
                if ( ! successful) {
                    return false;
                }
                diffIndex++;
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return false;
        }
        if (newChildNames != null && newChildNames.size() > 0) {
            for (String newChildName : newChildNames) {
                INode newChild = MapAdapter.getChild(newNode, newChildName, 65536, status);
                String path = getNodePath(newChild);
                status.addStatus(DataModelDifferOperationStatus.IGNORED_NODES(newChildName, path));
                if (s_logger.isDebugEnabled()) {
                    s_logger.debug("<-- IGNORED_NODES( origNode=" + origNode + ", newNode=" 
                            + newNode + " ignoredNode=" + newChildName + " )");
                }
            }
        }
        if (s_logger.isDebugEnabled()) {
            s_logger.debug("<-- calculateContainerDiffs( origNode=" + origNode + ", newNode=" + newNode + " )");
        }
        return successful;
    }
    
    /**
     * Builds the slash path from the root down to the node, leaving out the root's own name: for a
     * root with child a and grandchild b, the path of b is "/a/b" and the root's path is "".
     */
    private static String getNodePath(INode newNode) {
        if (newNode.getParent() == null) {
            return "";
        }
        return getNodePath(newNode.getParent()) + "/" + newNode.getName();
    }
    
    /**
     * Pairs list items by position. Example: original [A, B, C] and new [A2, X], with X not
     * type-compatible with B, give slot 0 comparing A with A2, slot 1 a RemoveDiff for B and slot
     * 2 a RemoveDiff for C; X is consumed by the pairing and not added.
     */
    private static boolean calculateListDiffs(INode origNode, INode newNode, DiffModel model, 
            IProgressMonitor monitor, OperationStatus status)
    {
        if (s_logger.isDebugEnabled()) {
            s_logger.debug("--> calculateListDiffs( origNode=" + origNode + ", newNode=" + newNode + " )");
        }
        if (origNode == null || newNode == null) {
            return false;
        } 
        Iterator<INode> origIter;
        Iterator<INode> newIter;
        int diffIndex = 0;
        boolean successful;
        try {
            origIter = origNode.getChilds(65536).iterator();
            newIter = newNode.getChilds(65536).iterator();
            INode origChild = null;
            INode newChild = null;
            successful = true;
            while (origIter.hasNext()) {
                origChild = origIter.next();
                newChild = newIter.hasNext() ? newIter.next() : null;
                if (newChild != null && isTypeCompatible(origChild, newChild)) {
                    successful = calculateDiffs(origChild, newChild, diffIndex, model, monitor, status);
                    if ( ! successful) {
                        return false;
                    }
                } else {
                    // this list item does not have a corresponding partner
                    // anymore (either the newNode list is shorter or the item
                    // has a different type), so add a RemoveDiff for origChild
                    if (s_logger.isDebugEnabled()) {
                        s_logger.debug("RemoveDiff( origNode=" + origChild + ", diffIndex=" + diffIndex + " )");
                    }
                    // The removed item's slot holds the RemoveDiff instead of a NoDiff, and its
                    // children are recorded beneath it as unchanged.
                    model.addDiff(origNode, diffIndex, new RemoveDiff(origChild));
                    successful = calculateUnchangedSubtree(origChild, model, monitor, status);
                    if ( ! successful) {
                        return false;
                    }
                }
                diffIndex++;
            }
            // Leftover new items take the slots after all original items: with 2 original and 4
            // new items the AddDiffs land in slots 2 and 3.
            while (newIter.hasNext()) {
                // remaining elements of newNode have no partner in origNode and are added
                newChild = newIter.next();
                if (s_logger.isDebugEnabled()) {
                    s_logger.debug("AddDiff( newNode=" + newChild + ", diffIndex=" + diffIndex + " )");
                }
                model.addDiff(origNode, diffIndex, new AddDiff(newChild, origNode));
                // The added subtree is walked on the new node, so its child entries are keyed by
                // nodes of the new tree.
                successful = calculateUnchangedSubtree(newChild, model, monitor, status); 
                if ( ! successful) {
                    return false;
                }
                diffIndex++;
             }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return false;
        }
        if (s_logger.isDebugEnabled()) {
            s_logger.debug("<-- calculateListDiffs( origNode=" + origNode + ", newNode=" + newNode + " )");
        }
        return successful;
    }
    
    /**
     * Merges the two child sequences in step, matching by name. Names in fixedNodeNames keep their
     * place and are compared where they meet; a null set treats every name as fixed. A non-fixed
     * child present on both sides becomes a move with two slots, a tail at one position and a head
     * at the other. queuedOrigMoves holds, keyed by name, the original node whose first end was
     * recorded while its second end is pending. The flag passed to MoveDiff is true when the tail
     * was recorded first and false when the head was.
     */
    private static boolean calculateMapDiffs(INode origNode, INode newNode, DiffModel model, 
            IProgressMonitor monitor, OperationStatus status)
    {
        if (origNode == null || newNode == null) {
            return false;
        } 
        if (s_logger.isDebugEnabled()) {
            s_logger.debug("--> calculateMapDiffs( origNode=" + origNode + ", newNode=" + newNode + " )");
        }
        Set<String> fixedNodeNames = MoveCompareHelper.calculateFixedNodeNames(origNode, newNode, monitor, status);
        Iterator<INode> origIter;
        Iterator<INode> newIter;
        try {
            origIter = origNode.getChilds(65536).iterator();
            newIter = newNode.getChilds(65536).iterator();
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return false;
        }
        Map<String, INode> queuedOrigMoves = new HashMap<String, INode>();
        int diffIndex = 0;
        INode origChild = null;
        INode newChild = null;
        boolean successful = true;
        // Example with original a, b, c, new b, a, c and fixed names {b, c}: a is not fixed, so
        // slot 0 gets a's tail and a is queued. Slot 1 compares b. The new a then finds its queued
        // partner, so slot 2 gets the head and the comparison. Slot 3 compares c, and both
        // sequences then end.
        while (true) {
            // get the "current" elements of both nodes.
            if (newChild == null && newIter.hasNext()) {
                newChild = newIter.next();
            }
            if (newChild != null && ! queuedOrigMoves.isEmpty()) {
                // if any moved elements are waiting to be matched, the current
                // newChild element has priority over the origChild element.
                INode movedOrigPartner = queuedOrigMoves.get(newChild.getName());
                if (movedOrigPartner != null) {
                    queuedOrigMoves.remove(newChild.getName());
                    if (s_logger.isDebugEnabled()) {
                        s_logger.debug("MoveHeadDiff( origNode=" + movedOrigPartner + ", diffIndex=" + diffIndex + " )");
                    }
                    // The comparison of the moved node records its value or unchanged entry under
                    // the same parent and slot as this head entry.
                    model.addDiff(origNode, diffIndex, new MoveDiff(movedOrigPartner, MoveDiff.Arrow.HEAD, true));
                    successful = calculateDiffs(movedOrigPartner, newChild, diffIndex, model, monitor, status);
                    if ( ! successful) {
                        return false;
                    }
                    newChild = null;
                    diffIndex++;
                    continue;
                }
            }
            if (origChild == null && origIter.hasNext()) {
                origChild = origIter.next();
            }
            if (origChild == null && newChild == null) {
                // both child lists are exhausted
                if (s_logger.isDebugEnabled()) {
                    s_logger.debug("<-- calculateMapDiffs( origNode=" + origNode + ", newNode=" + newNode + " )");
                }
                return successful;
            }
            // An original child whose head was already recorded takes its tail slot here and is
            // not compared again.
            if (origChild != null && ! queuedOrigMoves.isEmpty()) {
                INode movedOrigPartner = queuedOrigMoves.get(origChild.getName());
                if (movedOrigPartner != null) {
                    queuedOrigMoves.remove(origChild.getName());
                    if (s_logger.isDebugEnabled()) {
                        s_logger.debug("MoveTailDiff( movedOrigPartner=" + movedOrigPartner  + ", diffIndex=" + diffIndex + " )");
                    }
                    model.addDiff(origNode, diffIndex, new MoveDiff(movedOrigPartner, MoveDiff.Arrow.TAIL, false));
                    origChild = null;
                    diffIndex++;
                    continue;
                }
            }
            if (origChild != null 
                    && newChild != null 
                    && origChild.getName().equals(newChild.getName())
                    && (fixedNodeNames == null || fixedNodeNames.contains(origChild.getName()))) 
            {
                // currently active origChild and newChild have the same name and
                // are compared directly
                if (isTypeCompatible(origChild, newChild)) {
                    successful = calculateDiffs(origChild, newChild, diffIndex, model, monitor, status);
                    if ( ! successful) {
                        return false;
                    }
                } else {
                    // incompatible elements of the same name: origChild is removed
                    if (s_logger.isDebugEnabled()) {
                        s_logger.debug("RemoveDiff( origNode=" + origChild + ", diffIndex=" + diffIndex + " )");
                    }
                    model.addDiff(origNode, diffIndex, new RemoveDiff(origChild));
                    successful = calculateUnchangedSubtree(origChild, model, monitor, status);
                    if ( ! successful) {
                        return false;
                    }
                }
                origChild = null;
                newChild = null;
                diffIndex++;
                continue;
            } else if (origChild != null) {
                // look up the partner of origChild in newNode
                INode newPartner = MapAdapter.getChild(newNode, origChild.getName(), 65536, status);
                if ( ! status.isOk()) {
                    return false;
                }
                if (newPartner == null) {
                    // origChild has no partner in newNode, so it is removed
                    if (s_logger.isDebugEnabled()) {
                        s_logger.debug("RemoveDiff( origNode=" + origChild + ", diffIndex=" + diffIndex + " )");
                    }
                    model.addDiff(origNode, diffIndex, new RemoveDiff(origChild));
                    successful = calculateUnchangedSubtree(origChild, model, monitor, status);
                    if ( ! successful) {
                        return false;
                    }
                    origChild = null;
                    diffIndex++;
                    continue;
                } else if (fixedNodeNames != null && ! fixedNodeNames.contains(origChild.getName())) {
                    // the newPartner node exists, but origChild is not fixed. Queue
                    // origChild to be moved.
                    if (s_logger.isDebugEnabled()) {
                        s_logger.debug("QueueMove( origNode=" + origChild + " )");
                    }
                    if (isTypeCompatible(origChild, newPartner)) {
                        queuedOrigMoves.put(origChild.getName(), origChild);
                        if (s_logger.isDebugEnabled()) {
                            s_logger.debug("MoveTailDiff( origNode=" + origChild + ", diffIndex=" + diffIndex + " )");
                        }
                        model.addDiff(origNode, diffIndex, new MoveDiff(origChild, MoveDiff.Arrow.TAIL, true));
                    } else {
                        // incompatible partner: origChild is removed instead of moved
                        if (s_logger.isDebugEnabled()) {
                            s_logger.debug("Removediff( origNode=" + origChild + ", diffIndex=" + diffIndex + " )");
                        }
                        model.addDiff(origNode, diffIndex, new RemoveDiff(origChild));
                        successful = calculateUnchangedSubtree(origChild, model, monitor, status);
                        if ( ! successful) {
                            return false;
                        }
                    }
                    origChild = null;    
                    diffIndex++;
                    continue;
                } else if (s_logger.isDebugEnabled()) {
                    s_logger.debug("> FixOrig( origNode=" + newPartner 
                            + " for newNode=" + newChild + ", diffIndex=" + diffIndex  + " )");
                }
            }
            // add a newChild without partner to origNode or queue a move
            // of its partner in the orig list.
            if (newChild != null) {
                // Example with original a, b, c, new b, a, c and fixed names {a, c}: a is fixed,
                // so the new b finds its original partner, and slot 0 gets b's head and its
                // comparison while b is queued. Slot 1 compares a. The original b then takes its
                // tail in slot 2, and slot 3 compares c.
                INode origPartner = MapAdapter.getChild(origNode, newChild.getName(), 65536, status);
                if (origPartner == null) {
                    if (s_logger.isDebugEnabled()) {
                        s_logger.debug("AddDiff( newNode=" + newChild + ", diffIndex=" + diffIndex + " )");
                    }
                    model.addDiff(origNode, diffIndex, new AddDiff(newChild, origNode));
                    successful = calculateUnchangedSubtree(newChild, model, monitor, status); 
                    if ( ! successful) {
                        return false;
                    }
                    newChild = null;
                    diffIndex++;
                    continue;
                } else {
                    if (s_logger.isDebugEnabled()) {
                        s_logger.debug("QueueMove( newNode=" + newChild + " )");
                    }
                    if (isTypeCompatible(origPartner, newChild)) {
                        queuedOrigMoves.put(newChild.getName(), origPartner);
                        if (s_logger.isDebugEnabled()) {
                            s_logger.debug("MoveHeadDiff( origNode=" + origPartner + ", diffIndex=" + diffIndex + " )");
                        }
                        model.addDiff(origNode, diffIndex, new MoveDiff(origPartner, MoveDiff.Arrow.HEAD, false));
                        successful = calculateDiffs(origPartner, newChild, diffIndex, model, monitor, status);
                        if ( ! successful) {
                            return false;
                        }
                    } else {
                        if (s_logger.isDebugEnabled()) {
                            s_logger.debug("Removediff( origNode=" + origPartner + ", diffIndex=" + diffIndex + " )");
                        }
                        // With an incompatible partner the original node is removed here, and the
                        // new child is consumed without an AddDiff.
                        model.addDiff(origNode, diffIndex, new RemoveDiff(origPartner));
                        successful = calculateUnchangedSubtree(origPartner, model, monitor, status);
                        if ( ! successful) {
                            return false;
                        }
                    }
                    newChild = null;
                    diffIndex++;
                }
            }
        }
    }

    /**
     * Records the children of a node that has no counterpart, depth first: attribute diffs against
     * no partner under the node, then a NoDiff per child in slots from 0, each followed by that
     * child's own subtree. The node's own slot is left to the caller, which has already filled it
     * with a NoDiff, AddDiff or RemoveDiff. The monitor is passed along but not consulted.
     */
    private static boolean calculateUnchangedSubtree(INode node, DiffModel model, 
            IProgressMonitor monitor, OperationStatus status) 
    {
        if (s_logger.isDebugEnabled()) {
            s_logger.debug("--> calculateUnchangedSubtree( node=" + node + " )");
        }
        if (AttributeDiff.canHaveDiff(node, null)) {
            if (s_logger.isDebugEnabled()) {
                s_logger.debug("Unchanged subtree AttributeDiff( origNode=" + node + " )");
            }
            Collection<AttributeDiff> attrDiffs = AttributeDiff.computeDiffs(node, 
                    null, status);
            int count = 0;
            for (AttributeDiff attributeDiff : attrDiffs) {
                model.addAttributeDiff(node, count++, attributeDiff);
            }
        }
        int diffIndex = 0;
        boolean successful = true;
        try {
            for (INode child : node.getChilds(65536)) {
                if (s_logger.isDebugEnabled()) {
                    s_logger.debug("NoDiff( node=" + node + ", diffIndex=" + diffIndex + " )");
                }
                model.addNoDiff(node, diffIndex++, child);
                successful = calculateUnchangedSubtree(child, model, monitor, status); 
                if ( ! successful) {
                    return false;
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return false;
        }
        if (s_logger.isDebugEnabled()) {
            s_logger.debug("<-- calculateUnchangedSubtree( node=" + node + " )");
        }
        return successful;
    }

    /**
     * Two nodes match only when both are non-null, share the same runtime class and have equal
     * node types. When the match fails, callers treat the pair as a remove or ignore the new node.
     */
    private static boolean isTypeCompatible(INode origNode, INode newNode) {
        if (origNode == null || newNode == null) {
            return false;
        }
        if ( ! origNode.getClass().equals(newNode.getClass())) {
            return false;
        }
        if ( ! origNode.getNodeType().equals(newNode.getNodeType())) {
            return false;
         }
        return true;
    }
}
