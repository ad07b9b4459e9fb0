/*
 * Base for the GUI tests. open copies model resources into the temporary folder, builds the
 * compare example with a FileElement on the left and a StreamElement on the right, and reaches the
 * viewer's DiffController by reflection to get its tree. Helpers find rows by their column-0 text,
 * select rows, read or pick context menu entries, press toolbar items by tooltip prefix, read the
 * status line and answer modal dialogs. Each step sends SWT events with notifyListeners and then
 * runs pending UI work, so no real input is needed. After each test the example shell is disposed.
 */
package lorlara.tresos.datamodeldiffer.internal.gui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import lorlara.tresos.datamodeldiffer.ModelFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.compare.CompareViewerPane;
import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.compare.ITypedElement;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import example.CompareExample;

/**
 * Opens the compare example on orig.xdm (left, editable) and new.xdm (right, a stream, so that no
 * dialog asks which side to edit), and drives its tree, context menu and toolbar as a user would.
 */
public abstract class GuiFixture {

    /**
     * Gives each test its own folders, which are removed afterwards.
     */
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    protected File m_origFile;
    protected CompareExample m_example;
    protected CompareDiffViewer m_viewer;
    protected DiffController m_controller;
    protected Tree m_tree;

    /** A model file handed to the compare as a stream, as from a repository. */
    static class StreamElement implements ITypedElement, IStreamContentAccessor {
        private final File m_file;

        StreamElement(File file) {
            m_file = file;
        }

        public String getName() {
            return m_file.getName();
        }

        public Image getImage() {
            return null;
        }

        public String getType() {
            return "xdm";
        }

