/*
 * Drives the viewer on the sample files that open() loads before each test, acting through the
 * context menu and the toolbar and checking the result through the tree's rows, the status line,
 * the model's dirty flag and the navigator. snapshot() turns the whole expanded tree and the
 * status line into one string, so the state after an undo or redo can be compared with the state
 * before it. allItems() flattens the tree depth first, so a row can be picked by its position. The
 * expected counts and row orders assume that no operation ran before the test starts.
 */
package lorlara.tresos.datamodeldiffer.internal.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.compare.INavigatable;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules the viewer's operations rest on, on the example's sample files: undo and redo of every
 * operation, the rows left visible, the counted diffs, the dirty state and the order of navigation.
 */
public class OperationsTest extends GuiFixture {

    @Before
    public void open() throws Exception {
        openSamples();
    }

    /** Every row's texts, colours and buttons, all expanded, and the status line. */
    private String snapshot() {
        // Expanding first makes the snapshot include the children of collapsed rows, which a JFace
        // tree viewer may not have created yet.
        m_controller.getViewer().expandAll();
        StringBuilder b = new StringBuilder(statusLine());
        snapshot(m_tree.getItems(), "\n", b);
        return b.toString();
    }

    private static void snapshot(TreeItem[] items, String indent, StringBuilder b) {
        for (TreeItem item : items) {
            // Compares columns 0, 1 and 4, the background of column 0 and whether column 2 shows
            // an image; column 3 is not part of the snapshot.
            b.append(indent).append(item.getText(0)).append('|').append(item.getText(1)).append('|')
             .append(item.getText(4)).append('|').append(item.getBackground(0).getRGB())
             .append(item.getImage(2) != null ? "|buttons" : "");
            // The indent grows by two spaces per level, so equal rows under different parents
            // still give different text.
            snapshot(item.getItems(), indent + "  ", b);
        }
    }

    private List<String> rows(String... path) {
        List<String> rows = new ArrayList<String>();
        for (TreeItem item : item(path).getItems()) {
            rows.add(item.getText(0));
        }
        return rows;
    }

    /**
     * Pre-order, with each parent before its children, so an index into the list counts rows from
     * the top of the tree.
     */
    private List<TreeItem> allItems(TreeItem[] items, List<TreeItem> all) {
        for (TreeItem item : items) {
            all.add(item);
            allItems(item.getItems(), all);
        }
        return all;
    }

    @Test
    public void everyOperationIsUndoneAndRedoneExactly() {
        String start = snapshot();
        // The rows are counted once, which holds only because each operation is undone before the
        // next one.
        int rows = allItems(m_tree.getItems(), new ArrayList<TreeItem>()).size();
        int operations = 0;
        for (int row = 0; row < rows; row++) {
            for (String entry : entries(row)) {
                // The list is rebuilt for each entry because an operation and its undo may replace
                // the tree items.
                m_tree.setSelection(allItems(m_tree.getItems(), new ArrayList<TreeItem>()).get(row));
                menu(entry);
                String done = snapshot();
                // Every operation must change something visible, or an undo that did nothing would
                // still pass.
                assertNotEquals(entry, start, done);
                toolbar("Undo");
                assertEquals("undo of " + entry + " in row " + row, start, snapshot());
                toolbar("Redo");
                assertEquals("redo of " + entry + " in row " + row, done, snapshot());
                // The last undo returns the tree to start, so the next index still selects the
                // same row.
                toolbar("Undo");
                operations++;
            }
        }
        // apply and reject subtree on each changed row, and the single operations of its diffs
        assertEquals(70, operations);
    }

    private List<String> entries(int row) {
        // Called for its expandAll, so that the index finds the same item that was counted with
        // all rows expanded.
        snapshot();
        m_tree.setSelection(allItems(m_tree.getItems(), new ArrayList<TreeItem>()).get(row));
        List<String> entries = new ArrayList<String>();
        for (String entry : menu()) {
            if (entry.startsWith("Apply") || entry.startsWith("Reject")) {
                entries.add(entry);
            }
        }
        return entries;
    }

