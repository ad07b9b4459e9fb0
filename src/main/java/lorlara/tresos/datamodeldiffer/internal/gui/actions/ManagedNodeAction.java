/*
 * Wraps a prepared diff operation as an action labelled with the operation's text; running it
 * hands the operation, keyed by its node, to the undo/redo manager.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.actions;

import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.AbstractDiffOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.undoredo.UndoRedoManager;

import org.eclipse.jface.action.Action;

public class ManagedNodeAction extends Action {
    AbstractDiffOperation m_op;
    UndoRedoManager m_manager;
    DiffViewerNode m_node;

    public ManagedNodeAction(AbstractDiffOperation op, UndoRedoManager manager, DiffViewerNode node) {
        m_op = op;
        m_manager = manager;
        m_node = node;
        setText(op.getText());
    }

    @Override
    public void run() {
        // Running the action twice adds the same operation instance twice.
        m_manager.add(m_node, m_op);
    }
}
