/*
 * Fills the differ view's toolbar with a filter toggle, an apply-all action, undo and redo, and
 * collapse and expand actions, all acting through the shared DiffController. The builder registers
 * itself with the controller's undo manager, so undo and redo enablement and tooltips follow the
 * manager's notifications. A readonly flag is combined with that state: setReadonly recomputes
 * enablement and refreshes the toolbar, and each action that changes the undo stack calls it
 * afterwards. The constructor runs init at once, so the controller must already supply its undo
 * manager.
 */
package lorlara.tresos.datamodeldiffer.internal.gui;

import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.filter.DiffOnlyFilter;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.AbstractDiffOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.ApplySubtreeOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.providers.DifferContentProvider;
import lorlara.tresos.datamodeldiffer.internal.gui.undoredo.IUndoRedoListener;
import lorlara.tresos.datamodeldiffer.internal.plugin.PlugInDataModelDiffer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;

/**
 * A toolbar builder for the differ view. Factory for actions. Handles
 * undo/redo changed notifications.
 * 
 */
public class ToolbarBuilder implements IConstants, IUndoRedoListener {

	private IAction m_undo;
	private IAction m_redo;
	private IAction m_applyAll;
	private DiffController m_controller;
	private ToolBarManager m_toolbarManager;
	/**
	 * Starts false; init applies it through setReadonly once the actions exist.
	 */
	private boolean m_readonly = false;

	/**
	 * Construct a toolbar builder.
	 * 
	 * @param controller
	 *            The diff controller
	 * @param manager
	 *            The toolbar
	 */
	public ToolbarBuilder(DiffController controller, ToolBarManager manager) {
		m_controller = controller;
		m_toolbarManager = manager;
		init();
	}

	/**
	 * State setter - updates the enablement of the actions.
	 * 
	 * @param readonly
	 */
	public final void setReadonly(boolean readonly) {
		m_readonly = readonly;
		if (m_applyAll != null) {
			// Apply-all is enabled only when not readonly and the controller's input has
			// unprocessed changes; a null input disables it rather than failing.
			m_applyAll.setEnabled(!readonly && m_controller.getInput() != null
					&& m_controller.getInput().hasUnprocessedChanges());
		}
		if (m_undo != null) {
			// Undo and redo can only be switched off here, never on: their current state is ANDed
			// with !readonly. After leaving readonly mode they stay disabled until the undo
			// manager next calls undoPossibleChanged or redoPossibleChanged.
			m_undo.setEnabled(m_undo.isEnabled() && !readonly);
		}
		if (m_redo != null) {
			m_redo.setEnabled(m_redo.isEnabled() && !readonly);
		}
		// Forces the toolbar to refresh so the new enablement shows.
		m_toolbarManager.update(true);
	}

	/**
	 * Get readonly state.
	 * 
	 * @return readonly yes/no
	 */
	private boolean isReadonly() {
		return m_readonly;
	}

	/**
	 * Initialize.
	 */
	private void init() {
		// The order of adds fixes the toolbar layout: filter, apply-all, undo and redo, then
		// collapse and expand, with separators between the groups.
		m_toolbarManager.add(new FilterAction());
		m_toolbarManager.add(new Separator());
		m_applyAll = new ApplyAllAction();
		m_toolbarManager.add(m_applyAll);
		m_toolbarManager.add(new Separator());
		m_undo = new UndoAction();
		m_toolbarManager.add(m_undo);
		m_redo = new RedoAction();
		m_toolbarManager.add(m_redo);
		m_toolbarManager.add(new Separator());
		m_toolbarManager.add(new CollapseAllAction());
		m_toolbarManager.add(new ExpandAllAction());
		// Sets apply-all's first enablement; undo and redo are already disabled by their
		// constructors.
		setReadonly(isReadonly());
		// Registered last because the listener callbacks dereference m_undo, m_redo and
		// m_applyAll, which must exist by then.
		m_controller.getUndoManager().addListener(this);
	}

	/**
	 * Expand all nodes in tree.
	 */
	private class ExpandAllAction extends Action {
		/**
		 * Construct a ExpandAll action.
		 * 
		 */
		public ExpandAllAction() {
			setImageDescriptor(PlugInDataModelDiffer.getImageDescriptor(IMAGE_EXPAND));
			setToolTipText(DatamodelDifferNLS.TOOLTIP_EXPAND_ALL());
		}

		@Override
		public void run() {
			m_controller.getViewer().expandAll();
		}
	}

	/**
	 * Collapse all nodes in tree.
	 */
	private class CollapseAllAction extends Action {
		/**
		 * Construct a CollapseAll action.
		 * 
		 */
		public CollapseAllAction() {
			setImageDescriptor(PlugInDataModelDiffer.getImageDescriptor(IMAGE_COLLAPSE));
			setToolTipText(DatamodelDifferNLS.TOOLTIP_COLLAPSE_ALL());
		}

		@Override
		public void run() {
			m_controller.getViewer().collapseAll();
		}
	}

