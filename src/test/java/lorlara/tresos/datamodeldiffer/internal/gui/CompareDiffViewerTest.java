/*
 * Drives the compare viewer on orig.xdm and new.xdm as a user would: tree clicks, context menu
 * entries, toolbar buttons and the navigator. Each test then checks the tree rows, the "N changes,
 * M open" status line, the dirty flags or the saved file. The fixture opens the example before
 * each test; rows reads column 0 of the children of a row, and click fakes a mouse press and
 * release at the centre of one cell. Column 0 holds the names, column 1 the original side's value,
 * columns 2 and 3 the clickable buttons, and column 4 the new side.
 */
package lorlara.tresos.datamodeldiffer.internal.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lorlara.tresos.datamodeldiffer.ModelFiles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.compare.CompareUI;
import org.eclipse.compare.INavigatable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Before;
import org.junit.Test;

/**
 * What the compare viewer does, each done from the compare example on orig.xdm and new.xdm as
 * a user would: Speed has a value and an attribute change, Door moved, Siren was removed and
 * Wiper added.
 */
public class CompareDiffViewerTest extends GuiFixture {

    @Before
    public void open() throws Exception {
        open("orig.xdm", "new.xdm");
    }

    /** @return the texts of the tree column of the item's children, or of the top items */
    protected List<String> rows(String... path) {
        List<String> rows = new ArrayList<String>();
        // With no path, the top-level items are read.
        for (TreeItem item : path.length == 0 ? m_tree.getItems() : item(path).getItems()) {
            rows.add(item.getText(0));
        }
        return rows;
    }

    /** Clicks into a column of the item, after the click has selected it. */
    protected void click(int column, String... path) {
        TreeItem item = item(path);
        // The row is selected first, so the click acts on it as it would after a real press.
        m_tree.setSelection(item);
        Rectangle bounds = item.getBounds(column);
        Event event = new Event();
        // Aiming at the centre of the cell keeps the point inside that column's bounds.
        event.x = bounds.x + bounds.width / 2;
        event.y = bounds.y + bounds.height / 2;
        event.button = 1;
        event.count = 1;
        // Down and up are both sent, since the viewer may react to either; dispatch then runs the
        // work they queued.
        m_tree.notifyListeners(SWT.MouseDown, event);
        m_tree.notifyListeners(SWT.MouseUp, event);
        dispatch();
    }

    private String selected() {
        // Returns null when nothing is selected; with several rows selected, only the first is
        // read.
        return m_tree.getSelectionCount() == 0 ? null : m_tree.getSelection()[0].getText(0);
    }

    @Test
    public void opensTheCompareOfTwoModels() {
        // The title puts the edited side first, with an arrow from the side that changes come
        // from.
        assertEquals("orig.xdm <- new.xdm", m_viewer.getControl().getData(CompareUI.COMPARE_VIEWER_TITLE));
        // The six changes are Speed's value, its UNIT attribute, Door's move counted at both ends,
        // Siren and Wiper, in the order the navigator visits them.
        assertEquals("6 changes, 6 open", statusLine());
        assertEquals(5, m_tree.getColumnCount());
        assertEquals("orig.xdm", m_tree.getColumn(1).getText());
        assertEquals("new.xdm", m_tree.getColumn(4).getText());
        // Door shows twice: once where it was and once where it arrives.
        assertEquals(Arrays.asList("Brake", "Door", "Horn", "Light", "Door", "Siren", "Wiper"), rows("Config", "Signals"));
        assertFalse(m_viewer.isReadonly());
        assertTrue(toolbarAction("Apply all").isEnabled());
    }

    @Test
    public void appliesAndRejectsOneDifferenceFromTheContextMenu() {
        select("Config", "Speed");
        menu("Apply value");
        assertEquals("20", item("Config", "Speed").getText(1));
        select("Config", "Signals", "Door");
        menu("Reject move");
        select("Config", "Signals", "Siren");
        menu("Apply removal");
        select("Config", "Signals", "Wiper");
        menu("Reject addition");
        // With the move rejected, Door stays at its old place; Siren is removed and Wiper is
        // rejected, leaving only UNIT open.
        assertEquals(Arrays.asList("Brake", "Door", "Horn", "Light"), rows("Config", "Signals"));
        assertEquals("6 changes, 1 open", statusLine());
    }

