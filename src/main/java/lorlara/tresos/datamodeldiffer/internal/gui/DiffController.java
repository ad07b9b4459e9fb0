/*
 * Binds a JFace TreeViewer to a DiffModel. It creates one column per ColumnConstants value, with
 * label and editing providers from TreeProviderFactory, and adds a content provider, tooltips, a
 * context menu and a hand cursor over the apply and reject columns. setInput feeds the model,
 * titles the value columns, expands the tree and widens the tree column for move arrows. Read-only
 * mode collapses the apply and reject columns. The controller listens to the JFace font and color
 * registries so label providers can request a refresh, and dispose must be called to unregister
 * it.
 */
package lorlara.tresos.datamodeldiffer.internal.gui;

import static lorlara.tresos.datamodeldiffer.internal.IConstants.ColumnConstants.APPLYTREE;
import static lorlara.tresos.datamodeldiffer.internal.IConstants.ColumnConstants.NEWVALUE;
import static lorlara.tresos.datamodeldiffer.internal.IConstants.ColumnConstants.ORIGVALUE;
import static lorlara.tresos.datamodeldiffer.internal.IConstants.ColumnConstants.REJECTTREE;
import static lorlara.tresos.datamodeldiffer.internal.IConstants.ColumnConstants.TREE;

import lorlara.tresos.datamodeldiffer.DiffModel;
import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.listener.Cursor2HandListener;
import lorlara.tresos.datamodeldiffer.internal.gui.listener.DifferContextMenuListener;
import lorlara.tresos.datamodeldiffer.internal.gui.listener.MoveArrowRenderer;
import lorlara.tresos.datamodeldiffer.internal.gui.providers.AbstractBasicLabelProvider;
import lorlara.tresos.datamodeldiffer.internal.gui.providers.DifferContentProvider;
import lorlara.tresos.datamodeldiffer.internal.gui.providers.TreeProviderFactory;
import lorlara.tresos.datamodeldiffer.internal.gui.undoredo.UndoRedoManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeColumn;

public class DiffController implements IConstants, IPropertyChangeListener {

    private TreeViewer m_viewer;

    private DiffModel m_model = null;
    private boolean m_readonly = false;

    private UndoRedoManager m_undoManager;
    private Map<ColumnConstants, TreeViewerColumn> m_columns = new EnumMap<>(ColumnConstants.class);

    private Collection<AbstractBasicLabelProvider> m_labelProviders = new HashSet<>();

    private MoveArrowRenderer m_moveArrowRenderer;

    /**
     * Columns and the move-arrow renderer are built here before any input, because setInput relies
     * on both m_columns entries and m_moveArrowRenderer.
     */
    public DiffController(TreeViewer viewer) {
        m_viewer = viewer;
        viewer.setUseHashlookup(true);
        m_undoManager = new UndoRedoManager(viewer);

        configureTreeViewer();
        viewer.setContentProvider(new DifferContentProvider(viewer));

        ColumnViewerToolTipSupport.enableFor(viewer, ToolTip.NO_RECREATE);
        buildContextMenu();

        // The array holds tree column indices, which match the enum ordinals because
        // configureTreeViewer creates the columns in declaration order.
        Cursor2HandListener handCursor = new Cursor2HandListener(new int[]{
                                                                     APPLYTREE.ordinal(),
                                                                     REJECTTREE.ordinal()
        }, this);
        viewer.getTree().addListener(SWT.MouseMove, handCursor);

        // These registrations route font and color changes to propertyChange until dispose removes
        // them.
        JFaceResources.getFontRegistry().addListener(this);
        JFaceResources.getColorRegistry().addListener(this);
    }

	/**
	 * Reports two work units: one after setting the input and one after expanding. A cancel
	 * between them skips the expansion and the column widening. A null model clears the viewer but
	 * leaves the column titles unchanged.
	 */
	public void setInput(DiffModel model, boolean readonly, IProgressMonitor monitor) {
		m_model = model;
		setReadonly(readonly);
		monitor.subTask(DatamodelDifferNLS.PROGRESS_INITIALIZING_TREE());

		m_viewer.setInput(model);
		monitor.worked(1);

		if (model == null) {
			return;
		}

		// Model names replace the default column titles only when present; otherwise the previous
		// titles stay.
		String newName = model.getNewName();
		if (newName != null)
			m_columns.get(NEWVALUE).getColumn().setText(newName);

		String origName = model.getOrigName();
		if (origName != null)
			m_columns.get(ORIGVALUE).getColumn().setText(origName);

		if (monitor.isCanceled())
			return;
		monitor.subTask(DatamodelDifferNLS.PROGRESS_EXPANDING_TREE());
		m_viewer.expandAll();

        // The tree column only ever grows to the width the move arrows need, so a column the user
        // already widened is kept.
        int preferredColumnWidth = m_moveArrowRenderer.getPreferredColumnWidth();
        TreeColumn treeCol = m_columns.get(TREE).getColumn();
        if (treeCol.getWidth() < preferredColumnWidth) {
            treeCol.setWidth(preferredColumnWidth);
        }
		monitor.worked(1);
	}

