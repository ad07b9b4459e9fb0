/*
 * Shows a two-way compare of two data models inside the Eclipse compare framework and lets the
 * user merge one side into the other. createModel turns each side of the compare input into a URI,
 * either from a workspace file or from a stream. It decides which side is edited and saved, loads
 * both models and builds the DiffModel. Dirty state is derived from the undo history by
 * UndoRedoListener and reported to property listeners through a hidden ContentMergeViewer.
 * Flushing or replacing the input saves by merging the diff into the edited model and writing it,
 * and Navigatable moves the selection between unprocessed changes.
 */
package lorlara.tresos.datamodeldiffer.internal.gui;

import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.AbstractResourceStreamFactory;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.ResourceManager;
import lorlara.tresos.datamodel2.resource.StreamResource;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.datamodel2.xdm.parser.XDMParserFactory;
import lorlara.tresos.datamodeldiffer.DiffModel;
import lorlara.tresos.datamodeldiffer.DiffViewer;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.generated.operationstatus.DataModelDifferOperationStatus;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.AbstractDiffOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.operations.IApplyOperation;
import lorlara.tresos.datamodeldiffer.internal.gui.providers.DifferContentProvider;
import lorlara.tresos.datamodeldiffer.internal.gui.undoredo.IUndoRedoListener;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.platform.ResourceUtils;
import lorlara.tresos.lib2.ui.statusresultwidget.OperationStatusDialog;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.swt.IR;
import lorlara.tresos.lib2.util.swt.UI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.UUID;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareUI;
import org.eclipse.compare.CompareViewerPane;
import org.eclipse.compare.INavigatable;
import org.eclipse.compare.IPropertyChangeNotifier;
import org.eclipse.compare.IResourceProvider;
import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.contentmergeviewer.ContentMergeViewer;
import org.eclipse.compare.contentmergeviewer.IFlushable;
import org.eclipse.compare.internal.IFlushable2;
import org.eclipse.compare.structuremergeviewer.ICompareInput;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;

/**
 * The GUI for two way compare and resolve.  
 */
public class CompareDiffViewer extends DiffViewer implements IFlushable, IFlushable2, IPropertyChangeNotifier  {

  /**
   * Supplies the side labels, per-side editability and the container whose status line shows the
   * change counts.
   */
  private CompareConfiguration m_config;
  /**
   * URI of the edited side, set only when that side is a writable local file; null makes the
   * viewer read-only.
   */
  private URI m_saveURI = null;
  /**
   * Workspace resource of the edited side, refreshed after each save; null when that element has
   * no resource.
   */
  private IResource m_saveResource;
  /**
   * The apply operation that made the viewer dirty; null means clean, and undoing this exact
   * operation makes it clean again.
   */
  private AbstractDiffOperation m_gotDirtyWith = null;
  private ListenerList m_propertyChangeListener;
  /**
   * Total number of changes in the current DiffModel; it and m_openChanges stay -1 until a model
   * has been built.
   */
  private int m_changes = -1;
  /**
   * Changes still unprocessed, moved up or down by each applied or undone operation.
   */
  private int m_openChanges = -1;
  /**
   * The config's editability for whichever side is saved, captured in createModel.
   */
  private boolean m_configIsEditable = false;
  private ContentMergeViewer m_cmvDummy;
  /**
   * True when the right element is the edited side, so the orig and new roles were exchanged in
   * createModel.
   */
  private boolean m_swappedSides;
  
  public CompareDiffViewer(Composite parent, CompareConfiguration config) {
    super(parent);
    m_config = config; 
    // Never shown. It serves only as the source of dirty-state events. Its left/right dirty
    // answers report this viewer's dirty flag on whichever side is saved, as chosen by
    // m_swappedSides.
    m_cmvDummy = new ContentMergeViewer(SWT.NONE, null, config) {
      @Override
      protected void updateContent(Object ancestor, Object left, Object right) {}
      @Override
      protected void handleResizeLeftRight(int x, int y, int leftWidth, int centerWidth, int rightWidth, int height) {}
      @Override
      protected void handleResizeAncestor(int x, int y, int width, int height) {}
      @Override
      protected byte[] getContents(boolean left) { return null; }
      @Override
      protected void createControls(Composite composite) {}
      @Override
      protected void copy(boolean leftToRight) {}
      @Override
      public boolean internalIsLeftDirty() {return m_swappedSides ? false : CompareDiffViewer.this.isDirty();}
      @Override
      public boolean internalIsRightDirty() {return m_swappedSides ? CompareDiffViewer.this.isDirty() : false;}
    };
  }

