/*
 * Renders the original-value column cell of each DiffViewerNode, mirroring the new-value column
 * but keyed on isApplied rather than isProcessed. Until a diff is applied the column shows the
 * value before the change, and after applying it shows the resulting value. Additions, moves into
 * this place (MOVE_HEAD) and children of an added diff parent render empty with the missing-value
 * background while unapplied. The icon comes from the node's original decoration icon, font and
 * foreground are left to the viewer, and only BGCOLOR_MISSING triggers an extra refresh.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.providers;

import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AbstractDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.ValueDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeMultiDiff;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.datamodeldiffer.internal.plugin.PlugInDataModelDiffer;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for rendering cells of the original value column.
 */
public class OrigValueLabelProvider extends AbstractBasicLabelProvider {
	/**
	 * @see LabelProvider#getImage(Object)
	 */
	@Override
	public Image getImage(Object element) {
		DiffViewerNode node = (DiffViewerNode) element;

		String decorated = node.getOrigDecorationIcon();
		// A null icon name means no decoration on the original side.
		if (decorated == null)
			return null;

		return PlugInDataModelDiffer.getImage(decorated);
	}

	/**
	 * @see DefaultLabelProvider#getForeground(Object element)
	 */
	@Override
	public Color getForeground(Object element) {
		return null;
	}

	/**
	 * @see DefaultLabelProvider#getFont(Object)
	 */
	@Override
	public Font getFont(Object element) {
		// Null leaves the font to the viewer's default, so this column is never highlighted.
		return null;
	}

	/**
	 * @see DefaultLabelProvider#getBackground(Object element)
	 */
	@Override
	public Color getBackground(Object element) {
		DiffViewerNode node = (DiffViewerNode) element;

		AbstractDiff addAttr = node.getDiff(DiffType.ATTR_ADD);
		// An added attribute does not exist on the original side until it is applied; after
		// applying, the cell falls through to the normal background.
		if (addAttr != null && !addAttr.isApplied())
			return JFaceResources.getColorRegistry().get(BGCOLOR_MISSING);		

		AttributeMultiDiff multiAttr = (AttributeMultiDiff) node.getDiff(DiffType.ATTR_MULTI);
		// Only a multi-attribute diff whose computed subtype is ATTR_ADD counts as missing on the
		// original side.
		if (multiAttr != null && !multiAttr.isApplied()
				&& multiAttr.calcSubType() == DiffType.ATTR_ADD)
			return JFaceResources.getColorRegistry().get(BGCOLOR_MISSING);

		AbstractDiff add = node.getDiff(DiffType.ADD);
		if (add != null && !add.isApplied())
			return JFaceResources.getColorRegistry().get(BGCOLOR_MISSING);

		AbstractDiff moveHeadDiff = node.getDiff(DiffType.MOVE_HEAD);
		if (moveHeadDiff != null && !moveHeadDiff.isApplied())
			return JFaceResources.getColorRegistry().get(BGCOLOR_MISSING);

		// a node might have an added parent
		DiffViewerNode diffParent = getDiffParent(node);
		// Children of an unapplied added diff parent are painted as missing too.
		if (diffParent != null) {
			add = diffParent.getDiff(DiffType.ADD);
			if (add != null && !add.isApplied())
				return JFaceResources.getColorRegistry().get(BGCOLOR_MISSING);
		}		

		return super.getBackground(node);
	}

	/**
	 * @see LabelProvider#getText(Object)
	 */
	@Override
	public String getText(Object element) {
		DiffViewerNode node = (DiffViewerNode) element;

		// check for move -> no old value at the new place until the move is applied
		AbstractDiff moveDiff = node.getDiff(DiffType.MOVE_HEAD);
		// A node moved to this place has no original value here until the move is applied.
		if (moveDiff != null && !moveDiff.isApplied())
			return "";

		// value diff?
		ValueDiff valueDiff = (ValueDiff) node.getDiff(DiffType.VALUE);
		// Example: with an original value of 1 and a new value of 2, the cell shows 1 before
		// applying and 2 after.
		if (valueDiff != null)
			return valueDiff.isApplied() ? valueDiff.getNewValue() : node.getOrigValue();

		// attribute add?
		AttributeDiff attrAddDiff = (AttributeDiff) node.getDiff(DiffType.ATTR_ADD);
		if (attrAddDiff != null) {
			// An added attribute stays blank until applied, then shows its new value.
			return attrAddDiff.isApplied() ? attrAddDiff.getNewValue() : "";
		}

		// multi attribute?
		AttributeDiff attrMultiDiff = (AttributeDiff) node.getDiff(DiffType.ATTR_MULTI);
		// Multi-attribute rows never show a value of their own.
		if (attrMultiDiff != null) {
			return "";
		}

		// attribut remove?
		AttributeDiff attrRemDiff = (AttributeDiff) node.getDiff(DiffType.ATTR_REMOVE);
		if (attrRemDiff != null) {
			// The inverse of the add case: the removed attribute's value shows until the removal
			// is applied, then the cell is blank.
			return attrRemDiff.isApplied() ? "" : attrRemDiff.getNewValue();
		}

		// attribut modified?
		AttributeDiff attrModDiff = (AttributeDiff) node.getDiff(DiffType.ATTR_MODIFIED);
		if (attrModDiff != null) {
			// Old value before applying, new value after.
			return attrModDiff.isApplied() ? attrModDiff.getNewValue() : attrModDiff.getOldValue();
		}

		// attribut unmodified?
		AttributeDiff attrUnmodDiff = (AttributeDiff) node.getDiff(DiffType.ATTR_UNMODIFIED);
		if (attrUnmodDiff != null) {
			// check for add in parent diff
			DiffViewerNode parent = getDiffParent(node);
			// An unmodified attribute under an added diff parent is blank regardless of whether
			// the add was applied.
			if (parent != null && parent.getDiff(DiffType.ADD) != null)
				return "";

			return attrUnmodDiff.getOldValue();
		}

		// node add?
		AbstractDiff addDiff = node.getDiff(DiffType.ADD);
		if (addDiff != null) {
			// An added node is blank until applied, then shows the node's original value.
			return !addDiff.isApplied() ? "" : node.getOrigValue();
		}

		// a node might have an added parent
		DiffViewerNode diffParent = getDiffParent(node);
		// Descendants of an added diff parent follow the same applied rule as the parent's add.
		if (diffParent != null) {
			addDiff = diffParent.getDiff(DiffType.ADD);
			if (addDiff != null) {
				return !addDiff.isApplied() ? "" : node.getOrigValue();
			}
		}


		// No diff matched, so the node's original value is shown.
		return node.getOrigValue();
	}

	@Override
	public boolean requiresRefresh(PropertyChangeEvent event) {
		// Only BGCOLOR_MISSING is read by this class; the font ID is not, so font changes go to
		// the superclass.
		if (event.getProperty().equals(BGCOLOR_MISSING))
			return true;
		return super.requiresRefresh(event);
	}

}
