package lorlara.tresos.datamodeldiffer.internal.gui.listener;

import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.MoveDiff;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.datamodeldiffer.internal.utility.DifferUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This class renders the movearrows of the move diffs.
 */
public class MoveArrowRenderer implements PaintListener, ControlListener, ITreeViewerListener
{	
	/**
	 * List of {@link MoveArrowGroup}s.
	 */
	private List<MoveArrowGroup> m_arrowGroups = new ArrayList<MoveArrowGroup>();
	
	/**
	 * While false, the next paint rebuilds all arrow groups from the current tree items. reset()
	 * and treeExpanded() clear it; only paintControl sets it.
	 */
	private boolean m_arrowGroupsInitialized = false;
	
	/**
	 * Constructor, paramter is the Treeviewer, where it draws the arrows.
	 * 
	 * The Constructor registers the PaintListener and TreeViewerListener for
	 * the <code>viewer</code>
	 * @param viewer The {@link TreeViewer} inside of the <code>arrowRenderer</code> draws.
	 */
	public MoveArrowRenderer(TreeViewer viewer)
	{
		// Only paint and expand/collapse events are hooked here. controlResized runs only if the
		// caller also adds this object as a control listener, and it must be added to a
		// TreeColumn.
		viewer.getTree().addPaintListener(this);
		viewer.addTreeListener(this);
	}

	/**
	 * Resets the renderer, so that the arrows are extracted again.
	 * 
	 */
	public void reset()
	{
		m_arrowGroupsInitialized = false;
	}

	/**
	 * Gets the preferred column width, so that all arrows are visible in the tree viewer.
	 * @return The preferred column width.
	 */
	public int getPreferredColumnWidth() 
	{
		// Returns -1 when there are no groups, for example before the first paint. Groups are
		// built during painting, so this reflects the last paint.
		int preferredWidth = -1;
		
		for (final MoveArrowGroup group: m_arrowGroups) 
		{
			preferredWidth = Math.max(preferredWidth, group.getPreferredColumnWidth());	
		}
		
		return preferredWidth;			
		
	}

	/**
	 * Returns true if the <code>paintEvent</code> intersects the <code>bounds</code>.
	 * This method is used to prevent the drawing of the movearrows which are not visible.
	 * @param paintEvent the paint event to check. 
	 * @param bounds The bounds to check.
	 * @return <code>true</code> whether the paintevent intersects the bounds.
	 */
	private boolean intersects(final PaintEvent paintEvent, final Rectangle bounds) 
	{
		
		// Used to skip drawing anything that lies outside the region being repainted.
		return bounds.intersects(paintEvent.x, paintEvent.y, paintEvent.width, paintEvent.height);
	}

	/**
	 * This method starts at the top-level nodes and processes ALL items in the tree. 
	 * For every unprocessed move-head-node the method creates a movearrow. All arrows which
	 * are contained in the same unexpanded and dehochtabulated TreeItem are
	 * placed to the same {@link MoveArrowGroup}.
	 * This two constraints needs to be fulfilled, so that the method {@link MoveArrowGroup#paint(PaintEvent)}
	 * can draw them correctly.
	 * @param allItems all {@link TreeItem}s. This array contains all child nodes, which should be processed.
	 * @param group the actual {@link MoveArrowGroup}. If <code>null</code>, then it will be instantiated.
	 */
	private void extractMoveArrows(final TreeItem[] allItems, MoveArrowGroup group) 
	{
		// Grouping depends on the group variable. Once a group exists in this loop, later siblings
		// and their subtrees add to it. A group created inside a recursive call stays local to
		// that call and is not passed back up.
		for (final TreeItem treeItem: allItems) 
		{
			if (treeItem.isDisposed()) {
				// disposed SWT items
				continue; 
			}
			
			
			// Items without a DiffViewerNode are skipped together with their whole subtree.
			final DiffViewerNode node = (DiffViewerNode)treeItem.getData();
			if (node != null) {
				final MoveDiff moveHead = (MoveDiff)node.getDiff(DiffType.MOVE_HEAD);
				// Heads that are already processed get no arrow, but their children are still
				// scanned below.
				if (moveHead != null && !moveHead.isProcessed()) {
					final TreeItem headTreeItem = treeItem; 
					final DiffViewerNode tailNode = DifferUtility.findMovePartner(node);
					// The tail is looked up under the head's own parent. This matches the
					// same-parent assertion in the MoveArrow constructor.
					final TreeItem tailTreeItem = DifferUtility.getTreeItem(headTreeItem.getParentItem(), tailNode);
					
					final MoveArrow arrow = new MoveArrow(tailTreeItem, headTreeItem);
					
					if (group == null) {
						group = new MoveArrowGroup(arrow);
						m_arrowGroups.add(group);
					} else {
						group.addMoveArrow(arrow);
					}
				}
				
				extractMoveArrows(treeItem.getItems(), group   );
			}
		}
		
	}

