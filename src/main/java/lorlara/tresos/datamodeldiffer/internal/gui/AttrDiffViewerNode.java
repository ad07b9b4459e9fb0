/*
 * Shows one attribute difference of a data model node as a row in the diff tree, with child rows
 * for the parts of a multi-valued attribute difference. Each child row gets its own container
 * around a single AttributeDiff but shares the parent's node, and a child row shows an empty name.
 * The enable attribute drives the decoration icons: the original side reads the old or the applied
 * value, and the new side reads the new value. Children are cached in m_children, which
 * getChildren and createChildren share.
 */
package lorlara.tresos.datamodeldiffer.internal.gui;

import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodeldiffer.DiffModel;
import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AbstractDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.NodeDiffContainer;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeMultiDiff;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TreeViewer;

public class AttrDiffViewerNode extends DiffViewerNode implements IConstants
{

    private INode m_node;

    public AttrDiffViewerNode(DiffModel model, NodeDiffContainer container, DiffViewerNode parent, TreeViewer viewer, INode node)
    {
        super(model, container, parent, viewer);
        m_node = node;
    }

    public boolean hasChildren()
    {
        // A missing ATTR_MULTI diff, a null child list and an empty child list all mean no
        // children.
        AttributeMultiDiff attrMulti = (AttributeMultiDiff)m_container.getDiff(DiffType.ATTR_MULTI);

        return attrMulti != null && attrMulti.getChildren() != null && attrMulti.getChildren().size() > 0;
    }

    protected List<DiffViewerNode> createChildren()
    {
        // The list is built once and reused, so later changes to the diffs do not show up here.
        if (m_children != null)
        {
            return m_children;
        }

        m_children = new ArrayList<DiffViewerNode>();

        if (!supportsChildren())
        {
            return m_children;
        }

        AttributeMultiDiff attrMulti = (AttributeMultiDiff)getContainer().getDiff(DiffType.ATTR_MULTI);

        if (attrMulti != null)
            for (AttributeDiff diff : attrMulti.getChildren())
            {
                // The child container holds only this one diff, so the child's name and icon
                // lookups see nothing else.
                NodeDiffContainer container = new NodeDiffContainer(m_node);
                container.addDiff(diff);
                m_children.add(new AttrDiffViewerNode(m_model, container, this, m_viewer, m_node));
            }

        return m_children;
    }

    public List<DiffViewerNode> getChildren()
    {
        if (m_children != null)
        {
            return m_children;
        }

        // getChildren never builds children itself. If it runs before createChildren, it caches an
        // empty list that createChildren then returns unchanged.
        m_children = new ArrayList<DiffViewerNode>();

        return m_children;
    }

    public String getName()
    {
        // Child rows of a multi-valued attribute show no name, so the attribute name appears only
        // on the parent row.
        if (getParent() instanceof AttrDiffViewerNode)
        {
            return "";
        }

        for (AbstractDiff diff : getDiffs())
        {
            if (diff instanceof AttributeDiff)
            {
                return ((AttributeDiff)diff).getAttribute().getName();
            }
        }

        return super.getName();
    }

    public String getOrigValue()
    {
        return DatamodelDifferNLS.ATTIBUTE_VALUE_FALL_BACK();
    }

    @Override
    public boolean isChildOperationsAllowed()
    {
        AttributeMultiDiff diff = (AttributeMultiDiff)getDiff(DiffType.ATTR_MULTI);
        if (diff == null)
        {
            return true;
        }

        // When a multi diff exists, child operations need both its permission and the
        // ATTR_MODIFIED sub type. Any other sub type blocks them.
        if (diff.isChildOperationsAllowed() && diff.getSubType() == DiffType.ATTR_MODIFIED)
        {
            return true;
        }
        return false;
    }

    public String getOrigDecorationIcon()
    {
        for (AbstractDiff diff : getContainer().getDiffs())
        {
            if (diff instanceof AttributeDiff)
            {
                AttributeDiff aDiff = (AttributeDiff)diff;

                if (IAttributeConstants.ATTR_ENABLE.equals(aDiff.getAttribute().getName()))
                {
                    // An enable attribute that was added and not yet applied did not exist on the
                    // original side, so no icon is shown.
                    if (aDiff.getType() == DiffType.ATTR_ADD && !aDiff.isApplied())
                    {
                        return null;
                    }
                    try
                    {
                        // Once applied, the original side shows the new value. parseBoolean is
                        // true only for "true" in any case, so "TRUE" gives IMAGE_ENABLED while
                        // "1" or null gives IMAGE_DISABLED.
                        String value = aDiff.isApplied() ? aDiff.getNewValue() : aDiff.getOldValue();
                        if (!Boolean.parseBoolean(value))
                        {
                            return IMAGE_DISABLED;
                        }
                        return IMAGE_ENABLED;
                    }
                    catch (Exception e)
                    {
                        return null;
                    }
                }

            }
        }
        return null;
    }

    public String getNewDecorationIcon()
    {
        for (AbstractDiff diff : getContainer().getDiffs())
        {
            if (diff instanceof AttributeDiff)
            {
                AttributeDiff aDiff = (AttributeDiff)diff;

                if (IAttributeConstants.ATTR_ENABLE.equals(aDiff.getAttribute().getName()))
                {
                    // A removed enable attribute has no new side. Otherwise the new value is used
                    // whether or not the diff is applied.
                    if (aDiff.getType() == DiffType.ATTR_REMOVE)
                    {
                        return null;
                    }
                    try
                    {
                        if (!Boolean.parseBoolean(aDiff.getNewValue()))
                        {
                            return IMAGE_DISABLED;
                        }
                        return IMAGE_ENABLED;
                    }
                    catch (Exception e)
                    {
                        return null;
                    }
                }

            }
        }
        return null;
    }

}
