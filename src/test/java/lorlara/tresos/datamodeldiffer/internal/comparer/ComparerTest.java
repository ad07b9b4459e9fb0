/*
 * Tests the structural compare by writing small model bodies to the temporary folder, loading both
 * sides and comparing them, then checking the per-child diff strings that the ModelFiles helpers
 * report. compareAndMerge runs the whole path: compare, collect the diffs of C/L, apply every diff
 * type there, then merge into the original side. It also asserts the merged child order, so each
 * expected diff list is checked together with the order it produces. The other tests call
 * MoveCompareHelper.calculateFixedNodeNames directly, or read the warnings that the compare leaves
 * in the status.
 */
package lorlara.tresos.datamodeldiffer.internal.comparer;

import static lorlara.tresos.datamodeldiffer.ModelFiles.childNames;
import static lorlara.tresos.datamodeldiffer.ModelFiles.diffs;
import static lorlara.tresos.datamodeldiffer.ModelFiles.load;
import static lorlara.tresos.datamodeldiffer.ModelFiles.node;
import static lorlara.tresos.datamodeldiffer.ModelFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodeldiffer.DiffModel;
import lorlara.tresos.datamodeldiffer.ModelFiles;
import lorlara.tresos.datamodeldiffer.internal.comparer.compare.MoveCompareHelper;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules of the structural compare: moves and fixed nodes in map lists, positions in index
 * lists, and the warnings for nodes that cannot be compared.
 */
