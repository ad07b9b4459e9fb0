package lorlara.tresos.datamodeldiffer.internal.gui.listener;

import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.lib2.platform.Cursors;
import lorlara.tresos.lib2.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Listener class for creating and removing a hand cursor. This cursor is used
 * if the mouse is positioned over a column in the Diff tree, that is control
 * something.
 * <p>
 * The given columns indexes are defined in the constructor and have to be
 * covered with the mouse to set a hand cursor.
 */
public class Cursor2HandListener implements Listener, IConstants
{
    /**
     * Indexes into tree.getColumns(); the caller's array is kept as given.
     */
    int []               m_columns;
    private DiffController m_diffController;

    /**
     * Constructor
     *
     * @param columnIndexes defines the column indexes for the hand cursor.
     */
    public Cursor2HandListener(int []columnIndexes, DiffController diffController)
    {
        m_columns = columnIndexes;
        m_diffController = diffController;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event)
    {
        Tree tree = (Tree)event.widget;
        // Null when the pointer is not over an item; needsHandCursor turns that into the default
        // cursor.
        TreeItem item = tree.getItem(new Point(event.x, event.y));
        if (isWithinColumn(tree, event.x) && needsHandCursor(item))
        {
            tree.setCursor(Cursors.getCursor(SWT.CURSOR_HAND));
        } else
        {
            // Runs on every event, so leaving a listed column or item restores the default cursor.
            tree.setCursor(null);
        }
    }

    /**
     * @param tree Tree object from which the columns are needed.
     * @param eventXpos the position where the mouse is located.
     * @return true if the position is within the defined m_columnIndexes.
     */
    private boolean isWithinColumn(Tree tree, int eventXpos)
    {
        TreeColumn columns[] = tree.getColumns();
        int i = 0;
        int colSpanFrom = 0;
        int colSpanTo = 0;
        for (TreeColumn col: columns)
        {
            // colSpanTo accumulates column widths, so column i covers [colSpanFrom, colSpanTo).
            // For widths 100, 50, 80, column 1 spans x 100..149, and x 150 falls into column 2.
            colSpanTo+=col.getWidth();
            // The bounds are half-open, so a point on a shared border belongs to the right-hand
            // column only. Any column outside m_columns simply moves colSpanFrom on.
            if (Arrays.contains(m_columns, i) && (colSpanFrom<=eventXpos) && (eventXpos<colSpanTo))
            {
                return true;
            } else
            {
                colSpanFrom = colSpanTo;
            }
            i++;
        }
        return false;
    }

    /**
     * True if the item is not null, carries a DiffViewerNode that allows
     * subtree operations and the controller is not read-only.
     *
     * @param item which is tested for enablement.
     * @return true if item is not null and enabled.
     */
    private boolean needsHandCursor(TreeItem item)
    {
        if (item == null)
        {
            return false;
        }
        // Expects every item's data to be a DiffViewerNode or null; other data fails the cast.
        DiffViewerNode obj = (DiffViewerNode)item.getData();
        return (obj!=null && obj.allowsSubtreeOperation() && !m_diffController.isReadonly());
    }

}