	/** {@inheritDoc} */
	public void paintControl(final PaintEvent e) 
	{
		// Groups are cached between paints. Arrow distances are fixed when the groups are built,
		// so they are only refreshed by a rebuild.
		if (!m_arrowGroupsInitialized) 
		{
			m_arrowGroups.clear();
			final Tree tree = (Tree)e.widget;
			
			final TreeItem[] items = tree.getItems();
			extractMoveArrows(items, null);
			
			for (final MoveArrowGroup group: m_arrowGroups) {
				// Sorting must come before painting. paint() hands out x positions in list order,
				// so shorter arrows get the inner lines and nested arrows do not cross.
				group.sortArrows();
			}
			m_arrowGroupsInitialized = true;
		} 
		
		for (final MoveArrowGroup group: m_arrowGroups) 
		{
			group.paint(e);
		}
		
	}

	/** {@inheritDoc} */
	public void controlResized(final ControlEvent e) 
	{
		// Assumes this listener is attached to a TreeColumn. A resize only triggers a redraw when
		// there are arrows to reposition.
		final TreeColumn col = (TreeColumn)e.widget;
		
		if (m_arrowGroups.size() > 0) 
		{
			col.getParent().redraw();
		}	
	}

	/** {@inheritDoc} */
	public void controlMoved(final ControlEvent e) {
		// empty
	}

	/** {@inheritDoc} */
	public void treeExpanded(final TreeExpansionEvent event) 
	{
		// Expanding creates new tree items, so the groups must be rebuilt. Collapsing only
		// redraws, because isVisible() hides arrows whose tail item has empty bounds.
		reset();
		final TreeViewer treeViewer = (TreeViewer)event.getTreeViewer();
		treeViewer.getTree().redraw(); 
	}

	/** {@inheritDoc} */
	public void treeCollapsed(final TreeExpansionEvent event) 
	{
		final TreeViewer treeViewer = (TreeViewer)event.getTreeViewer();
		treeViewer.getTree().redraw(); 
	}
	
	/** Represents a group of movearrows. */
	private class MoveArrowGroup
	{
		/**
		 * Used only for the preferred column width, not when painting.
		 */
		private static final int PREFERRED_MOVELINE_DISTANCE = 20;
		
		/**
		 * Lower bound for the spacing between the vertical lines in paint().
		 */
		private static final int MIN_MOVEARROW_INDENT = 2;
		
		List<MoveArrow> m_arrows = new ArrayList<MoveArrow>();
		
		private Comparator<MoveArrow> m_arrowComparator = new Comparator<MoveArrow>() 
		{
			@Override
			public int compare(final MoveArrow arr1, final MoveArrow arr2) 
			{
				// Distances are absolute pixel differences, so they are never negative. This sorts
				// shortest first.
				return arr1.getDistance() - arr2.getDistance();
			} 
		};
		
		/**
		 * Constructor with one movearrow, to which the method {@link #addMoveArrow(lorlara.tresos.datamodeldiffer.internal.gui.listener.MoveArrowRenderer.MoveArrow)} adds the succeeding movearrows.
		 * @param first the first movearrow of the group.
		 */
		MoveArrowGroup(final MoveArrow first) 
		{
			m_arrows.add(first);
		}
		
		/**
		 * Adds <code>arrow</code> to the list of animated movearrows.
		 * @param arrow the movearrow which will be added.
		 */
		void addMoveArrow(final MoveArrow arrow) {
			m_arrows.add(arrow);
		}
		
		
		/**
		 * Sorts the Arrows for there distance.
		 */
		void sortArrows() 
		{
			Collections.sort(m_arrows, m_arrowComparator);
		}
		