  @Override
  public boolean isReadonly() {
    // Editing needs both a writable save target and a config that allows editing that side.
    return m_saveURI == null || !m_configIsEditable;
  }
  
  @Override
  public void setInput(Object input) {
    // Pending changes of the current input are offered for saving before it is replaced;
    // save(null) asks the user first.
    if (getInput() != null)
      save(null);
    super.setInput(input);
  }
  
  @Override
  public Control getControl() {
    // The controller exists only once the control has been built, so this block runs once. It
    // attaches the navigator under the key the compare framework looks up and registers a single
    // undo listener.
    if (getController() == null) {
      Control control = super.getControl();
      control.setData("org.eclipse.compare.internal.Navigator", new Navigatable());
      getController().getUndoManager().addListener(new UndoRedoListener());
    }
    return super.getControl();
  }
  
  /**
   * Each flush variant saves the single edited side, whichever side is requested. With a non-null
   * monitor, save skips the confirmation dialog.
   */
  public void flush(IProgressMonitor monitor) {
    save(monitor);
  }

  public void flushLeft(IProgressMonitor monitor) {
    save(monitor);
  }

  public void flushRight(IProgressMonitor monitor) {
    save(monitor);
  }

  public void addPropertyChangeListener(IPropertyChangeListener listener) {
    // The listener list is created lazily, so firePropertyChange must handle it being null.
    if (m_propertyChangeListener == null)
      m_propertyChangeListener = new ListenerList();
    m_propertyChangeListener.add(listener);
  }

  public void removePropertyChangeListener(IPropertyChangeListener listener) {
    if (m_propertyChangeListener != null)
      m_propertyChangeListener.remove(listener);
  }

  public boolean isDirty() {
    // Dirty exactly while an apply operation is recorded in m_gotDirtyWith.
    return m_gotDirtyWith != null;
  }
  
  @Override
  protected ToolBarManager createToolbarManager() {
    // Reuses the toolbar of the enclosing compare pane, cleared so that only this viewer's items
    // appear.
    ToolBarManager toolBarManager = CompareViewerPane.getToolBarManager(getParent());
    toolBarManager.removeAll();
    return toolBarManager;
  }
  
  @Override
  protected DiffModel getModelFromInput(Object input, IProgressMonitor monitor) {
    if (input instanceof ICompareInput) {
      return createModel((ICompareInput)input, monitor);
    } else {
      throw new IllegalArgumentException("Unable to retrieve diff model from input " + input + "!");
    }
  }
  
