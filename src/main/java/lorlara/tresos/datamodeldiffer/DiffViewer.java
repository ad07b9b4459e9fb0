/*
 * A JFace viewer that shows a DiffModel as a tree with a toolbar. getControl must run first,
 * because it builds the widgets, the controller and the toolbar; before that, setInput and
 * setModel do nothing. setInput turns the input into a model inside a cancellable progress dialog
 * and passes it to the controller, always as read-only. Selection and refresh are forwarded to the
 * controller's tree viewer. If setting the input fails, the error is logged, a dialog is shown and
 * the view is cleared.
 */
package lorlara.tresos.datamodeldiffer;

import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DialogHelper;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DifferTreeViewer;
import lorlara.tresos.datamodeldiffer.internal.gui.ToolbarBuilder;
import lorlara.tresos.lib2.errorlog.ErrorLog;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DiffViewer extends Viewer
{
	private final Composite m_parent;
	private Composite m_differComposite = null;
	private DiffController m_controller = null;
	private ToolbarBuilder m_toolbarBuilder = null;
    /**
     * Stored only once setInput has passed its checks, so ignored inputs are not remembered.
     */
    private Object m_input  = null;
    
	/**
	 * Constructor.
	 * 
	 * @param parent
	 */
	public DiffViewer(final Composite parent)
	{
	    m_parent = parent;
	}
	
	@Override
	public Control getControl()
	{
	    // Widgets are built once and reused, and rebuilt only after the composite has been
	    // disposed.
	    if (m_differComposite != null && !m_differComposite.isDisposed())
	    {
	        return m_differComposite;
	    }
	    
	    m_differComposite = new Composite(m_parent, SWT.NONE);
        m_differComposite.setLayout(new GridLayout(1, false));
		
		Composite treeComposite = new Composite(m_differComposite, SWT.NONE);
        treeComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        treeComposite.setLayout(new FillLayout());
        
        // create the tree control
		DifferTreeViewer viewer = new DifferTreeViewer(treeComposite, IConstants.STYLE_TREE_VIEWER);
        ColumnViewerToolTipSupport.enableFor(viewer);
        
        // controller for viewer and toolbar
        m_controller = new DiffController(viewer);
        
        // toolbar actions
        m_toolbarBuilder = new ToolbarBuilder(getController(), createToolbarManager());

        // install dispose listener on differ composite
        m_differComposite.addDisposeListener(new DisposeListener()
        {
            @Override
            public void widgetDisposed(DisposeEvent e)
            {
                // Disposing the composite disposes the controller with it.
                m_controller.dispose();
            }
        });
        return m_differComposite;
	}

    /**
     * Returns quietly until getControl has built the controller. It reports one of the five work
     * units started in setInput.
     */
    private void setModel(DiffModel diffModel, boolean readonly, IProgressMonitor monitor)
    {
        // not initialized?
        if (getController() == null)
        {
            return;
        }
        monitor.subTask("Initializing GUI... ");
        getController().setInput(diffModel, readonly, monitor);
        monitor.worked(1);
        if (m_toolbarBuilder != null)
        {
            m_toolbarBuilder.setReadonly(readonly);
        }
    }	
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.Viewer#refresh()
     */
    @Override
    public void refresh()
    {
        TreeViewer viewer = getViewer();
        // Skipped once the tree widget is disposed, unlike setSelection, which does not check
        // this.
        if (viewer != null && !viewer.getControl().isDisposed())
        {
            viewer.refresh();
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.Viewer#setSelection(org.eclipse.jface.viewers.ISelection, boolean)
     */
    @Override
    public void setSelection(ISelection selection, boolean reveal)
    {
        TreeViewer viewer = getViewer();
        if (viewer != null)
        {
            viewer.setSelection(selection, reveal);
        }
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.Viewer#getSelection()
     */
    @Override
    public ISelection getSelection()
    {
        TreeViewer viewer = getViewer();
        return (viewer != null) ? viewer.getSelection() : null;
    }

    /**
     * @return Returns readonly flag.
     */
    public boolean isReadonly()
    {
        // always read-only
        return true;
    }
    
    @Override
    public void setInput(final Object input)
    {
        // Before getControl has run, the input is dropped and not remembered.
        if (input == null || m_differComposite == null)
        {
            return;
        }
        if (m_differComposite.isDisposed())
        {
            return;
        }
        // remember
        m_input = input;
        // create diff
        try
        {
            ProgressMonitorDialog monitorDialog = new ProgressMonitorDialog(getShell());
            // fork=false runs the work on the UI thread, which the widget updates need, and
            // cancelable=true enables the cancel button. Exceptions thrown inside arrive wrapped
            // in InvocationTargetException, which is why the catch unwraps the cause.
            monitorDialog.run(false, true, new IRunnableWithProgress() 
            {
                @Override
                public void run(IProgressMonitor monitor)
                {
                    try
                    {
                        monitor.beginTask(DatamodelDifferNLS.PROGRESS_MAIN_TASK(), 5);
                        final DiffModel diffModel = getModelFromInput(input, monitor);
                        // After a cancel, the controller keeps its previous content.
                        if (!monitor.isCanceled())
                        {
                            setModel(diffModel, isReadonly(), monitor);
                        }
                    }
                    finally
                    {
                        monitor.done();
                    }
                }
            });
        }
        catch (Exception e)
        {
            ErrorLog.INSTANCE.log(e);
            final Throwable cause = (e instanceof InvocationTargetException) ? e.getCause() : e;
            DialogHelper.openMergeFailedDialog(getShell(), cause.getMessage());
            // Clears the view with a null model. The dialog's monitor is gone by now, so a no-op
            // monitor is used.
            setModel(null, true, new NullProgressMonitor());
        }
    }
    
    /**
     * @return Returns input object.
     */
    @Override
    public Object getInput()
    {
        return m_input;
    }
    
    /**
     * Returns diff model object from specified input object.
     * 
     * @param input
     * @param monitor
     * @return Diff model.
     */
    protected DiffModel getModelFromInput(final Object input, 
                                          final IProgressMonitor monitor)
    {
        // By default only a DiffModel is accepted. Any other input throws, which ends in
        // setInput's failure dialog. Subclasses can override this to build a model from other
        // inputs.
        if (input instanceof DiffModel)
        {
            return (DiffModel)input;
        }
        throw new IllegalArgumentException("Unable to retrieve diff model from input "+input+"!");
    }
    
    protected ToolBarManager createToolbarManager()
    {
        ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT | SWT.WRAP | SWT.RIGHT_TO_LEFT);
        // The toolbar is created inside the differ composite, so this needs getControl to have
        // built it first.
        toolBarManager.createControl(m_differComposite);
        return toolBarManager;
    }
    
    /**
     * @return Returns shell.
     */
    protected Shell getShell()
    {
        return m_parent.getShell();
    }

    /**
     * @return Returns parent composite.
     */
    protected Composite getParent()
    {
        return m_parent;
    }
    
    protected DiffController getController()
    {
        return m_controller;
    }
    
    protected TreeViewer getViewer()
    {
        // Null until getControl has created the controller.
        return getController() != null ? getController().getViewer() : null;
    }
}
