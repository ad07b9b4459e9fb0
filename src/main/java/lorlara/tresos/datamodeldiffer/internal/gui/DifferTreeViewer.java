package lorlara.tresos.datamodeldiffer.internal.gui;

import lorlara.tresos.datamodeldiffer.DiffModel;
import lorlara.tresos.datamodeldiffer.internal.gui.providers.DifferContentProvider;
import lorlara.tresos.lib2.ui.tree.TreeViewer;

import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * Custom viewer handling the expansion for converted diff viewer nodes.
 * 
 */
public class DifferTreeViewer extends TreeViewer {
	/**
	 * Constructor
	 * 
	 * @param parent
	 *            The parent of Differ view
	 * @param style
	 *            The style of Differ view
	 */
	public DifferTreeViewer(Composite parent, int style) {
		super(parent, style);
	}

	@Override
	public void expandToLevel(Object elementOrTreePath, int level) {
		super.expandToLevel(elementOrTreePath, level);
		// After the normal expansion, tree listeners are told explicitly. A DiffModel argument is
		// reported as the content provider's root node, not as the model itself.
		this.fireTreeExpanded(new TreeExpansionEvent(this, getElementFromExpand(elementOrTreePath)));
	}

	/**
	 * Convert the passed element into the root element, if it is the source diff model, e.g. GUI node.
	 */
	private Object getElementFromExpand(Object elementOrTreePath) {
		// This assumes the content provider is a DifferContentProvider; with any other provider
		// the cast fails.
		if (elementOrTreePath instanceof DiffModel) {
			return ((DifferContentProvider) getContentProvider()).getRoot();
		} else {
			return elementOrTreePath;
		}
	}

}