  /**
   * The right element is treated as the new model and the left as the original. Labels get the
   * element name appended unless they already end with it; for example, label "Local" and name
   * "a.xdm" give "Local (a.xdm)", and a missing element shows "<deleted>".
   */
  private DiffModel createModel(ICompareInput input, IProgressMonitor monitor) {
    
    ITypedElement newElement = input.getRight();
    ITypedElement origElement = input.getLeft();
    String newElemAddInfo = (newElement == null ? "<deleted>" : newElement.getName());
    String origElemAddInfo = (origElement == null ? "<deleted>" : origElement.getName());
    String newLabel = m_config.getRightLabel(newElement);
    if (newLabel != null && ! newLabel.endsWith(newElemAddInfo))
      newLabel = newLabel +  " (" + newElemAddInfo + ")";
    String origLabel = m_config.getLeftLabel(origElement);
    if (origLabel != null && ! origLabel.endsWith(origElemAddInfo))
      origLabel =  origLabel +  " (" + origElemAddInfo + ")";

    // One status is shared by URI creation and both loads; each failure point shows a dialog and
    // yields no model.
    OperationStatus status = OperationStatus.getOkStatus();
    URI newURI = createURI(newElement, null, status);
    if (! status.isOk()) {
      DialogHelper.openMergeFailedDialog(getShell(),status.getErrorMessage(true, false));
      return null;
    }
    // The new side's URI is passed so that a stream-backed original without its own content type
    // can borrow it.
    URI origURI = createURI(origElement, newURI, status);
    if (! status.isOk()) {
      DialogHelper.openMergeFailedDialog(getShell(), status.getErrorMessage(true, false));
      return null;
    }
    if (newURI == null && origURI == null) {
      DialogHelper.openMergeFailedDialog(getShell(), DatamodelDifferNLS.NOTHING_TO_COMPARE());
      return null;
    }
    
    // Only a writable local file can be saved back.
    boolean newIsSaveable = (newURI != null) && (newURI.isFileURI()) && (newURI.getFile().canWrite()); 
    boolean origIsSaveable = (origURI != null) && (origURI.isFileURI()) && (origURI.getFile().canWrite()); 
    // If only the new side is saveable, the sides swap so that it becomes the edited one. If both
    // are, the user picks; if neither is, nothing swaps and m_saveURI stays null.
    m_swappedSides = newIsSaveable && ! origIsSaveable;
    if (newIsSaveable && origIsSaveable) {
      String chosen = DialogHelper.openChooseEditModelDialog(getShell(), new String[] {origLabel, newLabel});
      // The original stays edited only when the chosen label equals origLabel; any other choice
      // swaps the sides.
      m_swappedSides = !chosen.equals(origLabel);
    }
    // After this block "orig" always means the edited side. Editability and the refresh resource
    // are taken from the element that really is that side.
    if (m_swappedSides) {
      URI tmpURI = origURI;
      origURI = newURI;
      newURI = tmpURI;
      String tmpLabel = origLabel;
      origLabel = newLabel;
      newLabel = tmpLabel;
      boolean tmp = origIsSaveable;
      origIsSaveable = newIsSaveable;
      newIsSaveable = tmp;
      m_configIsEditable = m_config.isRightEditable();
      m_saveResource = getResourceFromElement(newElement);
    } else {
      m_configIsEditable = m_config.isLeftEditable();
      m_saveResource = getResourceFromElement(origElement);
    }
    if (origIsSaveable) {
      m_saveURI = origURI;
    } else {
      m_saveURI = null;
    }
    
    // Each load counts one unit of work and is skipped after cancellation; a missing or failed
    // side loads as null.
    DataModel newModel = loadModel(newURI, newLabel, monitor, status);  
    DataModel origModel = loadModel(origURI, origLabel, monitor, status);
    if (monitor.isCanceled()) return null;
    monitor.subTask(DatamodelDifferNLS.PROGRESS_COMPARING_MODELS());
    OperationStatus statusDiff = OperationStatus.getOkStatus();
    // A missing side is passed as a null root, so a one-sided compare still yields a DiffModel.
    DiffModel diffModel = DiffModel.create(origModel != null ? origModel.getRootNode() : null, 
                                           newModel != null ? newModel.getRootNode() : null,
                                           monitor, statusDiff);
    status.addStatus(statusDiff);
    monitor.worked(1);
    if (diffModel != null && status.isOk()) {
      // Warnings from the compare do not stop it; they are only shown and logged.
      if (!statusDiff.isAbsolutelyOk()) {
        OperationStatusDialog.openWarning(getShell(), "Warnings during compare", "Some warnings happend during compare, which may result to Problems if merged!", "Compare", statusDiff);
        ErrorLog.INSTANCE.log(statusDiff);
      }
      if (monitor.isCanceled()) return null;
      diffModel.setNewName(newLabel);
      diffModel.setOrigName(origLabel);
      // "<-" marks merging into the saved left label and "," a read-only compare, e.g. "A (a.xdm)
      // <- B (b.xdm)".
      if (newLabel != null && origLabel != null)
        changeTitle(origLabel + (m_saveURI != null ? " <- " : ", ") + newLabel);
      // Both counters start at the full number of changes.
      m_openChanges = m_changes = diffModel.getNumberOfChanges();
      changeStatus(DatamodelDifferNLS.STATUSLINE_CHANGES(m_changes, m_openChanges));
      return diffModel;
    } else {
      DialogHelper.openMergeFailedDialog(getShell(), status.getErrorMessage(true, false));
      return null;
    }
  }
  
