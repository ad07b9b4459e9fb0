/*
 * Checks that DiffModel.merge rebuilds the original model from the diffs applied at the time of
 * the call, instead of building on the previous merge. The first test uses the orig.xdm and
 * new.xdm resources: it applies everything, reverts one removal, then reverts all. It compares the
 * saved text of the fully reverted model with the text saved before the compare. The second test
 * merges a duplicate map-list child, which fails, and then shows that the next merge starts clean.
 */
package lorlara.tresos.datamodeldiffer.internal.comparer;

import static lorlara.tresos.datamodeldiffer.ModelFiles.childNames;
import static lorlara.tresos.datamodeldiffer.ModelFiles.load;
import static lorlara.tresos.datamodeldiffer.ModelFiles.node;
import static lorlara.tresos.datamodeldiffer.ModelFiles.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodeldiffer.DiffModel;
import lorlara.tresos.datamodeldiffer.ModelFiles;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AbstractDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.NodeDiffContainer;
import lorlara.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A merge first undoes the merge before it, so merging again after diffs were reverted leaves only
 * what is applied now.
 */
public class MergerTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    /**
     * Merges with a fresh status and fails with the status message unless no warning or error was
     * recorded.
     */
    private static void merge(DiffModel model) {
        OperationStatus status = OperationStatus.getOkStatus();
        model.merge(new NullProgressMonitor(), status);
        assertTrue(status.getErrorMessage(true, true), status.isAbsolutelyOk());
    }

    /**
     * Saves the model to its own URI and returns the file text; both texts in a comparison come
     * through this same save, so the save's own formatting cannot make them differ.
     */
    private static String save(DataModel model) {
        OperationStatus status = OperationStatus.getOkStatus();
        ASLoadSaveUtility.save(model.getURI(), null, null, status);
        assertTrue(status.isOk());
        try {
            return read(model.getURI().getFile());
        } catch (java.io.IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Test
    public void aSecondMergeUndoesTheFirst() throws Exception {
        File origFile = ModelFiles.copy("orig.xdm", m_folder.getRoot());
        DataModel orig = load(origFile);
        String original = save(orig);
        OperationStatus status = OperationStatus.getOkStatus();
        DiffModel model = ModelFiles.compare(orig, load(ModelFiles.copy("new.xdm", m_folder.getRoot())), status);
        // Every diff of every container is applied, so the first merge produces the full new side.
        for (NodeDiffContainer container : model.getDiffContainers()) {
            for (AbstractDiff diff : container.getDiffs()) {
                diff.apply();
            }
        }
        merge(model);
        // Door now follows Light, Siren is gone and Wiper is added.
        assertEquals(Arrays.asList("Brake", "Horn", "Light", "Door", "Wiper"), childNames(node(orig, "Config/Signals")));

        // Container 5 under Signals holds Siren's REMOVE diff; reverting it brings Siren back on
        // the next merge.
        AbstractDiff remove = model.getDiffContainers(node(orig, "Config/Signals")).get(5).getDiff(DiffType.REMOVE);
        remove.revert();
        merge(model);
        assertEquals(Arrays.asList("Brake", "Horn", "Light", "Door", "Siren", "Wiper"),
                     childNames(node(orig, "Config/Signals")));
        // Speed keeps the value 20 from the first apply, since the second merge rebuilt from all
        // diffs still applied.
        assertEquals("20", node(orig, "Config/Speed").getValue());

        for (NodeDiffContainer container : model.getDiffContainers()) {
            for (AbstractDiff diff : container.getDiffs()) {
                diff.revert();
            }
        }
        // With every diff reverted, the merge must give back the original exactly, which the saved
        // text checks.
        merge(model);
        assertEquals(original, save(orig));
    }

    @Test
    public void aMergeThatFailedIsUndoneByTheNext() throws Exception {
        // the new side names B twice in a map list, so the second addition cannot be merged
        DataModel orig = load(ModelFiles.write(m_folder.getRoot(), "orig", "<container name=\"C\"><list name=\"L\" map=\"true\"/></container>"));
        OperationStatus status = OperationStatus.getOkStatus();
        DiffModel model = ModelFiles.compare(orig, load(ModelFiles.write(m_folder.getRoot(), "new",
                "<container name=\"C\"><list name=\"L\" map=\"true\"><container name=\"B\"/><container name=\"B\"/></list></container>")), status);
        // Only the ADD diffs of the list are applied, which are the two additions of B.
        ModelFiles.apply(model, node(orig, "C/L"), DiffType.ADD);
        // The outer status is used directly, so the expected failure is read instead of failing
        // the test.
        model.merge(new NullProgressMonitor(), status);
        assertTrue(status.getErrorMessage(true, true).contains("already has a child named B"));

        // Reverting the second addition leaves one B after the next merge, so nothing from the
        // failed merge is built on.
        model.getDiffContainers(node(orig, "C/L")).get(1).getDiff(DiffType.ADD).revert();
        merge(model);
        assertEquals(Arrays.asList("B"), childNames(node(orig, "C/L")));
    }
}
