/*
 * Runs DiffModel on fresh copies of orig.xdm and new.xdm before each test. The tests then check
 * the diff containers listed per parent node and how the roots' own entry is collected under the
 * null parent. A last test merges applied and rejected diffs and saves the result back to the
 * copied original file.
 */
package lorlara.tresos.datamodeldiffer;

import static lorlara.tresos.datamodeldiffer.ModelFiles.childNames;
import static lorlara.tresos.datamodeldiffer.ModelFiles.diffs;
import static lorlara.tresos.datamodeldiffer.ModelFiles.load;
import static lorlara.tresos.datamodeldiffer.ModelFiles.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.MoveDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.RemoveDiff;
import lorlara.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Compares two model files, then merges some of the differences into the original.
 */
public class DiffModelTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private File m_origFile;
    private DataModel m_orig;
    private DiffModel m_model;

    @Before
    public void compare() throws Exception {
        // Copied into the temporary folder because the merge test saves m_orig back to this file.
        m_origFile = ModelFiles.copy("orig.xdm", m_folder.getRoot());
        m_orig = load(m_origFile);
        DataModel changed = load(ModelFiles.copy("new.xdm", m_folder.getRoot()));
        OperationStatus status = OperationStatus.getOkStatus();
        m_model = ModelFiles.compare(m_orig, changed, status);
        assertTrue(status.isAbsolutelyOk());
    }

    @Test
    public void findsEveryDifference() {
        // Each string is a child's name and its diff types; Signals has a container but no diff of
        // its own.
        assertEquals(Arrays.asList("Speed[VALUE]", "Signals[]"), diffs(m_model, node(m_orig, "Config")));
        // Door is listed twice, as MOVE_TAIL at its old position (index 1) and MOVE_HEAD at its
        // new one (index 4); Siren exists only in the original and Wiper only in the new file.
        assertEquals(Arrays.asList("Brake[]", "Door[MOVE_TAIL]", "Horn[]", "Light[]", "Door[MOVE_HEAD]",
                                   "Siren[REMOVE]", "Wiper[ADD]"),
                     diffs(m_model, node(m_orig, "Config/Signals")));
        assertEquals(Arrays.asList("UNIT:ATTR_MODIFIED"), ModelFiles.attrDiffs(m_model, node(m_orig, "Config/Speed")));
        assertEquals(6, m_model.getNumberOfChanges());
        assertTrue(m_model.hasUnprocessedChanges());
    }

    @Test
    public void collectsTheDiffsOfTheRootsOwnEntry() {
        // the roots' own entry is kept under the null parent, where the compare put a placeholder
        INode root = m_orig.getRootNode();
        m_model.addDiff(null, 0, new RemoveDiff(root));
        m_model.addNoDiff(null, 0, root);
        m_model.addDiff(null, 0, new MoveDiff(root, MoveDiff.Arrow.TAIL, true));
        // Both diffs land in one entry in the order added, and the addNoDiff between them adds no
        // type.
        assertEquals(Arrays.asList("null[REMOVE, MOVE_TAIL]"), diffs(m_model, null));
    }

    @Test
    public void mergesTheAppliedDifferencesAndSavesThem() throws Exception {
        ModelFiles.apply(m_model, node(m_orig, "Config"), DiffType.VALUE);
        ModelFiles.apply(m_model, node(m_orig, "Config/Signals"), DiffType.MOVE_HEAD, DiffType.MOVE_TAIL, DiffType.ADD);
        // Index 5 is Siren's container, as listed in findsEveryDifference; rejecting its removal
        // keeps Siren in the merged original.
        m_model.getDiffContainers(node(m_orig, "Config/Signals")).get(5).getDiff(DiffType.REMOVE).reject();

        OperationStatus status = OperationStatus.getOkStatus();
        m_model.merge(new NullProgressMonitor(), status);
        assertTrue(status.getErrorMessage(true, true), status.isOk());
        assertEquals("20", node(m_orig, "Config/Speed").getValue());
        assertEquals("km/h", node(m_orig, "Config/Speed").getAttribute("UNIT").getValueAsString(null));
        // Door now follows Light, Siren stays and Wiper is appended.
        assertEquals(Arrays.asList("Brake", "Horn", "Light", "Door", "Siren", "Wiper"),
                     childNames(node(m_orig, "Config/Signals")));

        // Saves to the URI m_orig was loaded from, which is m_origFile, so the checks below read
        // the merged text.
        ASLoadSaveUtility.save(m_orig.getURI(), null, null, status);
        assertTrue(status.isOk());
        String saved = ModelFiles.read(m_origFile);
        assertTrue(saved, saved.contains("value=\"20\"") && saved.contains("value=\"km/h\""));
        assertTrue(saved, saved.indexOf("\"Door\"") > saved.indexOf("\"Light\"") && saved.contains("\"Wiper\""));
        assertFalse(saved.contains("value=\"m/s\""));
    }
}