  /**
   * Returns null when there is no URI, the monitor is cancelled or loading fails. On failure the
   * resource is removed from the ResourceManager, ignoring errors from the removal. The cast
   * expects the loaded resource to be a DataModel.
   */
  private DataModel loadModel(URI uri, String label, IProgressMonitor monitor, OperationStatus status) {
    AbstractResource resource = null;
    if (uri != null && ! monitor.isCanceled()) {
      monitor.subTask(DatamodelDifferNLS.PROGRESS_LOADING(label));
      ASLoadSaveUtility.load(uri, null, status);
      resource = uri.getResource(status);
      if (! status.isOk()) {
        try {
          ResourceManager.INSTANCE.removeResource(uri);
        } catch (InvalidOperationException e) {} 
        resource = null;
      }
      monitor.worked(1);
      if (! status.isOk()) {
        DialogHelper.openMergeFailedDialog(getShell(), status.getErrorMessage(true, false));
        ErrorLog.INSTANCE.log(status);
      }
    }
    return (DataModel)resource;
  }
  
  /**
   * Only elements backed by a workspace resource yield one; any other element gives null.
   */
  private IResource getResourceFromElement(ITypedElement element) {
    IResource resource = null;
    if (element instanceof IResourceProvider)
      resource = ((IResourceProvider)element).getResource();
    return resource;
  }
  
  /**
   * Returns null without an error when an element is absent or has no content, which the caller
   * treats as a missing side. Workspace files get a file URI; stream elements get a unique stream
   * URI fed by StreamResourceStreamFactory.
   */
  private URI createURI(ITypedElement element, URI otherURI, OperationStatus status) {
    if (element instanceof IResourceProvider) {
      IResource resource = ((IResourceProvider)element).getResource();
      if (resource == null)
        return null;
      File f = ResourceUtils.getAbsoluteFile(resource);
      if (f == null)
        return null;
      URI uri = URI.createFileURI(f, false, status);
      if (! status.isOk())
        return null;
      // The content type is detected from the file with XDM as the fallback and stored for the
      // file before loading.
      ContentType contentType = uri.autoDetectContentType(XDMParserFactory.CONTENT_TYPE_XDM, status);
      if (! status.isOk())
        return null;
      if (contentType != null) {
        AbstractResource.setContentType(f, contentType, status);
      }
      if (! status.isOk())
        return null;
      return uri;
    } else if (element instanceof IStreamContentAccessor) {
      InputStream is;
      try {
        is = ((IStreamContentAccessor)element).getContents();
        if (is == null)
          return null;
      } catch (CoreException ex) {
        status.addStatus(DataModelDifferOperationStatus.CANNOT_LOAD(element.getName(), ex.getMessage()));
        return null;
      }
      URI uri;
      try {
        // The random UUID keeps URIs distinct, so two stream elements with the same name never
        // share a resource.
        uri = URI.createURI(StreamResourceStreamFactory.SCHEME_STREAM + "://" + element.getName() + "@" + UUID.randomUUID());
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        closeStream(is);
        return null;
      }
      AbstractResource resource = uri.getResource(status);
      if (! status.isOk()) {
        closeStream(is);
        return null;
      }
      // An unset or empty content type is filled from the other side, else from the element's
      // type, else XDM.
      if ((resource.getContentType() == null) ||(new ContentType(null).equals(resource.getContentType())) ) {
        if (otherURI != null) {
          AbstractResource otherResource = otherURI.getResource(status);
          if (! status.isOk()) {
            closeStream(is);
            return null;
          }
          resource.setContentType(otherResource.getContentType(), status);
          if (! status.isOk())
            return null;
        } else {
          if (element.getType() != null) {
            ContentType contentType = new ContentType(element.getType());
            resource.setContentType(contentType, status);
            if (! status.isOk())
              return null;
          } else {
            resource.setContentType(XDMParserFactory.CONTENT_TYPE_XDM, status);
            if (! status.isOk())
              return null;
          }
        }
      }
      ((StreamResource)resource).setStreamFactory(new StreamResourceStreamFactory(is, null));
      return uri;
    } else {
      return null;
    }
  }
  
