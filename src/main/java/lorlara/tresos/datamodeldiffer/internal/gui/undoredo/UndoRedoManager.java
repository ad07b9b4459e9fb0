package lorlara.tresos.datamodeldiffer.internal.gui.undoredo;

import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.AbstractDiffOperation;
import lorlara.tresos.datamodeldiffer.internal.utility.FlipableStack;
import lorlara.tresos.lib2.util.swt.UI;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * UndoRedoManager which manages the state of the DiffTree for undo and redo
 * operations. Invokes and supplies listeners to state changes.
 * 
 */
public class UndoRedoManager implements IConstants {

    private FlipableStack<AbstractDiffOperation> m_undoStack = new FlipableStack<AbstractDiffOperation>();
    private Stack<AbstractDiffOperation> m_redoStack = new Stack<AbstractDiffOperation>();
    private TreeViewer m_viewer;
    /**
     * A HashSet ignores duplicate registrations, and the order in which listeners are notified is
     * unspecified.
     */
    private Set<IUndoRedoListener> m_listeners = new HashSet<IUndoRedoListener>();

    /**
     * Constructor.
     * 
     * @param viewer
     *            the TreeViewer that this is an UndoManager for
     */
    public UndoRedoManager(TreeViewer viewer) {
        this.m_viewer = viewer;
    }

    /**
     * Flushes the UndoRedoManager.
     */
    public void flush() {
        m_undoStack.clear();
        m_redoStack.clear();
        fireUndoChanged(false);
        fireRedoChanged(false);
        firePeekChanged(null);
    }

    /**
     * Undo the next element on the UndoStack.
     */
    public void undo() {
        try {
            // Redraw is suspended so the tree repaints once after the operation, update and
            // refresh; the finally block turns it back on even if the operation throws.
            m_viewer.getTree().setRedraw(false);
            // Listeners hear only transitions, so redo is reported possible only when the redo
            // stack was empty before this operation moves onto it.
            if (!redoPossible()) {
                fireRedoChanged(true);
            }
            // Callers must check undoPossible() first; popping an empty stack throws
            // EmptyStackException.
            final AbstractDiffOperation op = m_undoStack.pop();
            // Reported only when the popped operation was the last one.
            if (!undoPossible()) {
                fireUndoChanged(false);
            }
            BusyIndicator.showWhile(UI.getDisplay(), new Runnable() {
                public void run() {
                    op.undo();
                }
            });
            // Pushed only after op.undo() returns; if it throws, the operation is on neither
            // stack.
            m_redoStack.push(op);
            DiffViewerNode diffViewerNode = op.getDiffViewerNode();
            if (diffViewerNode != null) {
                m_viewer.update(diffViewerNode, null);
            }
            // Fired after both stacks are updated so the peeks passed to listeners are the new
            // tops.
            firePeekChanged(op);

            // With a filter set, the changed node may now be shown or hidden, so the whole tree is
            // refreshed; without filters the single update suffices.
            if (m_viewer.getFilters().length > 0) {
                m_viewer.refresh();
            }
        } finally {
            m_viewer.getTree().setRedraw(true);
            m_viewer.getTree().redraw();
        }
    }

    /**
     * Redo the next element on the RedoStack.
     */
    public void redo() {
        try {
            m_viewer.getTree().setRedraw(false);

            // Same transition rule as undo(), mirrored: undo becomes possible only if the undo
            // stack was empty.
            if (!undoPossible()) {
                fireUndoChanged(true);
            }
            // Callers must check redoPossible() first; popping an empty stack throws
            // EmptyStackException.
            final AbstractDiffOperation op = m_redoStack.pop();
            if (!redoPossible()) {
                fireRedoChanged(false);
            }
            BusyIndicator.showWhile(UI.getDisplay(), new Runnable() {
                public void run() {
                    op.redo();
                }
            });
            m_undoStack.push(op);
            DiffViewerNode diffViewerNode = op.getDiffViewerNode();
            if (diffViewerNode != null) {
                m_viewer.update(diffViewerNode, null);
            }
            firePeekChanged(op);
            if (m_viewer.getFilters().length > 0) {
                m_viewer.refresh();
            }
        } finally {
            m_viewer.getTree().setRedraw(true);
            m_viewer.getTree().redraw();
        }
    }

    /**
     * An operation has been triggered and will be added to the undo manager.
     * 
     * @param obj
     *            the node to update in the viewer after the operation
     * @param op
     *            the operation to execute
     */
    public void add(DiffViewerNode obj, final AbstractDiffOperation op) {
        try {
            m_viewer.getTree().setRedraw(false);
            BusyIndicator.showWhile(UI.getDisplay(), new Runnable() {
                public void run() {
                    op.execute();
                }
            });
            // Executing a new operation discards the redo history, so redo stops being possible.
            if (redoPossible()) {
                fireRedoChanged(false);
            }
            if (!undoPossible()) {
                fireUndoChanged(true);
            }
            // Cleared only after execute() returns, so a failing operation leaves the redo history
            // intact.
            m_redoStack.clear(); /* reset redo stack */
            m_undoStack.push(op);
            // Unlike undo and redo, obj is passed to update without a null check.
            m_viewer.update(obj, null);
            firePeekChanged(op);
            if (m_viewer.getFilters().length > 0) {
                m_viewer.refresh();
            }
        } finally {
            m_viewer.getTree().setRedraw(true);
            m_viewer.getTree().redraw();
        }
    }

    /**
     * Indicates whether the UndoStack is empty.
     * 
     * @return true if the stack is not empty, otherwise false
     */
    public boolean undoPossible() {
        return !m_undoStack.isEmpty();
    }

    /**
     * Indicates whether the RedoStack is empty.
     * 
     * @return true if the stack is not empty, otherwise false
     */
    public boolean redoPossible() {
        return !m_redoStack.isEmpty();
    }

    /**
     * Adds an <code>IUndoRedoListener</code>.
     * 
     * @param listener
     *            the IUndoRedoListener
     */
    public void addListener(IUndoRedoListener listener) {
        m_listeners.add(listener);
    }

    /**
     * Fires changes for the redo-possibility.
     */
    private void fireRedoChanged(boolean newRedoPossible) {
        for (IUndoRedoListener listener : m_listeners) {
            listener.redoPossibleChanged(newRedoPossible);
        }
    }

    /**
     * Fires changes for the undo-possibility.
     */
    private void fireUndoChanged(boolean newUndoPossible) {
        for (IUndoRedoListener listener : m_listeners) {
            listener.undoPossibleChanged(newUndoPossible);
        }
    }

    /**
     * Fires changes for the UndoStack and RedoStack.
     */
    private void firePeekChanged(AbstractDiffOperation operation) {
        // The peeks are recomputed for every listener but are the same each time, since the stacks
        // do not change during the loop.
        for (IUndoRedoListener lst : m_listeners) {
            AbstractDiffOperation undoPeek = null;
            if (undoPossible()) {
                undoPeek = m_undoStack.peek();
            }
            AbstractDiffOperation redoPeek = null;
            if (redoPossible()) {
                redoPeek = m_redoStack.peek();
            }
            lst.peekChanged(operation, undoPeek, redoPeek);
        }
    }
}