	private class ApplyAllAction extends Action {

		public ApplyAllAction() {
			setImageDescriptor(PlugInDataModelDiffer.getImageDescriptor(IMAGE_APPLYTREE));
			setToolTipText(DatamodelDifferNLS.ACTION_APPLY_ROOT_TOOLTIP());
		}

		@Override
		public void run() {
			// The root comes from the viewer's content provider, which must be a
			// DifferContentProvider; the apply is added to the undo manager keyed by that root, so
			// it can be undone.
			DiffViewerNode root = ((DifferContentProvider) m_controller.getViewer().getContentProvider()).getRoot();
			m_controller.getUndoManager().add(root, new ApplySubtreeOperation(root, m_controller));
			// Re-evaluates apply-all and clamps undo and redo after the stack changed.
			setReadonly(isReadonly());
		}
	}

	/**
	 * An action to toggle the unprocessed differences filter.
	 */
	private class FilterAction extends Action {

		/**
		 * A single instance per action, so removeFilter removes the same object that addFilter
		 * installed.
		 */
		private DiffOnlyFilter m_diffOnlyFilter = new DiffOnlyFilter();

		/**
		 * Construct a Filter action.
		 */
		public FilterAction() {
			// AS_CHECK_BOX makes this a toggle; run reads isChecked for the state just chosen.
			super(null, IAction.AS_CHECK_BOX);
			setImageDescriptor(PlugInDataModelDiffer.getImageDescriptor(IMAGE_FILTER));
			setToolTipText(DatamodelDifferNLS.ACTION_SHOW_UNPROCESSED_DIFFS_ONLY());
		}

		@Override
		public void run() {
			// Suppress redraw while filtering
			m_controller.getViewer().getTree().setRedraw(false);
			// Expansion is captured before collapseAll and reapplied after the filter change, so
			// toggling keeps open branches open; the finally block restores redraw even if a step
			// throws.
			try {

				// Save the expanded elements
				Object[] expandedElements = m_controller.getViewer().getExpandedElements();

				// Collapse all trees
				m_controller.getViewer().collapseAll();

				// Enable\disable the filter
				if (isChecked()) {
					m_controller.getViewer().addFilter(m_diffOnlyFilter);
				} else {
					m_controller.getViewer().removeFilter(m_diffOnlyFilter);
				}
				m_controller.getMoveArrowRenderer().reset();

				// Restore the previously saved expanded elements
				m_controller.getViewer().setExpandedElements(expandedElements);
			} finally {

				// Enable redraws
				m_controller.getViewer().getTree().setRedraw(true);
			}
		}

	}

	private class RedoAction extends Action {

		public RedoAction() {
			setImageDescriptor(PlugInDataModelDiffer.getImageDescriptor(IMAGE_REDO));
			setToolTipText(DatamodelDifferNLS.ACTION_REDO());
			// Starts disabled; only the undo manager's callbacks can turn it on.
			setEnabled(false);
		}

		@Override
		public void run() {
			m_controller.getUndoManager().redo();
			// Reapplies the readonly clamp to all three stack-dependent actions after redoing.
			setReadonly(isReadonly());
		}
	}

	private class UndoAction extends Action {

		public UndoAction() {
			setImageDescriptor(PlugInDataModelDiffer.getImageDescriptor(IMAGE_UNDO));
			setToolTipText(DatamodelDifferNLS.ACTION_UNDO());
			setEnabled(false);
		}

		@Override
		public void run() {
			m_controller.getUndoManager().undo();
			setReadonly(isReadonly());
		}
	}

	@Override
	public void redoPossibleChanged(boolean newRedoPossible) {
		// In readonly mode the manager's notification cannot enable the button.
		m_redo.setEnabled(!isReadonly() && newRedoPossible);
	}

	@Override
	public void undoPossibleChanged(boolean newUndoPossible) {
		m_undo.setEnabled(!isReadonly() && newUndoPossible);
	}

	@Override
	public void peekChanged(AbstractDiffOperation operation, AbstractDiffOperation undoPeek, AbstractDiffOperation redoPeek) {
		// Apply-all follows whether unprocessed changes remain after the operation.
		m_applyAll.setEnabled(!isReadonly() && m_controller.getInput().hasUnprocessedChanges());
		if (undoPeek != null) {
			// The tooltip names the operation that undo would act on, as label, colon, operation
			// text; with nothing to undo it falls back to the plain label.
			m_undo.setToolTipText(DatamodelDifferNLS.ACTION_UNDO() + ": " + undoPeek.getText()); //$NON-NLS-1$
		} else {
			m_undo.setToolTipText(DatamodelDifferNLS.ACTION_UNDO());
		}
		if (redoPeek != null) {
			m_redo.setToolTipText(DatamodelDifferNLS.ACTION_REDO() + ": " + redoPeek.getText()); //$NON-NLS-1$
		} else {
			m_redo.setToolTipText(DatamodelDifferNLS.ACTION_REDO());
		}
	}

}