		/**
		 * paint {@link MoveArrow}s. This method checks if the movelines
		 * are big enough. If the movearrows are visible, it trys to 
		 * preferred distance ({@link #PREFERRED_MOVELINE_DISTANCE} between
		 * them. If the space between them is smaller than that, it reduces
		 * the distance to {@value #MIN_MOVEARROW_INDENT}, so that every arrow
		 * is indended by this value.
		 * The distance is taken from the dehochtabulated right corner of the
		 * widest treeitem. 
		 * <p> 
		 * As additional check, the treecolum is checked if it has free space at the right side
		 * of the treeitems. If the free space is smaller than a certain value, then the
		 * treecolumns are not drawed. 
		 * 
		 * @param event {@link PaintEvent} of the SWT event.
		 */
		void paint(final PaintEvent event) 
		{
		    final Color moveC = JFaceResources.getColorRegistry().get(IConstants.MOVE_COLOR);  
		    
		    event.gc.setBackground(moveC);
			event.gc.setForeground(moveC);
			
			final ArrayList<MoveArrow> unprocessedArrows = new ArrayList<MoveArrow>();
			
			// Becomes the rightmost edge of every visible tail and head item. The vertical lines
			// are placed to the right of it.
			int maxX = -1;
			
			for (final MoveArrow arrow: m_arrows) {
				// stop here if arrow is not visible
				if (!arrow.isVisible()) continue;
				
				unprocessedArrows.add(arrow);
				// The marker rectangles are drawn for every visible arrow before the space check.
				// They still appear when the check below suppresses the lines.
				maxX = Math.max(arrow.drawRectangles(event), maxX);
			}
			
			final int arrowsCount = unprocessedArrows.size();
			if (arrowsCount == 0) return;// stop here if there are no arrows
			
			final Tree tree = (Tree)event.widget;
			final int colWidth = tree.getColumn(0).getWidth();
			final int spaceX = colWidth - maxX;
			// Worked example: 3 arrows need at least 7 + 5 + 3 * 4 = 24 free pixels right of maxX.
			if (spaceX < (MoveArrow.ARROWWIDTH + 5 + arrowsCount * 4)) {
				// not enough space to draw arrows
				// ARROWWIDTH = length of arrowhead
				// 5 = distance from arrowhead to rectangles
				// 4 * arrowsCount = 4 for each line (vertical, horizontal) and 2 for every distance to the rectangles
				return;
			}
			// Worked example: spaceX 100 and 3 arrows give an indent of 25. The lines sit at
			// maxX+25, +50 and +75, leaving 25 pixels for the arrowheads.
			int indentWidth = spaceX / (arrowsCount + 1);
			indentWidth = Math.max(MIN_MOVEARROW_INDENT, indentWidth);
			int xPos = maxX + indentWidth; 
			for (final MoveArrow arrow: unprocessedArrows) {
				arrow.drawArrow(event, xPos);
				xPos += indentWidth;
			}			
		}
		
		
		/**
		 *  
		 * Returns the preferred column width, so that all movearrows of this 
		 * group are visible.
		 * <p>
		 * The preferred treecolum width is composed of:
		 * <ul>
		 * <li>The width of the widest treeitem, which contains the MoveTail or the MoveHead of a visible MoveArrow.
		 * <li>The preferred treecolumwidth for one arrow {@value #PREFERRED_MOVELINE_DISTANCE} for each arrow.
		 * <li>{@value MoveArrow#ARROWWIDTH} additional pixels reserved for the arrowhead.
		 * 
		 * @see #PREFERRED_MOVELINE_DISTANCE
		 * @return The preferred width of the treecolumn.
		 */
		public int getPreferredColumnWidth() 
		{
			// Stays -1 if no arrow is visible, but the fixed terms below are still added.
			int preferred = -1;
			Rectangle bounds;
			
			for (final MoveArrow arrow: m_arrows) 
			{
				if (!arrow.isVisible()) continue; 
				
				bounds = arrow.getFrom().getBounds();
				preferred = Math.max(preferred, bounds.x + bounds.width);
				
				bounds = arrow.getTo().getBounds();
				preferred = Math.max(preferred, bounds.x + bounds.width);
			} 
			
			// Counts every arrow in the group, including invisible ones. Worked example: items
			// ending at x 150 with 3 arrows give 150 + 4 * 20 + 7 = 237.
			preferred += (m_arrows.size() + 1 /* for the horizontal distance */) * PREFERRED_MOVELINE_DISTANCE;
			preferred += MoveArrow.ARROWWIDTH; // arrowhead length
			
			return preferred;
		}
	}
	
