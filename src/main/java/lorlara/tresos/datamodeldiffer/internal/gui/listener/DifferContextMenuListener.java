package lorlara.tresos.datamodeldiffer.internal.gui.listener;

import static lorlara.tresos.datamodeldiffer.internal.plugin.PlugInDataModelDiffer.getImageDescriptor;

import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AddDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.MoveDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.RemoveDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.ValueDiff;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.datamodeldiffer.internal.gui.actions.ManagedNodeAction;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.ApplyAddOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.ApplyAllOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.ApplyMoveOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.ApplyNodeOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.ApplyRemoveOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.ApplySubtreeAllOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.ApplySubtreeOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.ApplyValueOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.RejectAddOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.RejectAllOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.RejectMoveOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.RejectNodeOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.RejectRemoveOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.RejectSubtreeAllOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.RejectSubtreeOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.RejectValueOperation;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Contextmenu listener for a datadiff tree. You can register all kind
 * of menu items in the tree.
 */
public class DifferContextMenuListener implements IMenuListener , IConstants
{
    /**
     * Supplies the selection, the viewer, the undo manager and the read-only state used by every
     * entry.
     */
    private final DiffController m_controller;

    /**
     * @param controller for which the context menu is build
     */
    public DifferContextMenuListener(DiffController controller)
    {
        m_controller = controller;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.action.IMenuListener#menuAboutToShow(org.eclipse.jface.action.IMenuManager)
     */
    public void menuAboutToShow(IMenuManager main)
    {
        IStructuredSelection selection = m_controller.getSelection();
        if (selection==null || selection.isEmpty())
        {
            // An empty or missing selection adds nothing, leaving the menu as it was.
            return;
        }
        // Unchecked view of the selection; every selected element is assumed to be a
        // DiffViewerNode.
        List <DiffViewerNode> objs = selection.toList();
        if (objs.size()>1)
        {
            buildMultiMenu(objs, main);
        } else if (objs.size()==1)
        {
            buildSingleMenu(objs.get(0), main);
        }
    }

    /**
     * Register all needed menu entries according the selected objects.
     *
     * @param objs
     *            List with selected objects.
     * @param main
     */
    private void buildMultiMenu(List<DiffViewerNode> objs, IMenuManager main)
    {
        boolean atLeastOneExpandable = false;
        boolean atLeastOneCollapsable = false;
        boolean atLeastOneAllowsSubtree = false;
        Iterator<DiffViewerNode> iter = objs.iterator();
        while (iter.hasNext())
        {
            DiffViewerNode obj = iter.next();
            // Collapsable needs the node to be both expandable and currently expanded, so it
            // implies expandable. The separator test below therefore reduces to
            // atLeastOneExpandable.
            atLeastOneCollapsable = atLeastOneCollapsable ||
                (m_controller.getViewer().isExpandable(obj) && m_controller.getViewer().getExpandedState(obj));
            atLeastOneExpandable = atLeastOneExpandable ||
                m_controller.getViewer().isExpandable(obj);
            atLeastOneAllowsSubtree = atLeastOneAllowsSubtree ||
                obj.allowsSubtreeOperation();

            // Once all three flags are true, further nodes cannot change them, so the scan stops
            // early.
            if (atLeastOneExpandable && atLeastOneCollapsable && atLeastOneAllowsSubtree)
            {
                break;
            }
        }
        // The subtree entries appear if any one selected node allows them, and the operation
        // receives the whole list. Each node is left to that operation.
        if (!m_controller.isReadonly() && atLeastOneAllowsSubtree)
        {
            // objs has more than one element here, so objs.get(0) always exists. The first node is
            // the one handed to ManagedNodeAction.
            main.add(getApplySubtree(objs));
            main.add(getRejectSubtree(objs));
        }
        if (atLeastOneExpandable || atLeastOneCollapsable)
        {
            main.add(getSeparator());
        }
        if (atLeastOneExpandable)
        {
            main.add(getExpandAll(objs));
        }
        if (atLeastOneCollapsable)
        {
            main.add(getCollapseAll(objs));
        }
    }

    /**
     * Register all needed menu entries according the selected object.
     *
     * @param obj Selected object/node for which the menu is registered.
     * @param main
     */
    private void buildSingleMenu(DiffViewerNode obj, IMenuManager main)
    {
        TreeViewer viewer = m_controller.getViewer();
        // In read-only mode no modifying entry is added; the expand/collapse entries below are
        // still offered.
        if (!m_controller.isReadonly())
        {
            if (obj.allowsSubtreeOperation())
            {
                main.add(getApplySubtree(obj));
                main.add(getRejectSubtree(obj));
            }
            // One Apply/Reject pair covers both ends of a move, shown if the node carries either
            // the head or the tail diff.
            if ((obj.getDiff(DiffType.MOVE_HEAD)!=null)
                || (obj.getDiff(DiffType.MOVE_TAIL)!=null))
            {
                // Each diff kind gets its own separator-led group, so a node with several diff
                // kinds shows several pairs.
                main.add(getSeparator());
                main.add(getApplyMove(obj));
                main.add(getRejectMove(obj));
            }
            if (obj.getDiff(DiffType.ADD)!=null)
            {
                main.add(getSeparator());
                main.add(getApplyAdd(obj));
                main.add(getRejectAdd(obj));
            }
            if (obj.getDiff(DiffType.REMOVE)!=null)
            {
                main.add(getSeparator());
                main.add(getApplyRemove(obj));
                main.add(getRejectRemove(obj));
            }
            if (obj.getDiff(DiffType.VALUE)!=null)
            {
                main.add(getSeparator());
                main.add(getApplyValue(obj));
                main.add(getRejectValue(obj));
            }
        }
        if (viewer.isExpandable(obj))
        {
            main.add(getSeparator());
            main.add(getExpand(obj));
            // Collapse is offered only for a node that is currently expanded; expand is offered
            // for any expandable node.
            if (viewer.getExpandedState(obj))
            {
                main.add(getCollapse(obj));
            }
        }
    }

    /**
     * @param objs List of objects for which the applyLeft is called.
     *
     * @return Merge selected objects operation.
     */
    private Action getApplyAll(final List <DiffViewerNode> objs)
    {
        Action act = new ManagedNodeAction(new ApplyAllOperation(objs, m_controller), m_controller.getUndoManager(), objs.get(0));
        act.setImageDescriptor(getImageDescriptor(IMAGE_APPLY));
        act.setEnabled(!m_controller.isReadonly());
        return act;
    }

    /**
     * @param objs List of objects for which the reject is called.
     *
     * @return Ignore selected objects operation.
     */
    private Action getRejectAll(final List <DiffViewerNode> objs)
    {
        Action act = new ManagedNodeAction(new RejectAllOperation(objs, m_controller), m_controller.getUndoManager(), objs.get(0));
        act.setImageDescriptor(getImageDescriptor(IMAGE_REJECT));
        act.setEnabled(!m_controller.isReadonly());
        return act;
    }

    /**
     * @param obj for which the applyLeft is called.
     *
     * @return Merge selected object operation.
     */
    private Action getApplyAll(final DiffViewerNode obj)
    {
        Action act = new ManagedNodeAction(new ApplyNodeOperation(obj, m_controller), m_controller.getUndoManager(), obj);
        act.setImageDescriptor(getImageDescriptor(IMAGE_APPLY));
        act.setEnabled(!m_controller.isReadonly());
        return act;
    }

    /**
     * @param obj for which the reject operation is called.
     *
     * @return Ignore selected object operation.
     */
    private Action getRejectAll(final DiffViewerNode obj)
    {
        Action act = new ManagedNodeAction(new RejectNodeOperation(obj, m_controller), m_controller.getUndoManager(), obj);
        act.setImageDescriptor(getImageDescriptor(IMAGE_REJECT));
        act.setEnabled(!m_controller.isReadonly());
        return act;
    }

    /**
     * @param objs
     *            List of nodes for which this operation has to be executed.
     * @return Merge left operation.
     */
    private Action getApplySubtree(final List <DiffViewerNode> objs)
    {
        Action act = new ManagedNodeAction(new ApplySubtreeAllOperation(objs, m_controller), m_controller.getUndoManager(), objs.get(0));
        act.setImageDescriptor(getImageDescriptor(IMAGE_APPLYTREE));
        act.setEnabled(!m_controller.isReadonly());
        return act;
    }

    /**
     * @param objs
     *            List of nodes for which this operation has to be executed.
     * @return Merge right operation.
     */
    private Action getRejectSubtree(final List <DiffViewerNode> objs)
    {
        Action act = new ManagedNodeAction(new RejectSubtreeAllOperation(objs, m_controller), m_controller.getUndoManager(), objs.get(0));
        act.setImageDescriptor(getImageDescriptor(IMAGE_REJECTTREE));
        act.setEnabled(!m_controller.isReadonly());
        return act;
    }

    /**
     * @param obj
     *            Node for which this operation has to be executed.
     * @return Merge left operation.
     */
    private Action getApplySubtree(final DiffViewerNode obj)
    {
        Action act = new ManagedNodeAction(new ApplySubtreeOperation(obj, m_controller), m_controller.getUndoManager(), obj);
        act.setImageDescriptor(getImageDescriptor(IMAGE_APPLYTREE));
        act.setEnabled(!m_controller.isReadonly());
        return act;
    }

    /**
     * @param obj
     *            Node for which this operation has to be executed.
     * @return Merge right operation.
     */
    private Action getRejectSubtree(final DiffViewerNode obj)
    {
        Action act = new ManagedNodeAction(new RejectSubtreeOperation(obj, m_controller), m_controller.getUndoManager(), obj);
        act.setImageDescriptor(getImageDescriptor(IMAGE_REJECTTREE));
        // Unlike the other subtree actions, enablement also needs allowsSubtreeOperation.
        // buildSingleMenu only adds this action when that already holds.
        act.setEnabled( obj.allowsSubtreeOperation() && !m_controller.isReadonly());
        return act;
    }

    /**
     * @param obj
     *            for which the remove operation has to be executed.
     */
    private Action getApplyRemove(final DiffViewerNode obj)
    {
        Action act = new ManagedNodeAction(new ApplyRemoveOperation(obj, m_controller), m_controller.getUndoManager(), obj);
        act.setImageDescriptor(getImageDescriptor(IMAGE_APPLY));
        RemoveDiff rem = (RemoveDiff) obj.getDiff(DiffType.REMOVE);
        // The entry stays in the menu after its diff is processed but is shown disabled. A missing
        // REMOVE diff also disables it.
        act.setEnabled(rem!=null && !rem.isProcessed() && !m_controller.isReadonly());
        return act;
    }

    /**
     * @param obj
     *            for which the ignore operation has to be executed.
     */
    private Action getRejectRemove(final DiffViewerNode obj)
    {
        Action act = new ManagedNodeAction(new RejectRemoveOperation(obj, m_controller), m_controller.getUndoManager(), obj);
        act.setImageDescriptor(getImageDescriptor(IMAGE_REJECT));
        RemoveDiff rem = (RemoveDiff) obj.getDiff(DiffType.REMOVE);
        act.setEnabled(rem!=null && !rem.isProcessed() && !m_controller.isReadonly());
        return act;
    }

    /**
     * @param obj
     *            for which the right add operation has to be executed.
     */
    private Action getApplyAdd(final DiffViewerNode obj)
    {
        Action act = new ManagedNodeAction(new ApplyAddOperation(obj, m_controller), m_controller.getUndoManager(), obj);
        act.setImageDescriptor(getImageDescriptor(IMAGE_APPLY));
        AddDiff add = (AddDiff) obj.getDiff(DiffType.ADD);
        act.setEnabled(add!=null && !add.isProcessed() && !m_controller.isReadonly());
        return act;
    }

    /**
     * @param obj
     *            for which the ignore add operation has to be executed.
     */
    private Action getRejectAdd(final DiffViewerNode obj)
    {
        Action act = new ManagedNodeAction(new RejectAddOperation(obj, m_controller), m_controller.getUndoManager(), obj);
        act.setImageDescriptor(getImageDescriptor(IMAGE_REJECT));
        AddDiff add = (AddDiff) obj.getDiff(DiffType.ADD );
        act.setEnabled(add!=null && !add.isProcessed() && !m_controller.isReadonly());
        return act;
    }

    /**
     * @param obj
     *            for which the move operation has to be executed.
     */
    private Action getApplyMove(final DiffViewerNode obj)
    {
        Action act = new ManagedNodeAction(new ApplyMoveOperation(obj, m_controller), m_controller.getUndoManager(), obj);
        act.setImageDescriptor(getImageDescriptor(IMAGE_APPLY));
        MoveDiff moveHead = (MoveDiff) obj.getDiff(DiffType.MOVE_HEAD);
        MoveDiff moveTail = (MoveDiff) obj.getDiff(DiffType.MOVE_TAIL);
        // Enabled while at least one of the head and tail diffs exists and is unprocessed.
        act.setEnabled(((moveHead!=null && !moveHead.isProcessed())
            || (moveTail!=null && !moveTail.isProcessed())) && !m_controller.isReadonly());
        return act;
    }

    /**
     * @param obj
     *            for which the ignore operation has to be executed.
     */
    private Action getRejectMove(final DiffViewerNode obj)
    {
        Action act = new ManagedNodeAction(new RejectMoveOperation(obj, m_controller), m_controller.getUndoManager(), obj);
        act.setImageDescriptor(getImageDescriptor(IMAGE_REJECT));
        MoveDiff moveHead = (MoveDiff) obj.getDiff(DiffType.MOVE_HEAD);
        MoveDiff moveTail = (MoveDiff) obj.getDiff(DiffType.MOVE_TAIL);
        act.setEnabled(((moveHead!=null && !moveHead.isProcessed())
            || (moveTail!=null && !moveTail.isProcessed())) && !m_controller.isReadonly());
        return act;
    }

    /**
     * @param obj
     *            for which the right value operation has to be executed.
     */
    private Action getApplyValue(final DiffViewerNode obj)
    {
        Action act = new ManagedNodeAction(new ApplyValueOperation(obj, m_controller), m_controller.getUndoManager(), obj);
        act.setImageDescriptor(getImageDescriptor(IMAGE_APPLY));
        ValueDiff value = (ValueDiff) obj.getDiff(DiffType.VALUE );
        act.setEnabled(value!=null && !value.isProcessed() && !m_controller.isReadonly());
        return act;
    }

    /**
     * @param obj
     *            for which the ignore value operation has to be executed.
     */
    private Action getRejectValue(final DiffViewerNode obj)
    {
        Action act = new ManagedNodeAction(new RejectValueOperation(obj, m_controller), m_controller.getUndoManager(), obj);
        act.setImageDescriptor(getImageDescriptor(IMAGE_REJECT));
        ValueDiff value = (ValueDiff) obj.getDiff(DiffType.VALUE );
        act.setEnabled(value!=null && !value.isProcessed() && !m_controller.isReadonly());
        return act;
    }

    /**
     * @param obj
     *            for which the expand operation has to be executed.
     */
    private Action getExpand(final DiffViewerNode obj)
    {
        final TreeViewer viewer = m_controller.getViewer();
        Action act =  new Action()
        {
            public void run()
            {
                // Redraw is switched off so the tree repaints once after the whole subtree
                // expands. ALL_LEVELS means all levels below obj.
                viewer.getTree().setRedraw(false);
                viewer.expandToLevel(obj, AbstractTreeViewer.ALL_LEVELS);
                viewer.getTree().setRedraw(true);
            }
        };
        act.setText(DatamodelDifferNLS.ACTION_EXPAND());
        act.setImageDescriptor(getImageDescriptor(IMAGE_EXPAND));
        return act;
    }

    /**
     * @param objs
     *            List of objects for which the expand operation has to be
     *            executed.
     */
    private Action getExpandAll(final List <DiffViewerNode> objs)
    {
        final TreeViewer viewer = m_controller.getViewer();
        Action act = new Action()
        {
            public void run()
            {
                // Redraw stays off across every selected node, so the tree repaints once at the
                // end.
                viewer.getTree().setRedraw(false);
                for (DiffViewerNode n: objs)
                {
                    viewer.expandToLevel(n, AbstractTreeViewer.ALL_LEVELS);
                }
                viewer.getTree().setRedraw(true);
            }
        };
        act.setText(DatamodelDifferNLS.ACTION_EXPAND());
        act.setImageDescriptor(getImageDescriptor(IMAGE_EXPAND));
        return act;
    }

    /**
     * @param objs
     *            List of objects for which the collapse operation has to be
     *            executed.
     */
    private Action getCollapseAll(final List <DiffViewerNode> objs)
    {
        final TreeViewer viewer = m_controller.getViewer();
        Action act = new Action()
        {
            public void run()
            {
                viewer.getTree().setRedraw(false);
                for (DiffViewerNode n: objs)
                {
                    // Collapses every level below each node, so re-expanding a node does not
                    // reopen its old inner state.
                    viewer.collapseToLevel(n, AbstractTreeViewer.ALL_LEVELS);
                }
                viewer.getTree().setRedraw(true);
            }
        };
        act.setText(DatamodelDifferNLS.ACTION_COLLAPSE());
        act.setImageDescriptor(getImageDescriptor(IMAGE_COLLAPSE));
        return act;
    }

    /**
     * @param obj
     *            for which the collapse operation has to be executed.
     */
    private Action getCollapse(final DiffViewerNode obj)
    {
        final TreeViewer viewer = m_controller.getViewer();
        Action act =  new Action()
        {
            public void run()
            {
                viewer.collapseToLevel(obj, AbstractTreeViewer.ALL_LEVELS);
            }
        };
        act.setText(DatamodelDifferNLS.ACTION_COLLAPSE());
        act.setImageDescriptor(getImageDescriptor(IMAGE_COLLAPSE));
        return act;
    }


    /**
     * @return A new separator for the context menu
     */
    private Separator getSeparator()
    {
        // A new instance on every call, since one menu can hold several separators. All of them
        // share the group name "additions".
        return new Separator("additions"); //$NON-NLS-1$
    }

}