  private static void closeStream(InputStream is) {
    try {
      // Close failures are ignored, since the URI is abandoned anyway.
      is.close();
    } catch (IOException e) {}
  }
  
  /**
   * Does nothing without input, when clean or when read-only. A null monitor means an interactive
   * save: a confirmation dialog, then a cancellable progress dialog. Declining the dialog leaves
   * the status OK, so the finally block still flushes the undo history and clears the dirty flag
   * without writing.
   */
  private void save(IProgressMonitor monitor) {
    if (getController() == null || getController().getInput() == null)
      return;
    if (isDirty() && ! isReadonly()) {
      final OperationStatus status = OperationStatus.getOkStatus();
      try {
        if (monitor == null) {
          boolean ok = DialogHelper.openSaveDialog(getShell());
          if (ok) {
            ProgressMonitorDialog monitorDialog = new ProgressMonitorDialog(getShell());
            try {
              monitorDialog.run(true, true, new IRunnableWithProgress() {
                public void run(IProgressMonitor m) {
                  try {
                    m.beginTask(DatamodelDifferNLS.PROGRESS_SAVING(), 2);
                    doSave(m, status);
                  } finally {
                    m.done();
                  }
                }
              });
            } catch (InvocationTargetException ex) {
              // Both the underlying cause and the wrapping exception are recorded.
              if (ex.getCause() != null)
                status.addStatus(DataModelDifferOperationStatus.INTERNAL_ERROR(ex.getCause().getMessage()), ex.getCause());
              status.addStatus(DataModelDifferOperationStatus.INTERNAL_ERROR(ex.getMessage()), ex);
            } catch (Exception ex) {
              status.addStatus(DataModelDifferOperationStatus.INTERNAL_ERROR(ex.getMessage()), ex);
            }
          }
        } else {
          doSave(monitor, status);
        }
      } finally {
        // On failure the dirty state and undo history are kept; on success the history is flushed
        // so earlier operations cannot be undone into a saved model.
        if (! status.isOk()) {
          ErrorLog.INSTANCE.log(status);
          DialogHelper.openMergeFailedDialog(getShell(), status.getErrorMessage(true, false));
        } else {
          getController().getUndoManager().flush();
          m_gotDirtyWith = null;
          fireDirtyChangeEvent();
        }
      }
    }
  }
  
  private void doSave(IProgressMonitor monitor, OperationStatus status) {
    monitor.subTask(DatamodelDifferNLS.PROGRESS_MERGING());
    // The diff is merged into the left model before it is written, and a merge that failed is not
    // written. The two steps match the two work units begun in save.
    getController().getInput().merge(monitor, status);
    if (! status.isOk())
      return;
    monitor.internalWorked(1);
    monitor.subTask(DatamodelDifferNLS.PROGRESS_SAVING_RESOURCE());
    // Writes the edited model, then refreshes its workspace resource so the workspace sees the new
    // file content.
    ASLoadSaveUtility.save(m_saveURI, null, null, status);
    if (m_saveResource != null)
      ResourceUtils.refreshResource(m_saveResource, IResource.DEPTH_ZERO);
    monitor.internalWorked(1);
  }
  
  private void changeTitle(String title) {
    // The title is stored under the control data key the compare framework reads.
    getControl().setData(CompareUI.COMPARE_VIEWER_TITLE, title);
  }

  private void changeStatus(String message) {
    // The container may have no action bars, in which case the counts are not shown.
    IActionBars actionBars = m_config.getContainer().getActionBars();
    if (actionBars != null)
      actionBars.getStatusLineManager().setMessage(message);
  }
  
  private void fireDirtyChangeEvent() {
    // Callers fire only when the dirty flag changes, so the old value is its negation. The dummy
    // viewer is the source so listeners can ask it which side is dirty.
    firePropertyChange(new PropertyChangeEvent(m_cmvDummy, "DIRTY_STATE", !isDirty(), isDirty()));
  }