	/** 
	 * Represents a single movearrow.
	 * 
	 */
	private class MoveArrow
	{
		private static final int STYLE_MOVE_FROM_RECTANGLE = SWT.LINE_DASHDOT;
		private static final int STYLE_MOVE_TO_RECTANGLE = SWT.LINE_CUSTOM;
		private static final int STYLE_MOVE_LINE = SWT.LINE_DOT;
		/**
		 * The arrowhead is 7 pixels wide and 2 * 4 = 8 pixels tall.
		 */
		static final int ARROWHEIGHTHALF = 4;
		static final int ARROWWIDTH = 7;
		
		private TreeItem m_from;
		private TreeItem m_to;
		
		private int m_distance;
		
		/**
		 * Constructor, needs from and to TreeItem
		 * @param from TreeItem for MoveTail
		 * @param to TreeItem for MoveHead
		 */
		public MoveArrow(final TreeItem from, final TreeItem to)
		{
			// Tail and head must share the same parent item, otherwise Assert throws. A null from
			// or to item fails here with a NullPointerException.
			Assert.isTrue(from.getParentItem() == to.getParentItem());
			
			this.m_from = from;
			this.m_to = to;
			
			// Vertical pixel gap at construction time, used only to sort arrows within a group.
			m_distance = Math.abs(m_to.getBounds().y - m_from.getBounds().y);
		}
		
		/**
		 * Gets the distance between <code>TreeItem</code> <code>from</code> and
		 * <code>TreeItem</code> <code>to</code>
		 * @return The distance between from and to.
		 */
		int getDistance()
		{
			return m_distance;
		}
		
		/**
		 * Returns if this arrow will be drawed.
		 * @return <code>true</code> if this arrow will be drawed.
		 */
		boolean isVisible()
		{
			// stop here if disposed
			if (this.getFrom().isDisposed()) return false;
			if (this.getTo().isDisposed()) return false;
			
			// stop here if not visible (collapsed)
			final Rectangle bounds = this.getFrom().getBounds();
			// Only the tail item's bounds are checked; the head item's bounds are not tested.
			if ((bounds.width == 0) || (bounds.height == 0)) return false;
			
			final DiffViewerNode node = (DiffViewerNode)this.getFrom().getData();
			if (node == null) return false;
			
			if (node.getDiff(DiffType.MOVE_TAIL) == null) return false;
			
			// An arrow disappears once its tail diff is processed, without any rebuild of the
			// groups.
			return (!node.getDiff(DiffType.MOVE_TAIL).isProcessed());
		}
		
		
		/**
		 * This method draws two additional rectangles into the {@link #m_from} and
		 * the {@link #m_to} TreeItems so that the user can see which part of the
		 * comparefile was moved. For the {@link #m_to}, normally a filled rectangle
		 * is used, but we use here an unfilled rectangle with another line style
		 * to avoid that a rectangle was drawed over another rectangle, 
		 * if these two arrows overlaps.<br>
		 * 
		 * @param event is needed to obtain the GC-Object.
		 * @return The rightmost x-position of all {@link #m_from from} and {@link #m_to} treeitem.
		 */
		int drawRectangles(final PaintEvent event) 
		{
			final GC gc = event.gc;
			
			Rectangle bounds = this.getFrom().getBounds();
			int maxX = bounds.x + bounds.width;
			
			// Each rectangle is drawn only if it overlaps the repaint area, but both items always
			// count toward the returned maxX.
			if (intersects(event, bounds)) 
			{
				gc.setLineStyle(STYLE_MOVE_FROM_RECTANGLE);
				gc.drawRectangle(bounds); 
			}
			
			bounds = this.getTo().getBounds();
			maxX = Math.max(maxX, bounds.x + bounds.width);
			
			if (intersects(event, bounds))
			{
				gc.setLineStyle(STYLE_MOVE_TO_RECTANGLE);
				gc.drawRectangle(bounds); 
			}
			
			return maxX;
		}
		
