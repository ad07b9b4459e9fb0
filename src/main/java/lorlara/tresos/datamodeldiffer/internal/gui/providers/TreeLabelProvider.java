/*
 * Renders the tree column: the text is the node's name, and the icon is a type icon chosen from
 * the node kind, overlaid in the lower-right corner with a marker for the first unprocessed diff
 * found. getDecoratedIcon tests the node's diffs in a fixed precedence order and, when none
 * decides, recurses through getDiffParent, so nodes under an added, removed or moved node inherit
 * its marker. requiresRefresh adds MOVE_COLOR to the superclass's refresh rules.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.providers;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AddDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.MoveDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.RemoveDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.ValueDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeMultiDiff;
import lorlara.tresos.datamodeldiffer.internal.gui.AttrDiffViewerNode;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.datamodeldiffer.internal.plugin.PlugInDataModelDiffer;
import lorlara.tresos.datamodeldiffer.internal.utility.DifferUtility;
import lorlara.tresos.lib2.form.swt.SWTHelper;

import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for rendering cells of the tree column.
 */
public class TreeLabelProvider extends AbstractBasicLabelProvider {
	/**
	 * @see LabelProvider#getImage(Object)
	 */
	@Override
	public Image getImage(Object element) {
		// get decorated type icon
		DiffViewerNode obj = (DiffViewerNode) element;
		Image icon = getTypeIcon(obj);
		// The type icon must be resolved first because the decoration is drawn on top of it.
		icon = getDecoratedIcon(obj, icon);
		return icon;
	}

	/**
	 * Look for an unprocessed diff, and decorate icon.
	 * 
	 * @param obj
	 *            the node to check
	 * @param icon
	 *            the icon to decorate
	 * @return the icon
	 */
	private Image getDecoratedIcon(DiffViewerNode obj, Image icon) {
		// Needed because the multi-attribute branch recurses with getDiffParent's result without
		// checking it for null.
		if (obj == null)
			return icon;

		// Checks run in precedence order and the first unprocessed diff wins: a node with
		// unprocessed VALUE and REMOVE diffs shows the value-change marker, not the remove marker.
		ValueDiff vDiff = (ValueDiff) obj.getDiff(DiffType.VALUE);
		if (vDiff != null && !vDiff.isProcessed()) {
			return decorateLowerRight(icon, IMAGE_VALUECHANGE);
		}

		RemoveDiff rDiff = (RemoveDiff) obj.getDiff(DiffType.REMOVE);
		if (rDiff != null && !rDiff.isProcessed()) {
			return decorateLowerRight(icon, IMAGE_REMOVE);
		}

		AddDiff aDiff = (AddDiff) obj.getDiff(DiffType.ADD);
		if (aDiff != null && !aDiff.isProcessed()) {
			return decorateLowerRight(icon, IMAGE_ADD);
		}

		AttributeDiff amDiff = (AttributeDiff) obj.getDiff(DiffType.ATTR_MODIFIED);
		if (amDiff != null && !amDiff.isProcessed()) {
			return decorateLowerRight(icon, IMAGE_VALUECHANGE);
		}
		
		AttributeDiff auDiff = (AttributeDiff) obj.getDiff(DiffType.ATTR_UNMODIFIED);
		// An unprocessed unmodified attribute has no marker of its own; it borrows its diff
		// parent's decoration, or keeps the plain icon, and skips every later check.
		if (auDiff != null && !auDiff.isProcessed()) {
			// look for an parent add or remove
			DiffViewerNode diffParent = getDiffParent(obj);
			if (diffParent != null) {
				icon = getDecoratedIcon(diffParent, icon);
			}

			return icon;
		}

		AttributeDiff arDiff = (AttributeDiff) obj.getDiff(DiffType.ATTR_REMOVE);
		if (arDiff != null && !arDiff.isProcessed()) {
			return decorateLowerRight(icon, IMAGE_REMOVE);
		}

		AttributeDiff aaDiff = (AttributeDiff) obj.getDiff(DiffType.ATTR_ADD);
		if (aaDiff != null && !aaDiff.isProcessed()) {
			return decorateLowerRight(icon, IMAGE_ADD);
		}
		
		AttributeMultiDiff multiDiff = (AttributeMultiDiff) obj.getDiff(DiffType.ATTR_MULTI);
		if (multiDiff != null && !multiDiff.isProcessed()) {
			
			// parent required for unmodified decoration
			DiffViewerNode diffParent = getDiffParent(obj);

			// Add, remove and modify get their own markers; an unmodified or any other computed
			// subtype borrows the parent's decoration, and a null parent returns the plain icon
			// through the guard at the top.
			switch (multiDiff.calcSubType()) {
			case ATTR_ADD:
				return decorateLowerRight(icon, IMAGE_ADD);
			case ATTR_REMOVE:
				return decorateLowerRight(icon, IMAGE_REMOVE);
			case ATTR_MODIFIED:
				return decorateLowerRight(icon, IMAGE_VALUECHANGE);
			case ATTR_UNMODIFIED:
				return getDecoratedIcon(diffParent, icon);
			default:
				return getDecoratedIcon(diffParent, icon);
			}
		}

		RemoveDiff attrRemDiff = (RemoveDiff) obj.getDiff(DiffType.REMOVE);
		if (attrRemDiff != null && !attrRemDiff.isProcessed()) {
			return decorateLowerRight(icon, IMAGE_REMOVE);
		}

		AddDiff attrAddDiff = (AddDiff) obj.getDiff(DiffType.ADD);
		if (attrAddDiff != null && !attrAddDiff.isProcessed()) {
			return decorateLowerRight(icon, IMAGE_ADD);
		}

		MoveDiff mDiffHead = (MoveDiff) obj.getDiff(DiffType.MOVE_HEAD);
		// MOVE_HEAD marks the place a node moved to, and MOVE_TAIL below marks the place it moved
		// from.
		if (mDiffHead != null && !mDiffHead.isProcessed()) {
			return decorateLowerRight(icon, IMAGE_MOVE_TO);
		}

		MoveDiff mDiffTail = (MoveDiff) obj.getDiff(DiffType.MOVE_TAIL);
		if (mDiffTail != null && !mDiffTail.isProcessed()) {
			return decorateLowerRight(icon, IMAGE_MOVE_FROM);
		}

		// composite node dirty?
		if (obj.isCompositeModified()) {
			// The dirty marker is used only when none of the node's own diffs matched.
			return decorateLowerRight(icon, IMAGE_DIRTY);
		}

		// look for an parent move, add or remove
		DiffViewerNode diffParent = getDiffParent(obj);
		// Recursing on the diff parent means the first marker found along the ancestor chain
		// decorates this node; with no diff parent the plain type icon is returned.
		if (diffParent != null) {
			return getDecoratedIcon(diffParent, icon);
		}

		return icon;
	}