  private final void firePropertyChange(final PropertyChangeEvent event) {
    // With no listeners nothing is dispatched.
    if (m_propertyChangeListener == null || m_propertyChangeListener.isEmpty())
      return;
    UI.run(new IR() {
      public void r() {
        Object[] listeners = m_propertyChangeListener.getListeners();
        for (int i = 0; i < listeners.length; i++) {
          final IPropertyChangeListener listener = (IPropertyChangeListener)listeners[i];
          // Each listener runs inside SafeRunner with an empty handler, so one failing listener
          // does not stop the others.
          SafeRunner.run(new ISafeRunnable() {
            public void run() throws Exception {
              listener.propertyChange(event);
            }
            public void handleException(Throwable exception) {}
          });
        }
      }
    });
  }
  
  private final class UndoRedoListener implements IUndoRedoListener {
    public void undoPossibleChanged(boolean newUndoPossible) {
    }
    public void redoPossibleChanged(boolean newRedoPossible) {
    }
    /**
     * Undoing the dirtying operation puts it on top of the redo stack, which makes the viewer
     * clean; an apply operation on top of the undo stack of a clean viewer makes it dirty. For
     * example, applying A dirties with A, and undoing A clears it.
     */
    public void peekChanged(AbstractDiffOperation operation, AbstractDiffOperation undoPeek, AbstractDiffOperation redoPeek) {
      boolean dirtyBefore = isDirty();
      if (m_gotDirtyWith != null && m_gotDirtyWith == redoPeek) {
        m_gotDirtyWith = null;
      } else if (! dirtyBefore && undoPeek instanceof IApplyOperation) {
        m_gotDirtyWith = undoPeek;
      }
      if (isDirty() != dirtyBefore)
        fireDirtyChangeEvent();
      // A processed operation lowers the open count and an undone one raises it, e.g. 10 open,
      // apply resolving 3 gives 7, undo gives 10.
      if (operation != null) {
        m_openChanges = m_openChanges + (operation.isProcessed() ? - operation.getProcessedDiffs() 
                                                                 :                operation.getProcessedDiffs());
        changeStatus(DatamodelDifferNLS.STATUSLINE_CHANGES(m_changes, m_openChanges));
      }
    }
  }
  
  private final class Navigatable implements INavigatable {
    
    /**
     * Follows navigate's result: true when no further unprocessed change exists, false after
     * selecting one.
     */
    public boolean selectChange(int flag) {
      switch (flag) {
        case INavigatable.NEXT_CHANGE:      return selectNextDiff();
        case INavigatable.PREVIOUS_CHANGE:  return selectPreviousDiff();
        case INavigatable.FIRST_CHANGE:     return selectFirstDiff();
        case INavigatable.LAST_CHANGE:      return selectLastDiff();
        default:                            return false;
      }
    }
    public boolean hasChange(int changeFlag) {
      // The flag is ignored; any unprocessed change in the model counts.
      return getController().getInput().hasUnprocessedChanges();
    }
    public boolean openSelectedChange() {
      // not supported
      return false;
    }
    public Object getInput() {
      return CompareDiffViewer.this.getInput();
    }
    
    private boolean selectFirstDiff() {
      return navigate(getRoot(), true, true);
    }
    
    private boolean selectLastDiff() {
      return navigate(getLastNode(getRoot()), false, true);
    }
    
    private DiffViewerNode getRoot() {
      DifferContentProvider contentProvider = (DifferContentProvider)getViewer().getContentProvider();
      return contentProvider.getRoot();
    }
    
    /**
     * Follows the last visible child down to the deepest one; a node without visible children is
     * returned itself.
     */
    private DiffViewerNode getLastNode(DiffViewerNode from) {
      List<DiffViewerNode> visibleChildren = from.getVisibleChildren(true, false);
      DiffViewerNode lastNode = from;
      while (visibleChildren.size() > 0) {
        lastNode = visibleChildren.get(visibleChildren.size() -1);
        visibleChildren = lastNode.getVisibleChildren(true, false);
      }
      return lastNode;
    }

    private boolean selectNextDiff() {
      IStructuredSelection selection = (IStructuredSelection)getViewer().getSelection();
      if (! selection.isEmpty()) {
        // Searching starts after the selection, excluding the selected node.
        return navigate((DiffViewerNode)selection.getFirstElement(), true, false);
      } else {
        return selectFirstDiff();
      }
    }
    