    @Test
    public void appliesAndRejectsSubtreesByButtonAndMenu() {
        // Column 2 on Speed takes both its value and its UNIT change, leaving four open, and
        // collapses the row.
        click(2, "Config", "Speed");
        assertEquals("6 changes, 4 open", statusLine());
        assertEquals("20", item("Config", "Speed").getText(1));
        assertFalse(item("Config", "Speed").getExpanded());
        // Column 3 on Signals processes the four changes below it in one click.
        click(3, "Config", "Signals");
        assertEquals("6 changes, 0 open", statusLine());
        // Undo reverts only the Signals click; Speed stays processed, so applying Siren and Wiper
        // leaves just the two Door entries open.
        toolbar("Undo");
        m_tree.setSelection(new TreeItem[] { item("Config", "Signals", "Siren"), item("Config", "Signals", "Wiper") });
        // With two rows selected, the menu offers only the subtree actions.
        assertEquals(Arrays.asList("Apply subtree", "Reject subtree"), menu());
        menu("Apply subtree");
        assertEquals("6 changes, 2 open", statusLine());
        assertEquals(Arrays.asList("Brake", "Door", "Horn", "Light", "Door", "Wiper"), rows("Config", "Signals"));
    }

    @Test
    public void appliesAll() {
        toolbar("Apply all");
        assertEquals("6 changes, 0 open", statusLine());
        // With nothing open, Apply all is disabled; the viewer is dirty because the diffs are
        // applied but not saved.
        assertFalse(toolbarAction("Apply all").isEnabled());
        assertEquals(Arrays.asList("Brake", "Horn", "Light", "Door", "Wiper"), rows("Config", "Signals"));
        assertTrue(m_viewer.isDirty());
    }

    @Test
    public void undoesAndRedoes() {
        select("Config", "Speed");
        menu("Apply value");
        assertTrue(m_example.isDirty());
        // The tooltips name the action that Undo and Redo would act on.
        assertEquals("Undo: Apply value", toolbarAction("Undo").getToolTipText());
        toolbar("Undo");
        assertFalse(m_example.isDirty());
        assertEquals("6 changes, 6 open", statusLine());
        assertEquals("10", item("Config", "Speed").getText(1));
        assertEquals("Redo: Apply value", toolbarAction("Redo").getToolTipText());
        // Once the only action is undone, the undo history is empty and Undo is disabled.
        assertFalse(toolbarAction("Undo").isEnabled());
        toolbar("Redo");
        assertTrue(m_example.isDirty());
        assertEquals("6 changes, 5 open", statusLine());
        assertEquals("20", item("Config", "Speed").getText(1));
    }

    @Test
    public void showsUnprocessedDifferencesOnly() {
        select("Config", "Signals", "Wiper");
        menu("Apply addition");
        // The button is a toggle: the first click hides rows with no open difference (Brake, Horn,
        // Light and the applied Wiper), and the second shows all rows again.
        toolbar("Show unprocessed differences only");
        assertEquals(Arrays.asList("Door", "Door", "Siren"), rows("Config", "Signals"));
        toolbar("Show unprocessed differences only");
        assertEquals(Arrays.asList("Brake", "Door", "Horn", "Light", "Door", "Siren", "Wiper"), rows("Config", "Signals"));
    }

    @Test
    public void expandsAndCollapses() {
        toolbar("Collapse all");
        assertFalse(item("Config").getExpanded());
        toolbar("Expand all");
        assertTrue(item("Config", "Signals").getExpanded());
        select("Config", "Signals");
        menu("Collapse");
        assertFalse(item("Config", "Signals").getExpanded());
        // Collapse is offered only for an expanded row.
        assertFalse(menu().contains("Collapse"));
        menu("Expand");
        assertTrue(item("Config", "Signals").getExpanded());
    }