    /**
     * The early return makes the first call with false a no-op, since the columns already have
     * their default widths. Hiding sets width 0 and blocks resizing. Showing restores
     * defaultWidth, so any width the user chose earlier is lost.
     */
    private void setReadonly(boolean readonly) {
        if (m_readonly == readonly) {
            return;
        }
        m_readonly = readonly;
        TreeColumn applyColumn = m_columns.get(APPLYTREE).getColumn();
        applyColumn.setWidth(readonly ? 0 : APPLYTREE.defaultWidth);
        applyColumn.setResizable(!readonly);

        TreeColumn rejectColumn = m_columns.get(REJECTTREE).getColumn();
        rejectColumn.setWidth(readonly ? 0 : REJECTTREE.defaultWidth);
        rejectColumn.setResizable(!readonly);
    }

    public DiffModel getInput() {
        return m_model;
    }

    private void buildContextMenu() {
        MenuManager menuManager = new MenuManager();
        // The menu is emptied before each display so DifferContextMenuListener can rebuild it for
        // the current selection.
        menuManager.setRemoveAllWhenShown(true);
        menuManager.addMenuListener(new DifferContextMenuListener(this));
        Control control = m_viewer.getControl();
        control.setMenu(menuManager.createContextMenu(control));
    }

    private void configureTreeViewer() {
        // Each column is configured from its enum constant's defaults in declaration order, so
        // column index equals ordinal.
        for (ColumnConstants col : ColumnConstants.values()) {
            TreeViewerColumn column = new TreeViewerColumn(m_viewer, SWT.NONE);
            column.getColumn().setText(col.defaultLabel);
            column.getColumn().setToolTipText(col.tooltip);
            column.getColumn().setAlignment(col.alignmentStyle);
            column.getColumn().setWidth(col.defaultWidth);
            column.getColumn().setResizable(col.resizeable);
            AbstractBasicLabelProvider labelProvider = TreeProviderFactory.getLabelProvider(col, this);
            // Every label provider is kept so propertyChange can ask each one whether a registry
            // change affects it.
            m_labelProviders.add(labelProvider);
            column.setLabelProvider(labelProvider);
            column.setEditingSupport(TreeProviderFactory.getEditingSupport(col, this));
            m_columns.put(col, column);
        }
        m_viewer.getTree().setLinesVisible(true);
        m_viewer.getTree().setHeaderVisible(true);
        m_moveArrowRenderer = new MoveArrowRenderer(m_viewer);
        // The renderer is notified when the tree column is resized or moved.
        m_columns.get(TREE).getColumn().addControlListener(m_moveArrowRenderer);
    }

    public IStructuredSelection getSelection() {
        return (IStructuredSelection) m_viewer.getSelection();
    }

    public TreeViewer getViewer() {
        return m_viewer;
    }

    public UndoRedoManager getUndoManager() {
        return m_undoManager;
    }

    public MoveArrowRenderer getMoveArrowRenderer() {
        return m_moveArrowRenderer;
    }

    public boolean isReadonly() {
        return m_readonly;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Registry events can still arrive after the tree widget is disposed, so they are ignored
        // then.
        if (m_viewer==null || m_viewer.getControl().isDisposed()) {
            return;
        }

        boolean doRefresh = false;
        // One provider requesting a refresh is enough. The refresh recomputes labels and the
        // redraw repaints the whole tree.
        for (AbstractBasicLabelProvider labelProvider : m_labelProviders) {
            if (labelProvider.requiresRefresh(event)) {
                doRefresh = true;
                break;
            }
        }

        if (doRefresh) {
            m_viewer.refresh();
            m_viewer.getTree().redraw();
        }
    }

    /**
     * The font and color registry listeners are removed
     */
    public void dispose() {
        JFaceResources.getFontRegistry().removeListener(this);
        JFaceResources.getColorRegistry().removeListener(this);
	}

}
