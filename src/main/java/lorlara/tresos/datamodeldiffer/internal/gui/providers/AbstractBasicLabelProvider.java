/*
 * Base column label provider that colours rows by the pending diffs of a DiffViewerNode and builds
 * their tooltips. The background is chosen from the node's own unprocessed diffs in a fixed
 * priority order. When none decides it, the colour comes from the nearest ancestor that carries an
 * ADD or REMOVE diff. Colours are read from the JFace colour registry under IConstants keys, and
 * requiresRefresh reports when one of those keys changes.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.providers;

import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AbstractDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeMultiDiff;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.lib2.util.StringUtils;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;

/**
 * A basic provider for color / tooltip specific rendering
 */
public abstract class AbstractBasicLabelProvider extends ColumnLabelProvider implements IConstants
{	
	/**
	 * Looked up on each call rather than cached, so a changed registry entry takes effect the next
	 * time it is read.
	 */
	protected Color getDisabledColor()
	{
		return JFaceResources.getColorRegistry().get(FGCOLOR_DISABLED);
	}
	
    protected AbstractBasicLabelProvider()
    {
    }

    /**
     * A property counts as a label property only if it names a ColumnConstants constant. An
     * unknown name makes valueOf throw IllegalArgumentException, which is mapped to false, and
     * null is rejected before the lookup.
     */
    public boolean isLabelProperty(Object element, String property)
    {
    	if(property == null) return false;
    	ColumnConstants constant;
    	try
    	{
    		constant = ColumnConstants.valueOf(property);
    	}
    	catch (IllegalArgumentException e)
    	{
    		// not a column property
    		return false;
    	}
		return constant != null;
    }

    /**
     * The element must be a DiffViewerNode, or the cast fails. Priority order is ADD, REMOVE,
     * VALUE, ATTR_ADD, ATTR_MULTI, ATTR_REMOVE, ATTR_MODIFIED, ATTR_UNMODIFIED, then MOVE_HEAD or
     * MOVE_TAIL. For example, a node with unprocessed VALUE and MOVE_HEAD diffs gets the
     * value-change colour.
     */
    @Override
	public Color getBackground(Object element)
    {
        DiffViewerNode node = (DiffViewerNode) element;
        //add/remove
		AbstractDiff add = node.getDiff(DiffType.ADD);
		if (add != null && !add.isProcessed())
		{
			return JFaceResources.getColorRegistry()
					.get(BGCOLOR_ADD);
		}

		AbstractDiff rem = node.getDiff(DiffType.REMOVE);
		if (rem != null && !rem.isProcessed())
		{
			return JFaceResources.getColorRegistry().get(BGCOLOR_REMOVE);
		}

		AbstractDiff value = node.getDiff(DiffType.VALUE);
		if (value != null && !value.isProcessed())
		{
		    return JFaceResources.getColorRegistry().get(BGCOLOR_VALUECHANGE);
		}

		//attributes....
		AbstractDiff attrAdd = node.getDiff(DiffType.ATTR_ADD);
		if (attrAdd != null && !attrAdd.isProcessed())
		{
			return JFaceResources.getColorRegistry()
					.get(BGCOLOR_ADD);
		}

		// Every branch of this switch returns. An unprocessed ATTR_MULTI diff therefore decides
		// the colour even when the node also has ATTR_REMOVE, ATTR_MODIFIED or move diffs.
		AttributeMultiDiff attrMulti = (AttributeMultiDiff) node.getDiff(DiffType.ATTR_MULTI);
		if (attrMulti != null && !attrMulti.isProcessed())
		{
			switch (attrMulti.calcSubType())
			{
			case ATTR_ADD:
				return JFaceResources.getColorRegistry().get(BGCOLOR_ADD);

			case ATTR_REMOVE:
				return JFaceResources.getColorRegistry().get(BGCOLOR_REMOVE);
			
			case ATTR_MODIFIED:
				return JFaceResources.getColorRegistry().get(BGCOLOR_VALUECHANGE);
		
			// An unmodified attribute adds no colour of its own, so the row shows the add or
			// remove colour inherited from an ancestor, if any.
			case ATTR_UNMODIFIED:
			    return getParentColor(node);
			
			default:
				return getParentColor(node);
			}
		}
		
		AbstractDiff attrRem = node.getDiff(DiffType.ATTR_REMOVE);
		if (attrRem != null && !attrRem.isProcessed())
		{
			return JFaceResources.getColorRegistry().get(BGCOLOR_REMOVE);
		}

		AbstractDiff attrChange = node.getDiff(DiffType.ATTR_MODIFIED);
		if (attrChange != null && !attrChange.isProcessed())
		{
		    return JFaceResources.getColorRegistry().get(BGCOLOR_VALUECHANGE);
		}
		
        AbstractDiff attrUnChange = node.getDiff(DiffType.ATTR_UNMODIFIED);
        if (attrUnChange != null && !attrUnChange.isProcessed())
        {
        	return getParentColor(node);
        }

		// Either end of a move, head or tail, gets the same move colour.
		AbstractDiff moveHead = node.getDiff(DiffType.MOVE_HEAD);
		AbstractDiff moveTail = node.getDiff(DiffType.MOVE_TAIL);
		if ((moveHead != null && !moveHead.isProcessed()) || 
		    (moveTail != null && !moveTail.isProcessed()))
		{
			return JFaceResources.getColorRegistry().get(BGCOLOR_MOVE);
		}

		// No pending diff on the node itself, for example when all its diffs are processed, so it
		// inherits from its diff parent or gets null, the default background.
		return getParentColor(node);
    }
    