    @Test
    public void goesToTheNextAndPreviousChange() {
        INavigatable navigator = (INavigatable)m_viewer.getControl().getData(INavigatable.NAVIGATOR_PROPERTY);
        List<String> visited = new ArrayList<String>();
        // selectChange returns false while it moved to a change and true once no further change
        // exists, so the loop collects each change once, in order.
        while (!navigator.selectChange(INavigatable.NEXT_CHANGE)) {
            visited.add(selected());
        }
        assertEquals(Arrays.asList("Speed", "UNIT", "Door", "Door", "Siren", "Wiper"), visited);
        // Going back from Wiper lands on Siren.
        assertFalse(navigator.selectChange(INavigatable.PREVIOUS_CHANGE));
        assertEquals("Siren", selected());
        assertFalse(navigator.selectChange(INavigatable.FIRST_CHANGE));
        assertEquals("Speed", selected());
        assertFalse(navigator.selectChange(INavigatable.LAST_CHANGE));
        assertEquals("Wiper", selected());
    }

    @Test
    public void savesTheAppliedDifferences() throws Exception {
        select("Config", "Speed");
        menu("Apply value");
        select("Config", "Signals", "Wiper");
        menu("Apply addition");
        // Flush merges and writes the edited side: Speed becomes 20 and Wiper is added, while
        // Siren stays because its removal was not applied yet.
        m_viewer.flush(new NullProgressMonitor());
        assertFalse(m_example.isDirty());
        String saved = ModelFiles.read(m_origFile);
        assertTrue(saved, saved.contains("value=\"20\"") && saved.contains("\"Wiper\"") && saved.contains("\"Siren\""));

        select("Config", "Signals", "Siren");
        menu("Apply removal");
        // The answer is set up before the shell closes, because closing with unsaved diffs raises
        // the question in a modal dialog.
        List<String> asked = answerDialog("Yes");
        m_example.getShell().close();
        dispatch();
        assertTrue(asked.toString(), asked.contains("The applied differences have not been saved. Merge and save them now?"));
        // Answering Yes merges and saves the pending removal as well.
        assertFalse(ModelFiles.read(m_origFile).contains("\"Siren\""));
    }

    @Test
    public void showsAHandOverTheButtonsAndRepaintsOnThemeChanges() {
        TreeItem speed = item("Config", "Speed");
        // Only the button columns 2 and 3 show a hand cursor; the other columns show no cursor.
        for (int column = 0; column < 5; column++) {
            Rectangle bounds = speed.getBounds(column);
            Event event = new Event();
            event.x = bounds.x + bounds.width / 2;
            event.y = bounds.y + bounds.height / 2;
            m_tree.notifyListeners(SWT.MouseMove, event);
            assertEquals("column " + column, column == 2 || column == 3 ? m_tree.getDisplay().getSystemCursor(SWT.CURSOR_HAND) : null,
                         m_tree.getCursor());
        }

        // The viewer takes colours and fonts from the JFace registries under these keys and
        // repaints when a key changes; each finally block restores the entry so later tests see
        // the usual theme.
        String valueChange = "lorlara.tresos.datamodeldiffer.colors.valuechangebg";
        RGB themed = JFaceResources.getColorRegistry().getRGB(valueChange);
        try {
            JFaceResources.getColorRegistry().put(valueChange, new RGB(1, 2, 3));
            assertEquals(new RGB(1, 2, 3), speed.getBackground(0).getRGB());
        } finally {
            JFaceResources.getColorRegistry().put(valueChange, themed);
        }
        String valueFont = "lorlara.tresos.datamodeldiffer.fonts.valuediff";
        FontData[] font = JFaceResources.getFontRegistry().getFontData(valueFont);
        try {
            JFaceResources.getFontRegistry().put(valueFont, new FontData[] { new FontData("Serif", 14, SWT.ITALIC) });
            assertEquals(JFaceResources.getFontRegistry().get(valueFont), speed.getFont(4));
        } finally {
            JFaceResources.getFontRegistry().put(valueFont, font);
        }
    }
}
