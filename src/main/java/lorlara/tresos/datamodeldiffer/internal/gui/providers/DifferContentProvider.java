/*
 * Tree content provider that turns a DiffModel input into DiffViewerNode rows. inputChanged stores
 * the model and clears the cached root. The first getElements call then builds the root node from
 * the model's original root, and later calls reuse it. Children and hasChildren are delegated to
 * the nodes, and every query answers empty while no model is set.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.providers;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodeldiffer.DiffModel;
import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.NodeDiffContainer;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class DifferContentProvider implements ITreeContentProvider, IConstants
{
    /**
     * Set only by inputChanged. The root is cached alongside it and reset whenever the input
     * changes, so the two stay in step.
     */
    private DiffModel m_model = null;
    private final TreeViewer m_viewer;
    private DiffViewerNode m_root = null;

    public DifferContentProvider(TreeViewer viewer)
    {
        m_viewer = viewer;
    }

    public DiffModel getDiffModel()
    {
        return m_model;
    }
    
    public DiffViewerNode getRoot()
    {
        return m_root;
    }
    
    @Override
	public Object[] getElements(Object inputElement)
    {
        // The top level shows the root's visible children, not the root node itself.
        return getChildren(inputElement);
    }

    @Override
	public Object[] getChildren(Object parentElement)
    {
        // Before any input is set, or after it is cleared, the tree is empty instead of failing.
        if (m_model == null)
        {
            return new Object[0];
        }
        
        DiffViewerNode viewerNode = null;
        
        // A DiffModel argument is the viewer input. Its original root is wrapped once and cached,
        // while later levels arrive as DiffViewerNode instances.
        if (parentElement instanceof DiffModel)
        {
        	viewerNode = createRoot(((DiffModel) parentElement).getOrigRoot());
        }
        else if (parentElement instanceof DiffViewerNode)
        {
        	viewerNode = (DiffViewerNode) parentElement;
        }
        else
        {
        	// Any other element type is a programming error, so an exception is thrown instead of
        	// showing an empty tree.
        	throw new IllegalStateException("Wrong model class: " + parentElement.getClass().getSimpleName());
        }
        
        List<DiffViewerNode> visibleChildren = viewerNode.getVisibleChildren();
        return visibleChildren.toArray();
    }

    private DiffViewerNode createRoot(INode origRoot)
    {
    	// The cached root is returned regardless of the argument. A new root is built only after
    	// inputChanged clears the cache.
    	if(m_root != null) return m_root;
    	
        // A root without a parent in the data model gets a fresh container of its own.
        if (origRoot.getParent() == null)
        {
            m_root = new DiffViewerNode(m_model, new NodeDiffContainer(origRoot), null, m_viewer);
            return m_root;
        }
        
        // For a nested root, the model is asked for containers keyed by parent and node. Exactly
        // one regular container wins. Otherwise exactly one attribute container is used, and any
        // other count throws. For example, zero regular containers and one attribute container
        // give an attribute-based root.
        List<NodeDiffContainer> diffContainers = m_model.getDiffContainers(origRoot.getParent(), origRoot);
        List<NodeDiffContainer> attrDiffContainers = m_model.getAttrDiffContainers(origRoot);

        if(diffContainers.size() == 1)
        {
        	m_root = new DiffViewerNode(m_model, diffContainers.get(0), null, m_viewer);
        }
        else if(attrDiffContainers.size() == 1)
        {
        	m_root = new DiffViewerNode(m_model, attrDiffContainers.get(0), null, m_viewer);
        }
        else
        {
        	throw new IllegalStateException("Root node must not have been moved");
        }
        
        return m_root;
    }
    
    @Override
	public Object getParent(Object element)
    {
        // Only DiffViewerNode elements occur in this tree, so any other type fails fast.
        if(!(element instanceof DiffViewerNode))
        {
            throw new IllegalStateException("Unknown type " + element.getClass());
        }
        return ((DiffViewerNode) element).getParent();
    }

    @Override
	public boolean hasChildren(Object element)
    {
        if (m_model == null)
        {
            return false;
        }
        if(!(element instanceof DiffViewerNode))
        {
            return false;
        }
        return ((DiffViewerNode) element).hasChildren();
    }

    @Override
	public void dispose()
    {
    }

    @Override
	public void inputChanged(Viewer inputViewer, Object oldInput, Object newInput)
    {
        // A null input clears both the model and the root. Inputs of any other type leave the
        // state untouched.
        if(newInput == null)
        {
            m_model = null;
            m_root = null;
        }
        else if (newInput instanceof DiffModel)
        {
        	//model changed!
            m_model = (DiffModel) newInput;
            // A new model invalidates the root built from the previous one, so the next
            // getElements call rebuilds it.
            m_root = null;
        }
    }
}