    private boolean selectPreviousDiff() {
      IStructuredSelection selection = (IStructuredSelection)getViewer().getSelection();
      if (! selection.isEmpty()) {
        return navigate((DiffViewerNode)selection.getFirstElement(), false, false);
      } else {
        return selectLastDiff();
      }
    }
    
    /**
     * Selects the node found; includeFrom lets the starting node itself qualify, as when jumping
     * to the first or last change.
     */
    private boolean navigate(DiffViewerNode from, boolean next, boolean includeFrom) {
      DiffViewerNode nextUnprocessed = null;
      if (next) {
        nextUnprocessed = findNextUnprocessed(from, includeFrom, false);
      } else {
        nextUnprocessed = findPrevUnprocessed(from, includeFrom);
      }
      if (nextUnprocessed != null) {
        getViewer().setSelection(new StructuredSelection(nextUnprocessed));
        return false;
      } else {
        return true;
      }
    }
    
    /**
     * A previous sibling yields its deepest last descendant, returned without testing it for
     * unprocessed diffs. Without a previous sibling the search moves to the parent, which is then
     * tested itself.
     */
    private DiffViewerNode findPrevUnprocessed(DiffViewerNode from, boolean includeFrom) {
      if (from == null)
        return null;
      if (includeFrom && from.hasUnprocessedDiffs())
        return from;
      DiffViewerNode previousSibling = from.getPreviousVisibleSibling(true);
      if (previousSibling != null) {
        return getLastNode(previousSibling);
      } else {
        return findPrevUnprocessed(from.getParent(), true);
      }
    }
    
    /**
     * Depth-first search in tree order. Children are searched only when the node reports a
     * modified composite. Recursive calls stay inside their subtree, while the top-level call goes
     * on to the following siblings and then to the next sibling of the nearest ancestor that has
     * one.
     */
    private DiffViewerNode findNextUnprocessed(DiffViewerNode from, boolean includeFrom, boolean isRecursion) {
      if (from == null)
        return null;
      if (includeFrom && from.hasUnprocessedDiffs())
        return from;
      if (from.isCompositeModified()) {
        List<DiffViewerNode> visibleChildren = from.getVisibleChildren(true, false);
        for (DiffViewerNode diffViewerNode : visibleChildren) {
          DiffViewerNode nextUnprocessed = findNextUnprocessed(diffViewerNode, true, true);
          if (nextUnprocessed != null) {
            return nextUnprocessed;
          }
        }
      }
      if (! isRecursion) {
        DiffViewerNode sibling = from.getNextVisibleSibling(true);
        while (sibling != null) {
          DiffViewerNode nextUnprocessed = findNextUnprocessed(sibling, true, true);
          if (nextUnprocessed != null) {
            return nextUnprocessed;
          }
          sibling= sibling.getNextVisibleSibling(true);
        }
        DiffViewerNode parent = from.getParent();
        DiffViewerNode parentSibling = null;
        // Climbs until some ancestor has a next visible sibling; at the root the result is null
        // and the search ends.
        while (parentSibling == null && parent != null) {
          parentSibling = parent.getNextVisibleSibling(true);
          parent = parent.getParent();
        }
        return findNextUnprocessed(parentSibling, true, false); 
      }
      return null;
    }

  }
  
  /**
   * Gives a stream-backed resource its content: each request returns the same stored stream, so it
   * can be read only once. lastModified always reports the current time.
   */
  private static class StreamResourceStreamFactory extends AbstractResourceStreamFactory {
    
    public static final String SCHEME_STREAM = "stream";
    
    private final InputStream m_inputStream;
    private final OutputStream m_outputStream;
    
    public StreamResourceStreamFactory(InputStream is, OutputStream os) {
      m_inputStream = is;
      m_outputStream = os;
    }

    public InputStream createInputStream(AbstractResource resource, OperationStatus status) {
      return m_inputStream;
    }
    public OutputStream createOutputStream(AbstractResource resource, OperationStatus status) {
      return m_outputStream;
    }
    public long lastModified(AbstractResource resource) {
      return System.currentTimeMillis();
    }
  }

}