        public InputStream getContents() {
            try {
                return new FileInputStream(m_file);
            } catch (FileNotFoundException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    protected void open(String origResource, String newResource) throws Exception {
        m_origFile = ModelFiles.copy(origResource, m_folder.getRoot());
        // The new side gets a folder of its own.
        File newFile = ModelFiles.copy(newResource, m_folder.newFolder());
        open(new CompareExample.FileElement(m_origFile), new StreamElement(newFile));
    }

    /** Opens the example's own sample files, where every kind of difference occurs. */
    protected void openSamples() throws Exception {
        m_origFile = new File(m_folder.getRoot(), "left.xdm");
        // The left sample is copied so the test edits only the copy; the right sample is read in
        // place as a stream, which the viewer cannot write.
        java.nio.file.Files.copy(new File("example/left.xdm").toPath(), m_origFile.toPath());
        open(new CompareExample.FileElement(m_origFile), new StreamElement(new File("example/right.xdm")));
    }

    protected void open(ITypedElement left, ITypedElement right) throws Exception {
        m_example = new CompareExample(left, right);
        m_viewer = (CompareDiffViewer)m_example.getViewer();
        // getDeclaredMethod finds only methods declared in that exact class, so the lookup names
        // DiffViewer; setAccessible allows calling it when it is not public.
        java.lang.reflect.Method getController = lorlara.tresos.datamodeldiffer.DiffViewer.class
                .getDeclaredMethod("getController");
        getController.setAccessible(true);
        m_controller = (DiffController)getController.invoke(m_viewer);
        m_tree = m_controller.getViewer().getTree();
        // Runs the events the new viewer queued before a test looks at the tree.
        dispatch();
    }

    @After
    public void close() {
        // A test may already have closed the shell, so it is disposed only when still alive.
        if (m_example != null && !m_example.getShell().isDisposed()) {
            m_example.getShell().dispose();
        }
    }

    protected static void dispatch() {
        // readAndDispatch returns false once the queue is empty, so the loop runs everything
        // pending and then returns without sleeping.
        while (Display.getDefault().readAndDispatch()) {
            // run what is pending
        }
    }

    /** @return the item whose tree column reads each name in turn, from the top */
    protected TreeItem item(String... path) {
        // At each level the first row with the name is kept, so with repeated names, such as Door,
        // the earlier row is returned.
        TreeItem[] items = m_tree.getItems();
        TreeItem found = null;
        for (String name : path) {
            found = null;
            for (TreeItem item : items) {
                if (item.getText(0).equals(name) && found == null) {
                    found = item;
                }
            }
            // A missing row fails with its name instead of a null pointer later.
            assertNotNull("no row " + name, found);
            items = found.getItems();
        }
        return found;
    }

    protected DiffViewerNode node(String... path) {
        return (DiffViewerNode)item(path).getData();
    }

    protected void select(String... path) {
        m_tree.setSelection(item(path));
        // setSelection does not send a Selection event, so listeners are notified explicitly, as a
        // real click would do.
        m_tree.notifyListeners(SWT.Selection, new Event());
    }

    /** @return the texts of the context menu as it shows for the selection; "-" for a separator */
    protected List<String> menu() {
        Menu menu = m_tree.getMenu();
        // Sending Show lets the menu's listeners fill it for the current selection before the
        // entries are read; a disabled entry gets " (disabled)" after its text.
        menu.notifyListeners(SWT.Show, new Event());
        List<String> texts = new ArrayList<String>();
        for (MenuItem item : menu.getItems()) {
            texts.add((item.getStyle() & SWT.SEPARATOR) != 0 ? "-" : item.getText() + (item.isEnabled() ? "" : " (disabled)"));
        }
        return texts;
    }

    /** Picks the first entry of the context menu with that text. */
    protected void menu(String text) {
        // The menu is rebuilt for the current selection first; disabled entries are skipped, and
        // the failure lists what the menu showed.
        menu();
        for (MenuItem item : m_tree.getMenu().getItems()) {
            if (text.equals(item.getText()) && item.isEnabled()) {
                item.notifyListeners(SWT.Selection, new Event());
                dispatch();
                return;
            }
        }
        throw new AssertionError("no enabled menu entry " + text + " in " + menu());
    }

    protected IAction toolbarAction(String tooltip) {
        // The toolbar belongs to the CompareViewerPane around the viewer's control; prefix
        // matching allows tooltips that carry more, such as "Undo: Apply value".
        ToolBarManager toolBar = CompareViewerPane.getToolBarManager(m_viewer.getControl().getParent());
        for (IContributionItem item : toolBar.getItems()) {
            if (item instanceof ActionContributionItem
                    && ((ActionContributionItem)item).getAction().getToolTipText().startsWith(tooltip)) {
                return ((ActionContributionItem)item).getAction();
            }
        }
        throw new AssertionError("no toolbar action " + tooltip);
    }

    /** Clicks the toolbar button, which toggles a check button. */
    protected void toolbar(String tooltip) {
        ToolBarManager toolBar = CompareViewerPane.getToolBarManager(m_viewer.getControl().getParent());
        // Works on the ToolItems rather than the actions, so a disabled button fails the test
        // instead of being run.
        for (ToolItem item : toolBar.getControl().getItems()) {
            if (item.getToolTipText() != null && item.getToolTipText().startsWith(tooltip)) {
                assertTrue(tooltip + " is disabled", item.isEnabled());
                if ((item.getStyle() & SWT.CHECK) != 0) {
                    // A Selection event does not flip a check button, so its state is toggled
                    // first, as a real click would do.
                    item.setSelection(!item.getSelection());
                }
                item.notifyListeners(SWT.Selection, new Event());
                dispatch();
                return;
            }
        }
        throw new AssertionError("no toolbar button " + tooltip);
    }

    protected String statusLine() {
        // The status text is the first non-empty CLabel found depth-first in the status line's
        // controls; null if there is none.
        return text(m_example.getStatusLine().getControl());
    }

    private static String text(Control control) {
        if (control instanceof org.eclipse.swt.custom.CLabel) {
            String text = ((org.eclipse.swt.custom.CLabel)control).getText();
            if (text != null && !text.isEmpty()) {
                return text;
            }
        }
        if (control instanceof Composite) {
            for (Control child : ((Composite)control).getChildren()) {
                String text = text(child);
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Answers the next dialog that opens: selects the radio buttons named, then presses the last
     * button named. The texts the dialog showed are collected in the list returned.
     */
    protected static List<String> answerDialog(final String... buttonTexts) {
        // Returns at once with an empty list that fills only when the dialog is found. The timer
        // keeps running inside the modal dialog's event loop, so the call must come before the
        // step that opens the dialog. The timer retries every 100 ms until a visible shell has a
        // button with the last text, and ampersand mnemonics are dropped before texts are
        // compared. For example, ("new.xdm", "OK") selects that radio button and then presses OK.
        final Display display = Display.getDefault();
        final List<String> shown = new ArrayList<String>();
        display.timerExec(100, new Runnable() {
            public void run() {
                for (Shell shell : display.getShells()) {
                    // The last text picks the dialog, so shells without that button are skipped.
                    if (shell.isVisible() && hasButton(shell, buttonTexts[buttonTexts.length - 1])) {
                        collectTexts(shell, shown);
                        for (String text : buttonTexts) {
                            for (Button button : buttons(shell, new ArrayList<Button>())) {
                                if (button.getText().replace("&", "").equals(text)) {
                                    for (Control sibling : button.getParent().getChildren()) {
                                        // Setting a radio button from code does not clear its
                                        // group, so its radio siblings are cleared first.
                                        if ((sibling.getStyle() & SWT.RADIO) != 0) {
                                            ((Button)sibling).setSelection(false);
                                        }
                                    }
                                    button.setSelection(true);
                                    button.notifyListeners(SWT.Selection, new Event());
                                }
                            }
                        }
                        return;
                    }
                }
                // No matching dialog yet, so the check is scheduled again.
                display.timerExec(100, this);
            }
        });
        return shown;
    }

    private static boolean hasButton(Shell shell, String text) {
        for (Button button : buttons(shell, new ArrayList<Button>())) {
            if (button.getText().replace("&", "").equals(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects every Button below the parent, depth-first, into the list passed in, and returns
     * that same list.
     */
    private static List<Button> buttons(Composite parent, List<Button> buttons) {
        for (Control child : parent.getChildren()) {
            if (child instanceof Button) {
                buttons.add((Button)child);
            } else if (child instanceof Composite) {
                buttons(((Composite)child), buttons);
            }
        }
        return buttons;
    }

    /**
     * Collects only Label texts, depth-first, so button captions are not among the texts returned.
     */
    private static void collectTexts(Composite parent, List<String> texts) {
        for (Control child : parent.getChildren()) {
            if (child instanceof org.eclipse.swt.widgets.Label) {
                texts.add(((org.eclipse.swt.widgets.Label)child).getText());
            } else if (child instanceof Composite) {
                collectTexts((Composite)child, texts);
            }
        }
    }
}