		/** 
		 * Render the {@link MoveArrow movearrow} of the movediff.
		 * @param event 
		 * @param xPos position of the vertical line.
		 */
		void drawArrow(final PaintEvent event, final int xPos) 
		{
			final GC gc = event.gc;
			
			final Rectangle fromRec = this.getFrom().getBounds();
			final Rectangle toRec = this.getTo().getBounds();

			
			// Format: (x, y), where coordinates are
			//
			// (3)---------------------(2)      (0)--------(1)
			//  |                       |        |          |
			//  |                       |        |          |
			//  |        <---------(4)  |        |          |
			// (0)                     (1)      (3)        (2)
			//       from                                to
			
			gc.setLineStyle(STYLE_MOVE_LINE);
			
			int fromX, fromY, toX, toY;
			
			fromX = fromRec.x + fromRec.width;
			fromY = fromRec.y + fromRec.height / 2;
			toX = toRec.x + toRec.width;
			toY = toRec.y + toRec.height / 2;
			
			final int minX = Math.min(fromX, toX);
			final int minY = Math.min(fromY, toY);
			
			// Worked example: fromX 120, toX 100 and xPos 160 give a box from x 100 with width 60,
			// spanning the two middle y values.
			final Rectangle drawBounds = new Rectangle(minX, minY, Math.abs(xPos - minX), Math.abs(toY - fromY)); 
			
			if (intersects(event, drawBounds)) 
			{
				// draw line
				gc.drawLine(fromX, fromY, xPos, fromY); // (0)->(3)
				gc.drawLine(xPos, fromY, xPos, toY);    // (3)->(4)
				gc.drawLine(toX, toY, xPos, toY);       // (2)->(4)
			}
			// The arrowhead is drawn even when the lines are skipped, because it carries its own
			// visibility check.
			drawArrowhead(event, toRec);
		}

		/**
		 * Draw the arrowhead.
		 * @param e is needed to obtain the GC object.
		 * @param toRec rectangle which bounds the tree item for the destination.
		 */
		private void drawArrowhead(final PaintEvent e, final Rectangle toRec) 
		{
			// <- ARROWWIDTH ->
			// (0)----(1) ... (1c)
			//   \             |
			//    |            |
			//   /             |
			// (2)..........(2c)
			// 
			// where       top right = toRec.x, toRec.y + toRec.height / 2                = (0)
			//
			//       bottom right for drawing area:
			//                     x = toRec.x + toRec.width + ARROWWIDTH                 = (1c)
			//                     y = toRec.y + toRec.height                             = (2c)
			//
			//       top   right for drawing polygon:                                                   
			//                     x = x from bottom right                                = (1)
			//                     y = y from top right - ARROWHEADHALF                   = (1)
			//
			//       bottom right for drawing polygon:                                      
			//                     x = x from bottom right                                = (2)
			//                     y = y from top    right + ARROWHEADHALF                = (2)
			
			final int tipX = toRec.x + toRec.width;
			// Worked example: a target at x 10, width 90, y 40, height 20 puts the tip at (100,50)
			// and the base at (107,46) to (107,54). The head therefore points left at the item's
			// right edge.
			final int tipY = toRec.y + toRec.height / 2; // (0)
			
			final int topX = tipX + ARROWWIDTH;
			final int topY = tipY - ARROWHEIGHTHALF;
			
			final int bottomX = topX;
			final int bottomY = tipY + ARROWHEIGHTHALF; // (2)
			
			// Draw only if visible
			final Rectangle drawingBounds = new Rectangle(tipX, topY, ARROWWIDTH, ARROWHEIGHTHALF * 2);  
			if (intersects(e, drawingBounds))
			{
				e.gc.fillPolygon(new int[] { tipX, tipY, 
						                     topX, topY, 
						                     bottomX, bottomY });
			} 
	
		}
		
		/**
		 * Gets the TreeItem with the MoveTail.
		 * @return {@link TreeItem} with MoveTail
		 */
		TreeItem getFrom()
		{
			return m_from;
		}
		
		/**
		 * Gets the TreeItem with the MoveHead.
		 * @return {@link TreeItem} with MoveHead
		 */
		TreeItem getTo()
		{
			return m_to;
		}
	}

}
