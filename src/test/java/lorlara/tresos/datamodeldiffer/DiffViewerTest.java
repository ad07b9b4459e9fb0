/*
 * Shows the DiffModel of the two test model files in a DiffViewer and checks what the user would
 * see. This covers the column headers and widths, the cell texts, the background colours and
 * tooltip of changed rows, and the context menu. It also checks the move arrow of Door, which is
 * painted into an off-screen image and found by scanning its pixels.
 */
package lorlara.tresos.datamodeldiffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import example.Host;

/**
 * A DiffModel shown read-only in a DiffViewer.
 */
public class DiffViewerTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    private Shell m_shell;

    @After
    public void close() {
        m_shell.dispose();
    }

    /**
     * Returns the first row whose first-column text equals name, or fails the test.
     */
    private static TreeItem item(TreeItem[] items, String name) {
        for (TreeItem item : items) {
            if (item.getText(0).equals(name)) {
                return item;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void showsADiffModelReadOnly() throws Exception {
        m_shell = new Shell(Display.getDefault());
        // Host.start needs the display created just above and registers the colours that the
        // assertions look up.
        Host.start();
        OperationStatus status = OperationStatus.getOkStatus();
        DiffModel model = ModelFiles.compare(ModelFiles.load(ModelFiles.copy("orig.xdm", m_folder.getRoot())),
                                             ModelFiles.load(ModelFiles.copy("new.xdm", m_folder.newFolder())), status);
        model.setOrigName("before");
        model.setNewName("after");
        m_shell.setLayout(new FillLayout());
        DiffViewer viewer = new DiffViewer(m_shell);
        viewer.getControl();
        viewer.setInput(model);
        m_shell.setSize(900, 500);
        m_shell.open();
        // Dispatches until the queue is empty, without sleeping, so the open shell has been laid
        // out and painted before the checks.
        while (m_shell.getDisplay().readAndDispatch()) {
            // let the shell lay out and paint
        }
        Tree tree = viewer.getViewer().getTree();

        assertEquals(Arrays.asList("Data model", "before", "", "", "after"), Arrays.asList(
            tree.getColumn(0).getText(), tree.getColumn(1).getText(), tree.getColumn(2).getText(),
            tree.getColumn(3).getText(), tree.getColumn(4).getText()));
        // The two middle columns exist but are hidden with width 0.
        assertEquals(0, tree.getColumn(2).getWidth());
        assertEquals(0, tree.getColumn(3).getWidth());
        TreeItem config = tree.getItem(0);
        TreeItem speed = item(config.getItems(), "Speed");
        TreeItem signals = item(config.getItems(), "Signals");
        assertEquals(Arrays.asList("10", "20"), Arrays.asList(speed.getText(1), speed.getText(4)));
        assertNotNull(speed.getImage(0));
        assertEquals(JFaceResources.getColorRegistry().getRGB("lorlara.tresos.datamodeldiffer.colors.valuechangebg"),
                     speed.getBackground(0).getRGB());
        assertEquals(JFaceResources.getColorRegistry().getRGB("lorlara.tresos.datamodeldiffer.colors.removebg"),
                     item(signals.getItems(), "Siren").getBackground(0).getRGB());
        assertEquals("Value changed from \"10\" to \"20\"",
                     ((CellLabelProvider)viewer.getViewer().getLabelProvider(0)).getToolTipText(speed.getData()));

        tree.setSelection(speed);
        // The menu is filled when it is shown, so the Show event with Speed selected builds its
        // items.
        tree.getMenu().notifyListeners(org.eclipse.swt.SWT.Show, new Event());
        List<String> menu = new java.util.ArrayList<String>();
        for (MenuItem item : tree.getMenu().getItems()) {
            menu.add(item.getText());
        }
        assertEquals(Arrays.asList("Expand", "Collapse"), menu);

        // the move arrow points from the old to the new place of Door
        TreeItem tail = signals.getItem(1);
        // Rows 1 and 4 of Signals are Door's MOVE_TAIL and MOVE_HEAD entries, both for the same
        // node.
        TreeItem head = signals.getItem(4);
        assertEquals(((DiffViewerNode)tail.getData()).getNode(), ((DiffViewerNode)head.getData()).getNode());
        // The event carries the tree, a GC on an image the size of the tree and the image bounds,
        // so the renderer draws as it would in a real paint.
        Image image = new Image(tree.getDisplay(), tree.getSize().x, tree.getSize().y);
        GC gc = new GC(image);
        Event paint = new Event();
        paint.widget = tree;
        paint.gc = gc;
        paint.width = image.getBounds().width;
        paint.height = image.getBounds().height;
        viewer.getController().getMoveArrowRenderer().paintControl(new PaintEvent(paint));
        gc.dispose();
        ImageData pixels = image.getImageData();
        image.dispose();
        RGB move = JFaceResources.getColorRegistry().getRGB("lorlara.tresos.datamodeldiffer.colors.move");
        Rectangle from = tail.getBounds();
        Rectangle to = head.getBounds();
        // a dotted vertical line right of both items, and the arrowhead at the new place
        int column = -1;
        // Scans columns right of the tail row up to column 0's right edge and stops at the first x
        // where more than a third of the pixels between the two row centres have the move colour;
        // e.g. rows at y=20 and y=80, each 20 high, scan y from 31 to 89 and need more than 20
        // dots.
        for (int x = from.x + from.width + 1; x < tree.getColumn(0).getWidth() && column < 0; x++) {
            int dots = 0;
            for (int y = from.y + from.height / 2 + 1; y < to.y + to.height / 2; y++) {
                dots += pixels.palette.getRGB(pixels.getPixel(x, y)).equals(move) ? 1 : 0;
            }
            // A failed column resets to -1 so the loop goes on to the next x.
            column = dots > (to.y - from.y) / 3 ? x : -1;
        }
        // The arrowhead is checked 3 pixels right of the head row, at its vertical centre.
        assertEquals(move, pixels.palette.getRGB(pixels.getPixel(to.x + to.width + 3, to.y + to.height / 2)));
        assertTrue("no vertical arrow line in the move colour", column > 0);
    }
}