    /**
     * Only the nearest ancestor with an ADD or REMOVE diff is consulted. If that ancestor's diffs
     * are already processed, the result is null even when a higher ancestor still has a pending
     * add or remove.
     */
    private Color getParentColor(DiffViewerNode node)
    {
		DiffViewerNode diffParent = getDiffParent(node);
		if (diffParent != null)
		{
			AbstractDiff add = diffParent.getDiff(DiffType.ADD);
			if (add != null && !add.isProcessed())
			{
				return JFaceResources.getColorRegistry().get(BGCOLOR_ADD);
			}
			AbstractDiff rem = diffParent.getDiff(DiffType.REMOVE);
			if (rem != null && !rem.isProcessed())
			{
				return JFaceResources.getColorRegistry().get(BGCOLOR_REMOVE);
			}
		}
		return null;
    }
    
    /**
     * Prefers the summary of the node's pending diffs. Nodes without one fall back to their label
     * text, formatted as rows.
     */
    public String getToolTipText(Object o)
    {
		String tooltip = DiffTooltipHelper.getTooltip((DiffViewerNode) o);
		if(tooltip == null) tooltip = StringUtils.formatMultipleRows(getText(o), true);
		return tooltip;
    }
    
	public Point getToolTipShift(Object object)
	{
		return IConstants.TOOLTIP_DISTANCE;
	}

	public int getToolTipDisplayDelayTime(Object object)
	{
		return TOOLTIP_DELAYTIME;
	}

	public int getToolTipTimeDisplayed(Object object)
	{
		return TOOLTIP_DISPLAYTIME;
	}
	
	/**
	 * Holds the registry keys this provider reads. Only changes to these keys trigger a refresh.
	 */
	private static String[] JFACE_RESOURCEIDS_USED = new String[] {FGCOLOR_DISABLED,
			BGCOLOR_ADD, BGCOLOR_REMOVE,
			BGCOLOR_VALUECHANGE, BGCOLOR_MOVE};

	public boolean requiresRefresh(PropertyChangeEvent event)
	{
		for(String id : JFACE_RESOURCEIDS_USED)
		{
			if(event.getProperty().equals(id))
				return true;
		}
		return false;
	}
	
	/**
	 * Matches on the presence of an ADD or REMOVE diff whatever its processed state;
	 * getParentColor checks the state afterwards. Returns null when no ancestor qualifies.
	 */
	protected DiffViewerNode getDiffParent(DiffViewerNode obj)
	{
		DiffViewerNode parent = obj.getParent();
		while (parent != null)
		{
			if ((parent.getDiff(DiffType.ADD)) != null || parent.getDiff(DiffType.REMOVE) != null)
			{
				return parent;
			}
			parent = parent.getParent();
		}
		return null;
	}
}
