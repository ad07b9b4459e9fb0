package lorlara.tresos.datamodeldiffer.internal.gui.undoredo;

import lorlara.tresos.datamodeldiffer.internal.gui.operations.AbstractDiffOperation;

/**
 * UndoRedoListener used to notifiy on changes regarding the current state of the
 * Undo- and RedoStack.
 * 
 */
public interface IUndoRedoListener {

    /**
     * Is called when the state of the possibility to undo changes.
     * 
     * @param newUndoPossible
     *            true if the UndoStack is not empty otherwise false
     */
    public void undoPossibleChanged(boolean newUndoPossible);

    /**
     * Is called when the state of the possibility to redo changes.
     * 
     * @param newRedoPossible
     *            true if the RedoStack is not empty otherwise false
     */
    public void redoPossibleChanged(boolean newRedoPossible);

    /**
     * Is called when the UndoStack and/or RedoStack changes.
     * 
     * @param newOperation
     *            the operation which was just executed, undone or redone, or null
     * @param undoPeek
     *            the last operation of the UndoRedoManager UndoStack
     * @param redoPeek
     *            the last operation of the UndoRedoManager RedoStack
     */
    public void peekChanged(AbstractDiffOperation newOperation,
            AbstractDiffOperation undoPeek, AbstractDiffOperation redoPeek);
}
