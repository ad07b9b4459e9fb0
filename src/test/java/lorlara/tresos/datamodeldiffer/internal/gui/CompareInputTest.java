/*
 * Covers how the compare viewer treats its two inputs: which side it edits, warnings from the
 * compare, a side it cannot save, a merge that fails on flush, and a new input while applied diffs
 * are unsaved. FileElement sides can be saved and StreamElement sides cannot. So two files make
 * the viewer ask which side to edit, one file makes that side editable, and two streams make the
 * viewer read-only. Each answerDialog call comes before the step that raises its dialog, because
 * the dialog is answered from a timer while it is open.
 */
package lorlara.tresos.datamodeldiffer.internal.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lorlara.tresos.datamodeldiffer.ModelFiles;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.compare.CompareUI;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

import example.CompareExample;

/**
 * How the compare viewer takes its input: which side it edits, compare warnings, a side it cannot
 * save, and a new input while changes are unsaved.
 */
public class CompareInputTest extends GuiFixture {

    /**
     * Against CHANGED, A's value goes from 1 to 2 and B is missing on the new side.
     */
    private static final String ORIG = "<container name=\"C\"><var name=\"A\" value=\"1\"/><var name=\"B\" value=\"1\"/></container>";
    private static final String CHANGED = "<container name=\"C\"><var name=\"A\" value=\"2\"/></container>";

    @Test
    public void asksWhichSideToEditWhenBothCanBeSaved() throws Exception {
        File orig = ModelFiles.copy("orig.xdm", m_folder.getRoot());
        File changed = ModelFiles.copy("new.xdm", m_folder.newFolder());
        // The radio button for new.xdm is chosen before OK, so the new side becomes the edited one
        // and the title reverses.
        List<String> asked = answerDialog("new.xdm", "OK");
        open(new CompareExample.FileElement(orig), new CompareExample.FileElement(changed));
        assertTrue(asked.toString(), asked.contains("Both data models can be saved. Choose the one to edit:"));
        assertEquals("new.xdm <- orig.xdm", m_viewer.getControl().getData(CompareUI.COMPARE_VIEWER_TITLE));

        select("Config", "Speed");
        menu("Apply value");
        m_viewer.flush(new NullProgressMonitor());
        // Applying Speed's value writes orig's 10 into new.xdm; orig.xdm is not written, keeping
        // its 10 and lacking Wiper.
        assertTrue(ModelFiles.read(changed).contains("value=\"10\""));
        assertTrue(ModelFiles.read(orig).contains("value=\"10\""));
        assertFalse(ModelFiles.read(orig).contains("\"Wiper\""));
    }

    @Test
    public void warnsOfNodesThatCannotBeCompared() throws Exception {
        File orig = ModelFiles.write(m_folder.getRoot(), "orig", ORIG);
        List<String> warned = answerDialog("OK");
        open(new CompareExample.FileElement(orig), new StreamElement(ModelFiles.write(m_folder.newFolder(), "new", CHANGED)));
        // The warning names the node, its path and the side it is missing from, and B still shows
        // as a row.
        assertTrue(warned.toString(), warned.toString().contains("Node B at /C/B is missing in the new data model"));
        assertEquals(Arrays.asList("A", "B"), Arrays.asList(item("C").getItems()[0].getText(0), item("C").getItems()[1].getText(0)));
        // Only A's value counts as a change.
        assertEquals("1 changes, 1 open", statusLine());
    }

    @Test
    public void showsASideThatCannotBeSavedReadOnly() throws Exception {
        File orig = ModelFiles.write(m_folder.getRoot(), "orig", ORIG);
        // Both sides are streams, so although every value differs, nothing can be edited.
        File changed = ModelFiles.write(m_folder.newFolder(), "new", ORIG.replace("value=\"1\"", "value=\"3\""));
        open(new StreamElement(orig), new StreamElement(changed));
        assertTrue(m_viewer.isReadonly());
        assertEquals("orig.xdm, new.xdm", m_viewer.getControl().getData(CompareUI.COMPARE_VIEWER_TITLE));
        // The button column has zero width, so no apply or reject button shows.
        assertEquals(0, m_tree.getColumn(2).getWidth());
        select("C");
        // Only the tree actions remain in the menu.
        assertEquals(Arrays.asList("Expand", "Collapse"), menu());
        assertFalse(toolbarAction("Apply all").isEnabled());
    }

    @Test
    public void writesNothingWhenTheMergeFails() throws Exception {
        // the new side names B twice in a map list, so the second addition cannot be merged
        File orig = ModelFiles.write(m_folder.getRoot(), "orig", "<container name=\"C\"><list name=\"L\" map=\"true\"/></container>");
        String before = ModelFiles.read(orig);
        open(new CompareExample.FileElement(orig), new StreamElement(ModelFiles.write(m_folder.newFolder(), "new",
                "<container name=\"C\"><list name=\"L\" map=\"true\"><container name=\"B\"/><container name=\"B\"/></list></container>")));
        toolbar("Apply all");
        // The dialog is raised by flush, when the merge runs, so the answer is set up after Apply
        // all but before flush.
        List<String> shown = answerDialog("OK");
        m_viewer.flush(new NullProgressMonitor());
        assertTrue(shown.toString(), shown.toString().contains("already has a child named B"));
        // The file is unchanged after the failed merge, and the viewer stays dirty, so the applied
        // diffs are not lost.
        assertEquals(before, ModelFiles.read(orig));
        assertTrue(m_viewer.isDirty());
    }

    @Test
    public void offersToSaveBeforeTheInputChanges() throws Exception {
        open("orig.xdm", "new.xdm");
        select("Config", "Speed");
        menu("Apply value");
        List<String> asked = answerDialog("Yes");
        File other = ModelFiles.copy("new.xdm", m_folder.newFolder());
        // Setting a new input while diffs are applied but unsaved asks first; answering Yes merges
        // and saves before the switch.
        m_viewer.setInput(new DiffNode(new CompareExample.FileElement(m_origFile), new StreamElement(other)));
        dispatch();
        assertTrue(asked.toString(), asked.contains("The applied differences have not been saved. Merge and save them now?"));
        assertTrue(ModelFiles.read(m_origFile).contains("value=\"20\""));
        assertFalse(m_viewer.isDirty());
        // The new compare starts from the saved file, so Speed's original side now reads 20.
        assertEquals("20", item("Config", "Speed").getText(1));
    }
}
