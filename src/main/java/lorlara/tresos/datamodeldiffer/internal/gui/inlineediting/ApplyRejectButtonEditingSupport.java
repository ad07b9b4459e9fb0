package lorlara.tresos.datamodeldiffer.internal.gui.inlineediting;

import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.AbstractDiffOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.ApplySubtreeOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.RejectSubtreeOperation;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This editing support turns a tree column into an apply or reject button. Activating a cell runs
 * the subtree operation instead of opening an editor.
 */
public class ApplyRejectButtonEditingSupport extends EditingSupport {

    private final Type m_type;
    private final DiffController m_controller;

    public enum Type {
        APPLY, REJECT
    };

    /**
     * Constructor of the editing support.
     * 
     * @param controller
     *            the controller of the Differ view
     * @param type
     *            The type of this editing supports
     */
    public ApplyRejectButtonEditingSupport(DiffController controller, Type type) {
        super(controller.getViewer());
        m_controller = controller;
        m_type = type;
    }

    @Override
    protected boolean canEdit(Object element) {
        // Editing is off in readonly mode and below parents whose isChildOperationsAllowed() is
        // false. Nodes without a parent depend only on allowsSubtreeOperation().
        if (m_controller.isReadonly()) {
            return false;
        }
        DiffViewerNode node = (DiffViewerNode) element;
        if (node.getParent() != null && !node.getParent().isChildOperationsAllowed()) {
            return false;
        }
        return node.allowsSubtreeOperation();
    }

    @Override
    protected CellEditor getCellEditor(Object element) {
        return new ApplyCellEditor(((TreeViewer) getViewer()).getTree());
    }

    @Override
    protected Object getValue(Object element) {
        // No real value is edited; the empty string and the no-op setValue only satisfy
        // EditingSupport.
        return "";
    }

    @Override
    protected void setValue(Object element, Object value) {
    };

    /**
     * Cell editor used to apply or reject the subtree of the element.
     * 
     * 
     */
    private class ApplyCellEditor extends CellEditor {

        /**
         * Constructor
         * 
         * @param parent
         *            The composite of the cell editor
         */
        public ApplyCellEditor(Composite parent) {
            super(parent);
        }

        @Override
        protected Control createControl(Composite parent) {
            // No control is created; all the work happens in activate().
            return null;
        }

        @Override
        protected Object doGetValue() {
            return "";
        }

        @Override
        protected void doSetFocus() {
        }

        @Override
        protected void doSetValue(Object value) {
        }

        @Override
        public void activate(ColumnViewerEditorActivationEvent activationEvent) {

            // Get the source object
            Object source = activationEvent.getSource();
            // Only activations on a ViewerCell whose element is a DiffViewerNode with composite
            // modifications lead to an operation.
            if (!(source instanceof ViewerCell)) {
                return;
            }

            // Get the element of the source
            Object element = ((ViewerCell) source).getElement();
            if (!(element instanceof DiffViewerNode)) {
                return;
            }
            DiffViewerNode node = (DiffViewerNode) element;
            if (!node.isCompositeModified()) {
                return;
            }

            // Get the source event
            if (activationEvent.sourceEvent instanceof MouseEvent) {
                MouseEvent mouseEvent = (MouseEvent) activationEvent.sourceEvent;

                // If left click, do the tree operation
                if (mouseEvent.button == 1 && mouseEvent.count == 1) {

                    // Do the tree operation
                    doTreeOperation(node);
                }
            }

            // Deactivate this editor
            deactivate();
        }

        /**
         * Do the proper tree operation depending on the action type.
         * 
         * @param node
         *            The node to operate on
         */
        private void doTreeOperation(DiffViewerNode node) {

            // Do the proper operation
            AbstractDiffOperation op = null;
            switch (m_type) {
            case APPLY:
                op = new ApplySubtreeOperation(node, m_controller);
                break;
            case REJECT:
                op = new RejectSubtreeOperation(node, m_controller);
            default:
                break;
            }

            // add the operation to the undo manager to receive undo\redo
            m_controller.getUndoManager().add(node, op);
        }
    }
}