	private Image decorateLowerRight(Image icon, String overlayIconName) {
		// The overlay image is built through SWTHelper from the plugin ID, the base icon and the
		// overlay icon name; the three nulls leave the other overlay arguments unset.
		return SWTHelper.getOverlayImage(PlugInDataModelDiffer.PLUGIN_ID, icon, null, null,
				null, overlayIconName);
	}

	/**
	 * @see LabelProvider#getText(Object)
	 */
	@Override
	public String getText(Object node) {
		return ((DiffViewerNode) node).getName();
	}

	/**
	 * Return the image to be used as the type icon.
	 */
	private Image getTypeIcon(DiffViewerNode viewerNode) {
		// The icon is looked up through the plugin by the name chosen in getIconName.
		return PlugInDataModelDiffer.getImage(getIconName(viewerNode));
	}

	/**
	 * Get the name of the type icon.
	 * 
	 * @param viewerNode
	 *            the node
	 * @return the icon file name
	 */
	private String getIconName(DiffViewerNode viewerNode) {
		// Attribute rows always use the attribute icon, without inspecting the underlying INode.
		if (viewerNode instanceof AttrDiffViewerNode)
			return IMAGE_ATTRIBUTE;

		INode node = viewerNode.getNode();
		String icon;

		// The first matching test wins, so a node that satisfies several gets the earliest icon in
		// this chain; a node matching none gets IMAGE_UNKNOWN.
		if (DifferUtility.isListNode(node))
			icon = IMAGE_LIST;
		else if (DifferUtility.isContainerNode(node))
			icon = IMAGE_CONTAINER;
		else if (DifferUtility.isReferenceNode(node))
			icon = IMAGE_REFERENCE;
		else if (DifferUtility.isVariableNode(node))
			icon = IMAGE_VARIABLE;
		else if (DifferUtility.isChoiceNode(node))
			icon = IMAGE_CHOICE;
		else
			icon = IMAGE_UNKNOWN;

		return icon;
	}
	
	@Override
	public boolean requiresRefresh(PropertyChangeEvent event) {
		// A MOVE_COLOR change forces a refresh; any other property is left to the superclass.
		if (event.getProperty().equals(MOVE_COLOR))
			return true;
		return super.requiresRefresh(event);
	}

}
