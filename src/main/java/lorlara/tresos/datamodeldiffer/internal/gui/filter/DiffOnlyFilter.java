package lorlara.tresos.datamodeldiffer.internal.gui.filter;

import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Custom filter for difference records.
 * 
 */
public class DiffOnlyFilter extends ViewerFilter implements IConstants {

	/**
	 * Every element must be a DiffViewerNode. Only nodes whose isCompositeModified() is true stay
	 * visible.
	 */
	@Override
	public boolean select(Viewer viewer, Object parent, Object element) {

		// Get the element's node
		DiffViewerNode node = (DiffViewerNode) element;

		// Return whether or not the composite is modified
		return node.isCompositeModified();

	}

	@Override
	public boolean isFilterProperty(Object element, String property) {
		// Returning true makes the viewer refilter on any property update, whatever the property.
		return true;
	}
}
