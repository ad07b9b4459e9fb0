/*
 * Shared test helpers that put model files into a temporary folder, either copied from the /models
 * test resources or written from a body. They load the files with an assertion on the load status,
 * compare two loaded models and find nodes by a slash path. They also render diff containers as
 * short strings such as "Door[MOVE_TAIL]" or "UNIT:ATTR_MODIFIED", which tests compare with lists.
 */
package lorlara.tresos.datamodeldiffer;

import static org.junit.Assert.assertTrue;

import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AbstractDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.NodeDiffContainer;
import lorlara.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Test helper: model files read by the stand-in loader, node lookup by path and diff lookup.
 */
public final class ModelFiles {

    private ModelFiles() {
    }

    /** Copies a model file of the test resources into the folder, so that tests may change it. */
    public static File copy(String resource, File folder) throws IOException {
        // The copy is named after the last part of the resource path and replaces a file of that
        // name, so copying the same resource twice into one folder overwrites it.
        File file = new File(folder, new File(resource).getName());
        try (java.io.InputStream in = ModelFiles.class.getResourceAsStream("/models/" + resource)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Writes "<datamodel>body</datamodel>" to a new model file in the folder. */
    public static File write(File folder, String name, String body) throws IOException {
        Path path = new File(folder, name + ".xdm").toPath();
        // E.g. name orig gives orig.xdm holding <datamodel>body</datamodel>; Files.write truncates
        // an existing file, so a second call with the same name replaces it.
        Files.write(path, ("<datamodel>" + body + "</datamodel>").getBytes(StandardCharsets.UTF_8));
        return path.toFile();
    }

    public static DataModel load(File file) {
        OperationStatus status = OperationStatus.getOkStatus();
        URI uri = URI.createFileURI(file, true, status);
        ASLoadSaveUtility.load(uri, null, status);
        // The status text becomes the failure message when the status is not absolutely ok.
        assertTrue(status.getErrorMessage(true, true), status.isAbsolutelyOk());
        return (DataModel)uri.getResource(status);
    }

    public static DiffModel compare(DataModel orig, DataModel changed, OperationStatus status) {
        return DiffModel.create(orig.getRootNode(), changed.getRootNode(), new NullProgressMonitor(), status);
    }

    /** Compares two model bodies and expects no warning. */
    public static DiffModel compare(File folder, String origBody, String newBody) throws IOException {
        OperationStatus status = OperationStatus.getOkStatus();
        // Both files go into the same folder as orig.xdm and new.xdm and are rewritten on each
        // call.
        DiffModel model = compare(load(write(folder, "orig", origBody)), load(write(folder, "new", newBody)), status);
        assertTrue(status.getErrorMessage(true, true), status.isAbsolutelyOk());
        return model;
    }

    /** @param path names from below the root, as in "Config/Speed" */
    public static INode node(DataModel model, String path) {
        INode node = model.getRootNode();
        // E.g. "Config/Speed" takes the root's child Config and then its child Speed; each lookup
        // gets its own status, which is not checked.
        for (String name : path.split("/")) {
            node = MapAdapter.getChild(node, name, 65536, OperationStatus.getOkStatus());
        }
        return node;
    }

    public static List<String> childNames(INode node) {
        return MapAdapter.getChildNames(node, 65536, OperationStatus.getOkStatus());
    }

    /** @return for each container under parent its node's name and diff types, as in "Door[MOVE_TAIL]" */
    public static List<String> diffs(DiffModel model, INode parent) {
        List<String> result = new ArrayList<String>();
        for (NodeDiffContainer container : model.getDiffContainers(parent)) {
            List<DiffType> types = new ArrayList<DiffType>();
            for (AbstractDiff diff : container.getDiffs()) {
                types.add(diff.getType());
            }
            // The list's toString gives the bracketed types, e.g. "Signals[]" for a container
            // without diffs.
            result.add(container.getNode().getName() + types);
        }
        return result;
    }

    public static List<String> attrDiffs(DiffModel model, INode node) {
        List<String> result = new ArrayList<String>();
        for (NodeDiffContainer container : model.getAttrDiffContainers(node)) {
            for (AbstractDiff diff : container.getDiffs()) {
                // Every diff of an attribute container is cast to AttributeDiff to reach the
                // attribute's name.
                result.add(((lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute.AttributeDiff)diff)
                        .getAttribute().getName() + ":" + diff.getType());
            }
        }
        // Sorted, so the result does not depend on the order of the containers.
        java.util.Collections.sort(result);
        return result;
    }

    /** Applies every diff of the given types under parent. */
    public static void apply(DiffModel model, INode parent, DiffType... types) {
        for (NodeDiffContainer container : model.getDiffContainers(parent)) {
            for (DiffType type : types) {
                // A type the container lacks is skipped; a type listed twice is applied twice.
                if (container.getDiff(type) != null) {
                    container.getDiff(type).apply();
                }
            }
        }
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
