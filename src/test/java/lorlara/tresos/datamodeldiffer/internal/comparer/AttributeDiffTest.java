/*
 * Checks the attribute diffs of one variable N in container C. The compare helper writes both
 * sides as small model files, loads them and diffs them; node looks N up in the original, and diff
 * finds an attribute's diff by name. Each test applies some diffs, merges them into the original
 * and reads N's attributes back. The tests cover single values, multi-value arrays, comment
 * pairing and the attributes the compare leaves out.
 */
package lorlara.tresos.datamodeldiffer.internal.comparer;

import static lorlara.tresos.datamodeldiffer.ModelFiles.attrDiffs;
import static lorlara.tresos.datamodeldiffer.ModelFiles.load;
import static lorlara.tresos.datamodeldiffer.ModelFiles.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodeldiffer.DiffModel;
import lorlara.tresos.datamodeldiffer.ModelFiles;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AbstractDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.NodeDiffContainer;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeMultiDiff;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The attribute diffs: single, multi-value and comment attributes, the ignored ones, and how the
 * applied ones merge.
 */
public class AttributeDiffTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private DataModel m_orig;
    private DiffModel m_model;

    private void compare(String origAttrs, String newAttrs) throws Exception {
        // Both files are rewritten in the same folder on each call, so a second compare in one
        // test replaces m_orig and m_model with a fresh pair.
        m_orig = load(write(m_folder.getRoot(), "orig", "<container name=\"C\"><var name=\"N\">" + origAttrs + "</var></container>"));
        DataModel changed = load(write(m_folder.getRoot(), "new", "<container name=\"C\"><var name=\"N\">" + newAttrs + "</var></container>"));
        OperationStatus status = OperationStatus.getOkStatus();
        m_model = ModelFiles.compare(m_orig, changed, status);
        assertTrue(status.isAbsolutelyOk());
    }

    private INode node() {
        return ModelFiles.node(m_orig, "C/N");
    }

    /**
     * Searches every attribute container of N and returns the first diff whose attribute has this
     * name, or null when none has.
     */
    private AbstractDiff diff(String name) {
        for (NodeDiffContainer container : m_model.getAttrDiffContainers(node())) {
            for (AbstractDiff diff : container.getDiffs()) {
                if (((AttributeDiff)diff).getAttribute().getName().equals(name)) {
                    return diff;
                }
            }
        }
        return null;
    }

    private static List<DiffType> types(List<AttributeDiff> diffs) {
        List<DiffType> types = new ArrayList<DiffType>();
        for (AttributeDiff diff : diffs) {
            types.add(diff.getType());
        }
        return types;
    }

    private void merge() {
        OperationStatus status = OperationStatus.getOkStatus();
        m_model.merge(new NullProgressMonitor(), status);
        assertTrue(status.getErrorMessage(true, true), status.isAbsolutelyOk());
    }

    @Test
    public void singleAttributesAreAddedRemovedAndModified() throws Exception {
        // W is equal on both sides, X changes, Y exists only in the original and Z only in the new
        // file.
        compare("<attr name=\"W\" value=\"same\"/><attr name=\"X\" value=\"1\"/><attr name=\"Y\" value=\"gone\"/>",
                "<attr name=\"W\" value=\"same\"/><attr name=\"X\" value=\"2\"/><attr name=\"Z\" value=\"new\"/>");
        assertEquals(Arrays.asList("W:ATTR_UNMODIFIED", "X:ATTR_MODIFIED", "Y:ATTR_REMOVE", "Z:ATTR_ADD"),
                     attrDiffs(m_model, node()));
        // W's unmodified diff is listed but not counted, leaving X, Y and Z.
        assertEquals(3, m_model.getNumberOfChanges());

        diff("X").apply();
        diff("Y").apply();
        diff("Z").apply();
        merge();
        // Y is gone and Z is added after the existing names.
        assertEquals(Arrays.asList("W", "X", "Z"), new ArrayList<String>(node().getAttributeNames()));
        assertEquals("2", node().getAttribute("X").getValueAsString(node()));
        assertEquals("new", node().getAttribute("Z").getValueAsString(node()));
    }

    @Test
    public void multiValueAttributesCompareValueByValue() throws Exception {
        compare("<attr name=\"TAGS\"><v>a</v><v>b</v></attr><attr name=\"ONE\"><v>a</v></attr>",
                "<attr name=\"TAGS\"><v>a</v><v>c</v><v>d</v></attr><attr name=\"ONE\"><v>b</v></attr>");
        // an array with one value on each side is compared as a single value
        assertEquals(Arrays.asList("ONE:ATTR_MODIFIED", "TAGS:ATTR_MULTI"), attrDiffs(m_model, node()));
        AttributeMultiDiff tags = (AttributeMultiDiff)diff("TAGS");
        assertEquals(DiffType.ATTR_MODIFIED, tags.getSubType());
        // Children pair values by position: a with a, b with c, and d has no partner.
        assertEquals(Arrays.asList(DiffType.ATTR_UNMODIFIED, DiffType.ATTR_MODIFIED, DiffType.ATTR_ADD),
                     types(tags.getChildren()));
        // ONE, TAGS itself and its two changed values
        assertEquals(4, m_model.getNumberOfChanges());

        // Only the third child, adding d, and the array itself are applied; b to c stays
        // unapplied, which the merge result a, b, d shows.
        tags.getChildren().get(2).apply();
        tags.apply();
        // The clone keeps the applied flags of the array and of each child.
        AttributeMultiDiff copy = (AttributeMultiDiff)tags.clone();
        assertTrue(copy.isApplied());
        assertEquals(types(tags.getChildren()), types(copy.getChildren()));
        assertTrue(copy.getChildren().get(2).isApplied());
        merge();
        assertArrayEquals(new String[] { "a", "b", "d" }, node().getAttribute("TAGS").getValues(node()));
        // ONE's diff was not applied, so it keeps a.
        assertArrayEquals(new String[] { "a" }, node().getAttribute("ONE").getValues(node()));

        // With no attributes on the new side, each original value becomes an ATTR_REMOVE child.
        compare("<attr name=\"TAGS\"><v>a</v><v>b</v></attr>", "");
        tags = (AttributeMultiDiff)diff("TAGS");
        assertEquals(Arrays.asList(DiffType.ATTR_REMOVE, DiffType.ATTR_REMOVE), types(tags.getChildren()));
        for (AttributeDiff child : tags.getChildren()) {
            child.apply();
        }
        tags.apply();
        merge();
        // Applying every child and the array removes the attribute itself.
        assertFalse(node().hasAttribute("TAGS"));
    }

    @Test
    public void commentsArePairedByTheirPrefix() throws Exception {
        // Values are paired by the text before the colon, not by position: de.1 changes though it
        // moved, en.1 is unchanged and en.2 is new; here the children follow the original order
        // with the addition last.
        compare("<attr name=\"COMMENTS\"><v>n-de.1[text/plain]: Hallo</v><v>n-en.1[text/plain]: Hello</v></attr>",
                "<attr name=\"COMMENTS\"><v>n-en.1[text/plain]: Hello</v><v>n-de.1[text/plain]: Hallo Welt</v>"
                + "<v>n-en.2[text/plain]: New</v></attr>");
        List<AttributeDiff> children = ((AttributeMultiDiff)diff("COMMENTS")).getChildren();
        assertEquals(Arrays.asList(DiffType.ATTR_MODIFIED, DiffType.ATTR_UNMODIFIED, DiffType.ATTR_ADD),
                     types(children));
        assertEquals("n-de.1[text/plain]: Hallo Welt", children.get(0).getNewValue());
    }

    @Test
    public void defaultsInternalFlagsAndNodeNamesAreIgnored() throws Exception {
        // D and E carry default="true", _existing_ changes, and NAME with nodename="true" stays
        // equal; none of them yields any entry, not even an ATTR_UNMODIFIED one as W did.
        compare("<attr name=\"D\" value=\"1\" default=\"true\"/><attr name=\"E\" value=\"x\" default=\"true\"/>"
                + "<attr name=\"_existing_\" value=\"true\"/><attr name=\"NAME\" nodename=\"true\" value=\"N\"/>",
                "<attr name=\"D\" value=\"2\" default=\"true\"/><attr name=\"_existing_\" value=\"false\"/>"
                + "<attr name=\"NAME\" nodename=\"true\" value=\"N\"/>");
        assertEquals(Collections.emptyList(), attrDiffs(m_model, node()));
        assertFalse(m_model.hasUnprocessedChanges());

        // A node-name attribute whose value differs is still reported.
        compare("<attr name=\"NAME\" nodename=\"true\" value=\"N\"/>", "<attr name=\"NAME\" nodename=\"true\" value=\"Other\"/>");
        assertEquals(Arrays.asList("NAME:ATTR_MODIFIED"), attrDiffs(m_model, node()));
    }
}
