/*
 * Renders the new-value column cell of each DiffViewerNode, deriving the icon, font, background
 * and text from which diff types the node carries and whether they have been processed. Each
 * method tests diff types in a fixed order and returns on the first match, so that order decides
 * which rule wins when a node carries several diffs. Nodes whose diff parent has an unprocessed
 * REMOVE get no icon and the missing-value background, and removed or moved-away content shows
 * empty text. requiresRefresh ties the cells to the JFace font and color IDs read here, so a
 * change to either of them triggers a redraw.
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
 * Label provider for rendering cells of the new value column.
 */
public class NewValueLabelProvider extends AbstractBasicLabelProvider {
	/**
	 * @see LabelProvider#getImage(Object)
	 */
	@Override
	public Image getImage(Object element) {
		DiffViewerNode node = (DiffViewerNode) element;
		// a node might have a removed parent
		DiffViewerNode diffParent = getDiffParent(node);
		// The parent check comes before the node's own icon: while the diff parent's removal is
		// unprocessed, its children show no icon in this column; once it is processed, the node's
		// own decoration icon is used.
		if (diffParent != null) {
			AbstractDiff removeDiff = diffParent.getDiff(DiffType.REMOVE);
			if (removeDiff != null && !removeDiff.isProcessed())
				return null;
		}

		String decorated = node.getNewDecorationIcon();
		// A null icon name means the node has no decoration for the new side, so no image is
		// looked up.
		if (decorated == null)
			return null;

		return PlugInDataModelDiffer.getImage(decorated);
	}

	/**
	 * @see DefaultLabelProvider#getForeground(Object element)
	 */
	@Override
	public Color getForeground(Object element) {
		// Null leaves the foreground to the viewer's default color.
		return null;
	}

	/**
	 * @see DefaultLabelProvider#getFont(Object)
	 */
	@Override
	public Font getFont(Object element) {
		DiffViewerNode node = (DiffViewerNode) element;

		// highlight new value, if an unprocessed value diff is present
		AbstractDiff valueDiff = node.getDiff(DiffType.VALUE);
		// All three checks return the same highlight font, so their order only affects which
		// lookups run; processed diffs no longer highlight.
		if (valueDiff != null && !valueDiff.isProcessed()) {
			return JFaceResources.getFontRegistry().get(VALUEDIFF_FONT);
		}

		// highlight new value, if an unprocessed attribute modified diff is present
		AbstractDiff attrModifiedDiff = node.getDiff(DiffType.ATTR_MODIFIED);
		if (attrModifiedDiff != null && !attrModifiedDiff.isProcessed()) {
			return JFaceResources.getFontRegistry().get(VALUEDIFF_FONT);
		}

		// highlight new value, if an unprocessed multi attr diff is present
		AttributeMultiDiff amDiff = (AttributeMultiDiff) node.getDiff(DiffType.ATTR_MULTI);
		// A multi-attribute diff only highlights when its subtype from getSubType is
		// ATTR_MODIFIED; added or removed multi-attributes keep the normal font.
		if (amDiff != null && !amDiff.isProcessed() && amDiff.getSubType() == DiffType.ATTR_MODIFIED) {
			return JFaceResources.getFontRegistry().get(VALUEDIFF_FONT);
		}

		// No unprocessed value-related diff, so the superclass decides the font.
		return super.getFont(element);
	}

	/**
	 * @see DefaultLabelProvider#getBackground(Object element)
	 */
	@Override
	public Color getBackground(Object element) {
		DiffViewerNode node = (DiffViewerNode) element;

		// Every branch down to the parent check returns BGCOLOR_MISSING, so the net rule is that
		// any unprocessed attribute removal, multi-attribute removal, node removal, move away
		// (MOVE_TAIL) or removed diff parent marks the new side as missing.
		AbstractDiff attrRemoveDiff = node.getDiff(DiffType.ATTR_REMOVE);
		if (attrRemoveDiff != null && !attrRemoveDiff.isProcessed())
			return JFaceResources.getColorRegistry().get(BGCOLOR_MISSING);

		AttributeMultiDiff multiDiff = (AttributeMultiDiff) node.getDiff(DiffType.ATTR_MULTI);
		// calcSubType works out the multi-attribute subtype; only a computed ATTR_REMOVE counts as
		// missing here.
		if (multiDiff != null && !multiDiff.isProcessed()
				&& multiDiff.calcSubType() == DiffType.ATTR_REMOVE)
			return JFaceResources.getColorRegistry().get(BGCOLOR_MISSING);

		AbstractDiff removeDiff = node.getDiff(DiffType.REMOVE);
		if (removeDiff != null && !removeDiff.isProcessed())
			return JFaceResources.getColorRegistry().get(BGCOLOR_MISSING);

		AbstractDiff moveTailDiff = node.getDiff(DiffType.MOVE_TAIL);
		if (moveTailDiff != null && !moveTailDiff.isProcessed())
			return JFaceResources.getColorRegistry().get(BGCOLOR_MISSING);

		// a node might have a removed parent
		DiffViewerNode diffParent = getDiffParent(node);
		// Children of a node whose removal is still unprocessed are painted as missing too, even
		// when they carry no diff of their own.
		if (diffParent != null) {
			removeDiff = diffParent.getDiff(DiffType.REMOVE);
			if (removeDiff != null && !removeDiff.isProcessed())
				return JFaceResources.getColorRegistry().get(BGCOLOR_MISSING);
		}

		// node is the same object as element, so the superclass sees the original argument.
		return super.getBackground(node);
	}

