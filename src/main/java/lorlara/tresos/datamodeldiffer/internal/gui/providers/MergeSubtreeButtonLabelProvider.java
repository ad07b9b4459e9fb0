/*
 * Label provider for a button-like column that shows an apply-subtree or reject-subtree icon,
 * depending on its Type. The icon appears only when the controller is writable, the node allows
 * subtree operations, and the parent does not forbid child operations. The column has no text, and
 * colour and font return null, which replaces the diff colouring inherited from the base class
 * with the defaults.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.providers;

import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.datamodeldiffer.internal.plugin.PlugInDataModelDiffer;
import lorlara.tresos.lib2.util.StringUtils;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class MergeSubtreeButtonLabelProvider extends AbstractBasicLabelProvider
{
	/**
	 * One provider instance serves one column, either apply or reject, fixed at construction.
	 */
	public static enum Type
	{
		APPLY, REJECT
	}

	private final DiffController m_controller;
	private final Type m_type;

	public MergeSubtreeButtonLabelProvider(DiffController controller, Type type)
	{
		m_controller = controller;
		m_type = type;
	}
	
    @Override
    public Image getImage(Object o)
    {
    	Image image = null;
        
		DiffViewerNode diffViewNode = (DiffViewerNode) o;

		//check parent!
		DiffViewerNode parent = diffViewNode.getParent();
		// A parent that disallows child operations offers the action itself, so the child shows no
		// icon.
		if (parent != null && parent.isChildOperationsAllowed() == false)
		{
			//parent will handle this
			return null;
		}

        // In read-only mode, or for nodes that do not allow subtree operations, the image stays
        // null and the cell is blank.
        if(m_controller.isReadonly() == false && diffViewNode.allowsSubtreeOperation())
        {
            switch (m_type)
            {
                case APPLY:
                    image = PlugInDataModelDiffer.getImage(IMAGE_APPLYTREE_BUTTON);
                    break;
                    
                case REJECT:
                	image = PlugInDataModelDiffer.getImage(IMAGE_REJECTTREE_BUTTON);
                    break;
            }
        }
        return image;
    }

    @Override
	public String getText(Object element)
    {
        // The cell shows only the icon.
        return null;
    }
    
    @Override
	public String getToolTipText(Object element)
    {
        String tooltip = null;
        DiffViewerNode diffViewNode = (DiffViewerNode) element;
        
        // Unlike getImage, the tooltip ignores the read-only flag and the parent's restriction; it
        // depends only on the node's own permission.
        if(diffViewNode.allowsSubtreeOperation())
        {
	        switch (m_type)
	        {
	            case APPLY:
	        		tooltip = DatamodelDifferNLS.ACTION_APPLY_SUBTREE();
	                break;
	                
	            case REJECT:
	        		tooltip = DatamodelDifferNLS.ACTION_REJECT_SUBTREE();
	                break;
	        }
        }
        return StringUtils.formatMultipleRows(tooltip);
    }
    
    @Override
	public Color getForeground(Object element)
    {
        return null;
    }

    /**
     * Returning null overrides the diff background from the base class, so this column keeps the
     * default colour.
     */
    @Override
	public Color getBackground(Object element)
    {
        return null;
    }

    @Override
	public Font getFont(Object element)
    {
        return null;
    }
}