    @Test
    public void appliedAndRejectedRowsStayOrGo() {
        select("Config", "Signals", "Light");
        menu("Apply move");
        select("Config", "Signals", "Door");
        menu("Apply removal");
        select("Config", "Signals", "Wiper");
        menu("Reject addition");
        // An applied move keeps Light in its new place, while the applied removal and the rejected
        // addition remove Door and Wiper.
        assertEquals(Arrays.asList("Light", "Brake", "Horn"), rows("Config", "Signals"));
        toolbar("Undo");
        toolbar("Undo");
        toolbar("Undo");
        select("Config", "Signals", "Light");
        menu("Reject move");
        select("Config", "Signals", "Door");
        menu("Reject removal");
        select("Config", "Signals", "Wiper");
        menu("Apply addition");
        // Rejecting the move puts Light back after Horn, and Door and Wiper stay.
        assertEquals(Arrays.asList("Brake", "Door", "Horn", "Light", "Wiper"), rows("Config", "Signals"));

        select("Config", "Label", "UNIT");
        menu("Apply subtree");
        select("Config", "Label", "OWNER");
        menu("Reject subtree");
        select("Config", "Label", "TAGS");
        menu("Reject subtree");
        // UNIT and OWNER disappear once processed, while TAGS stays after its rejection.
        assertEquals(Arrays.asList("ORIGIN", "TAGS"), rows("Config", "Label"));
        select("Config", "Label", "ORIGIN");
        menu("Apply subtree");
        assertEquals(Arrays.asList("ORIGIN", "TAGS"), rows("Config", "Label"));
    }

    @Test
    public void countsTheProcessedDiffs() {
        assertEquals("20 changes, 20 open", statusLine());
        select("Config", "Signals", "Light");
        menu("Apply move");
        // A move counts as two diffs, so 20 open becomes 18.
        assertEquals("20 changes, 18 open", statusLine());
        select("Config", "Label", "TAGS");
        menu("Apply subtree");
        assertEquals("20 changes, 15 open", statusLine());
        select("Config", "COMMENTS");
        menu("Reject subtree");
        assertEquals("20 changes, 12 open", statusLine());
        // Apply all processes the remaining 12 as one step, which the single undo below reverts.
        toolbar("Apply all");
        assertEquals("20 changes, 0 open", statusLine());
        toolbar("Undo");
        assertEquals("20 changes, 12 open", statusLine());
    }

    @Test
    public void tracksTheDirtyState() throws Exception {
        select("Config", "Speed");
        menu("Reject value");
        // Rejecting a value leaves the model unchanged, so it stays clean.
        assertFalse(m_example.isDirty());
        select("Config", "Target");
        menu("Apply value");
        assertTrue(m_example.isDirty());
        select("Config", "Mode");
        menu("Apply value");
        toolbar("Undo");
        assertTrue(m_example.isDirty());
        toolbar("Undo");
        assertFalse(m_example.isDirty());
        toolbar("Redo");
        assertTrue(m_example.isDirty());
        // After flushing, the model is clean and the undo history is gone.
        m_viewer.flush(new org.eclipse.core.runtime.NullProgressMonitor());
        assertFalse(m_example.isDirty());
        assertFalse(toolbarAction("Undo").isEnabled());
    }

    @Test
    public void navigatesToUnprocessedChangesInTreeOrder() {
        INavigatable navigator = (INavigatable)m_viewer.getControl().getData(INavigatable.NAVIGATOR_PROPERTY);
        select("Config", "Label", "UNIT");
        menu("Apply subtree");
        select("Config", "Label");
        List<String> visited = new ArrayList<String>();
        // selectChange returns true at the end, so the loop collects every change reached from
        // Label onward. UNIT is missing because its subtree was already applied.
        while (!navigator.selectChange(INavigatable.NEXT_CHANGE)) {
            visited.add(m_tree.getSelection()[0].getText(0));
        }
        assertEquals(Arrays.asList("ORIGIN", "OWNER", "TAGS", "", "", "Mode", "Light", "Door", "Id", "Light", "Wiper",
                                   "--", "--", "Target"), visited);
        // Going back from the end moves from Target to the last "--" row.
        assertFalse(navigator.selectChange(INavigatable.PREVIOUS_CHANGE));
        assertEquals("--", m_tree.getSelection()[0].getText(0));

        toolbar("Apply all");
        assertTrue(navigator.selectChange(INavigatable.FIRST_CHANGE));
        assertFalse(navigator.hasChange(INavigatable.NEXT_CHANGE));
        toolbar("Undo");
        // Only Apply all is undone, so the first open change is COMMENTS, and UNIT stays
        // processed.
        assertFalse(navigator.selectChange(INavigatable.FIRST_CHANGE));
        assertEquals("COMMENTS", m_tree.getSelection()[0].getText(0));
    }
}