	/**
	 * @see LabelProvider#getText(Object)
	 */
	@Override
	public String getText(Object element) {
		DiffViewerNode node = (DiffViewerNode) element;

		// check for move -> no new value
		AbstractDiff moveDiff = node.getDiff(DiffType.MOVE_TAIL);
		// Only an unprocessed MOVE_TAIL blanks the cell; once processed, the checks below decide
		// the text.
		if (moveDiff != null && !moveDiff.isProcessed())
			return "";

		// value diff?
		ValueDiff valueDiff = (ValueDiff) node.getDiff(DiffType.VALUE);
		// Unlike the move check, the value and attribute checks below ignore the processed state:
		// a node with a processed MOVE_TAIL and a VALUE diff shows the diff's new value here.
		if (valueDiff != null)
			return valueDiff.getNewValue();

		// attribute add?
		AttributeDiff attrAddDiff = (AttributeDiff) node.getDiff(DiffType.ATTR_ADD);
		if (attrAddDiff != null) {
			return attrAddDiff.getNewValue();
		}

		// multi attribute?
		AttributeDiff attrMultiDiff = (AttributeDiff) node.getDiff(DiffType.ATTR_MULTI);
		// Multi-attribute rows never show a value of their own in this column.
		if (attrMultiDiff != null) {
			return "";
		}

		// attribut remove?
		AttributeDiff attrRemDiff = (AttributeDiff) node.getDiff(DiffType.ATTR_REMOVE);
		// A removed attribute has no new value, processed or not.
		if (attrRemDiff != null) {
			return "";
		}
		// attribut modified?
		AttributeDiff attrModDiff = (AttributeDiff) node.getDiff(DiffType.ATTR_MODIFIED);
		if (attrModDiff != null) {
			return attrModDiff.getNewValue();
		}
		// attribut unmodified?
		AttributeDiff attrUnChange = (AttributeDiff) node.getDiff(DiffType.ATTR_UNMODIFIED);
		if (attrUnChange != null) {
			// check for remove in parent diff
			DiffViewerNode parent = getDiffParent(node);
			// An unmodified attribute under a removed diff parent shows nothing, whether or not
			// that removal is processed; otherwise its unchanged value is shown.
			if (parent != null && parent.getDiff(DiffType.REMOVE) != null)
				return "";

			return attrUnChange.getNewValue();
		}
		AbstractDiff removeDiff = node.getDiff(DiffType.REMOVE);
		// A removed node has no new value, whether or not the removal is processed.
		if (removeDiff != null)
			return "";

		// a node might have a removed parent
		DiffViewerNode diffParent = getDiffParent(node);
		// Descendants of a removed diff parent are blank as well.
		if (diffParent != null) {
			removeDiff = diffParent.getDiff(DiffType.REMOVE);
			if (removeDiff != null)
				return "";
		}


		// No diff matched, so the node's original value is shown as its new value.
		return node.getOrigValue();
	}
	
	/**
	 * JFace resource IDs used by this class
	 */
	private static String[] JFACE_RESOURCEIDS_USED = new String[] {
		VALUEDIFF_FONT,
		BGCOLOR_MISSING
	};
	
	@Override
	public boolean requiresRefresh(PropertyChangeEvent event) {
		// check jface resource ID
		for (String id : JFACE_RESOURCEIDS_USED) {
			// A property matching either ID used by this class forces a refresh; any other
			// property is left to the superclass.
			if (event.getProperty().equals(id)) {
				return true;
			}
		}

		return super.requiresRefresh(event);
	}

}