public class ComparerTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    /**
     * Builds a body whose container C holds a map list L with one empty child container per name,
     * in the given order; with no names, L is empty.
     */
    private static String mapList(String... names) {
        StringBuilder b = new StringBuilder("<container name=\"C\"><list name=\"L\" map=\"true\">");
        for (String name : names) {
            b.append("<container name=\"").append(name).append("\"/>");
        }
        return b.append("</list></container>").toString();
    }

    /**
     * Builds a list L of INTEGER vars with the given values and no name attribute, which is why
     * their diffs read as "null[...]" and why compareAndMerge reads their values instead of names.
     */
    private static String indexList(String... values) {
        StringBuilder b = new StringBuilder("<container name=\"C\"><list name=\"L\">");
        for (String value : values) {
            b.append("<var type=\"INTEGER\" value=\"").append(value).append("\"/>");
        }
        return b.append("</list></container>").toString();
    }

    /** Compares, applies every diff of the list, merges and returns the list's diffs. */
    private List<String> compareAndMerge(String origBody, String newBody, List<String> expectedMerge)
            throws Exception {
        DataModel orig = load(write(m_folder.getRoot(), "orig", origBody));
        // One status is shared by the compare and the merge, so the absolutely-ok check below
        // fails on a warning from either step.
        OperationStatus status = OperationStatus.getOkStatus();
        DiffModel model = ModelFiles.compare(orig, load(write(m_folder.getRoot(), "new", newBody)), status);
        // The diffs are read before anything is applied, so they describe the compare result, not
        // the merged state.
        List<String> diffs = diffs(model, node(orig, "C/L"));
        // Passing DiffType.values() applies the diffs of every type in the list, not only one
        // kind.
        ModelFiles.apply(model, node(orig, "C/L"), DiffType.values());
        model.merge(new NullProgressMonitor(), status);
        assertTrue(status.getErrorMessage(true, true), status.isAbsolutelyOk());
        List<String> merged = childNames(node(orig, "C/L"));
        // Unnamed children give null from childNames, so the merged order is taken from the
        // children's values instead.
        if (merged.contains(null)) {
            merged.clear();
            for (lorlara.tresos.datamodel2.data.node.INode child : node(orig, "C/L").getChilds(65536)) {
                merged.add(child.getValue());
            }
        }
        assertEquals(expectedMerge, merged);
        return diffs;
    }

    @Test
    public void movesInMapListsMergeToTheNewOrder() throws Exception {
        // Worked case: A,B,C against B,C,A lists A twice, as MOVE_TAIL at its old place and
        // MOVE_HEAD at its new one, while B and C carry no diff.
        assertEquals(Arrays.asList("A[MOVE_TAIL]", "B[]", "C[]", "A[MOVE_HEAD]"),
                     compareAndMerge(mapList("A", "B", "C"), mapList("B", "C", "A"), Arrays.asList("B", "C", "A")));
        assertEquals(Arrays.asList("A[MOVE_HEAD]", "B[]", "C[]", "A[MOVE_TAIL]"),
                     compareAndMerge(mapList("B", "C", "A"), mapList("A", "B", "C"), Arrays.asList("A", "B", "C")));
        // B is removed, D moves from the end to second place and E is added last; applying all of
        // these and merging yields exactly the new order.
        assertEquals(Arrays.asList("A[]", "B[REMOVE]", "D[MOVE_HEAD]", "C[]", "D[MOVE_TAIL]", "E[ADD]"),
                     compareAndMerge(mapList("A", "B", "C", "D"), mapList("A", "D", "C", "E"),
                                     Arrays.asList("A", "D", "C", "E")));
    }

    @Test
    public void fixedNodesAreTheLongestRunThatKeptItsOrder() throws Exception {
        // In A..E against D,E,X,A,B,C the run A,B,C of three outweighs the run D,E; the inserted X
        // is in neither and so is not fixed.
        DataModel orig = load(write(m_folder.getRoot(), "orig", mapList("A", "B", "C", "D", "E")));
        DataModel moved = load(write(m_folder.getRoot(), "new", mapList("D", "E", "X", "A", "B", "C")));
        OperationStatus status = OperationStatus.getOkStatus();
        assertEquals(new HashSet<String>(Arrays.asList("A", "B", "C")),
                     MoveCompareHelper.calculateFixedNodeNames(node(orig, "C/L"), node(moved, "C/L"),
                                                               new NullProgressMonitor(), status));
        // a block of two outweighs two single nodes that kept their order
        moved = load(write(m_folder.getRoot(), "new", mapList("D", "E", "A", "C", "B")));
        assertEquals(new HashSet<String>(Arrays.asList("D", "E")),
                     MoveCompareHelper.calculateFixedNodeNames(node(orig, "C/L"), node(moved, "C/L"),
                                                               new NullProgressMonitor(), status));
    }

    @Test
    public void indexListsComparePositions() throws Exception {
        // Index lists pair children by position: 1,2,3 against 1,5 gives no diff at position 0, a
        // VALUE diff at position 1 and a REMOVE at position 2, not a removal of 2 plus an addition
        // of 5.
        assertEquals(Arrays.asList("null[]", "null[VALUE]", "null[REMOVE]"),
                     compareAndMerge(indexList("1", "2", "3"), indexList("1", "5"), Arrays.asList("1", "5")));
        // Positions past the end of the original side become additions, in order.
        assertEquals(Arrays.asList("null[]", "null[ADD]", "null[ADD]"),
                     compareAndMerge(indexList("1"), indexList("1", "2", "3"), Arrays.asList("1", "2", "3")));
    }

    @Test
    public void nodesThatCannotBeComparedAreWarnings() throws Exception {
        // Gone exists only on the original side, Kind changes its type from INTEGER to STRING,
        // Same keeps its untyped var but changes its value, and Extra exists only on the new side.
        DataModel orig = load(write(m_folder.getRoot(), "orig",
                "<container name=\"C\"><var name=\"Gone\" type=\"INTEGER\" value=\"1\"/>"
                + "<var name=\"Kind\" type=\"INTEGER\" value=\"1\"/><var name=\"Same\" value=\"1\"/></container>"));
        DataModel changed = load(write(m_folder.getRoot(), "new",
                "<container name=\"C\"><var name=\"Kind\" type=\"STRING\" value=\"x\"/><var name=\"Same\" value=\"2\"/>"
                + "<var name=\"Extra\" value=\"1\"/></container>"));
        OperationStatus status = OperationStatus.getOkStatus();
        DiffModel model = ModelFiles.compare(orig, changed, status);

        assertNotNull(model);
        // isOk holds but isAbsolutelyOk does not, so the mismatches are recorded as warnings
        // rather than errors.
        assertTrue(status.isOk());
        assertFalse(status.isAbsolutelyOk());
        String warnings = status.getErrorMessage(true, true);
        // Each case has its own code, and the message names the node and its path.
        assertTrue(warnings, warnings.contains("DMD_5: Node Gone at /C/Gone is missing"));
        assertTrue(warnings, warnings.contains("DMD_3: Node Kind at /C/Kind"));
        assertTrue(warnings, warnings.contains("DMD_4: Node Extra at /C/Extra"));
        // the compare goes on: missing and incompatible nodes stay unchanged, the rest is compared
        assertEquals(Arrays.asList("Gone[]", "Kind[]", "Same[VALUE]"), diffs(model, node(orig, "C")));
        // Only Same's value counts as a change; Extra adds no diff under C.
        assertEquals(1, model.getNumberOfChanges());
    }
}
