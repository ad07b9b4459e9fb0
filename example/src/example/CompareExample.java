/*
 * Opens an editable two-way compare viewer on two model files without a workbench, doing by hand
 * what a running platform would do. The constructor first gives the compare plug-in a bundle from
 * an embedded OSGi framework and loads the theme through Host, because the compare configuration
 * cannot be built before that. It then builds the shell, creates the viewer with the plug-in's
 * creator, wires the buttons and the dirty tracking, and only then sets the input. main runs the
 * SWT event loop on the returned shell and stops the framework afterwards.
 */
package example;

import lorlara.tresos.datamodeldiffer.internal.team.DiffViewerCreator;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareUI;
import org.eclipse.compare.CompareViewerPane;
import org.eclipse.compare.INavigatable;
import org.eclipse.compare.IPropertyChangeNotifier;
import org.eclipse.compare.IResourceProvider;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.contentmergeviewer.IFlushable;
import org.eclipse.compare.internal.CompareContainer;
import org.eclipse.compare.internal.CompareUIPlugin;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Does the host tool's part: opens the compare viewer that the plug-in registers for model files
 * on two files, the left one the original and editable side, the right one the new side.
 * Arguments: the left and the right model file.
 */
public class CompareExample
{
    private final Shell m_shell;
    private final Viewer m_viewer;
    private final StatusLineManager m_statusLine = new StatusLineManager();
    /**
     * Mirrors the viewer's dirty state from its property change events; it is read on close to
     * decide whether to flush, and shown as a leading * in the shell title.
     */
    private boolean m_dirty = false;

    public static void main(String[] args) throws Exception
    {
        // Without arguments the example files are taken relative to the working directory; the
        // first argument is always the left, original side.
        File left = new File(args.length > 0 ? args[0] : "example/left.xdm");
        File right = new File(args.length > 1 ? args[1] : "example/right.xdm");
        Shell shell = new CompareExample(new FileElement(left), new FileElement(right)).getShell();
        Display display = shell.getDisplay();
        while (!shell.isDisposed())
        {
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }
        display.dispose();
        // the framework's active thread would keep the program running
        Framework osgi = (Framework)CompareUIPlugin.getDefault().getBundle();
        // The cast holds because startComparePlugin stored the framework itself as the plug-in's
        // bundle; waitForStop(0) waits without a time limit.
        osgi.stop();
        osgi.waitForStop(0);
    }

    /**
     * Gives the compare plug-in its bundle, as the OSGi runtime would; outside it,
     * CompareConfiguration cannot be created.
     */
    public static void startComparePlugin() throws Exception
    {
        // Returns early when a compare plug-in instance is already present, so opening a second
        // viewer in the same process reuses the first framework.
        if (CompareUIPlugin.getDefault() != null)
        {
            return;
        }
        // Takes the first FrameworkFactory the class path offers and gives it a new temporary
        // configuration area, so no state from an earlier run is picked up.
        Framework osgi = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(
            Map.of("osgi.configuration.area", Files.createTempDirectory("osgi").toUri().toString()));
        osgi.init();
        // Plugin keeps its bundle in a private field; setting it by reflection on a fresh
        // CompareUIPlugin gives it the framework, which is itself a Bundle.
        Field bundle = Plugin.class.getDeclaredField("bundle");
        bundle.setAccessible(true);
        bundle.set(new CompareUIPlugin(), osgi);
    }

    /**
     * Opens a shell with the compare viewer on the two elements, both sides editable.
     */
    public CompareExample(ITypedElement left, ITypedElement right) throws Exception
    {
        // The display must exist before Host.start, which fills JFace's registries, and before the
        // shell.
        Display display = Display.getDefault();
        startComparePlugin();
        Host.start();

        m_shell = new Shell(display);
        m_shell.setLayout(new GridLayout(1, false));
        CompareViewerPane pane = new CompareViewerPane(m_shell, SWT.BORDER | SWT.FLAT);
        pane.setLayoutData(new GridData(GridData.FILL_BOTH));
        Composite buttons = new Composite(m_shell, SWT.NONE);
        buttons.setLayout(new GridLayout(3, true));
        m_statusLine.createControl(m_shell).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // An empty preference store with no file behind it, so the viewer starts from the compare
        // defaults.
        CompareConfiguration config = new CompareConfiguration(new PreferenceStore());
        config.setLeftEditable(true);
        config.setRightEditable(true);
        config.setLeftLabel(left.getName());
        config.setRightLabel(right.getName());
        config.setContainer(new CompareContainer()
        {
            @Override
            public IActionBars getActionBars()
            {
                return actionBars(m_statusLine);
            }
        });

        m_viewer = new DiffViewerCreator().createViewer(pane, config);
        pane.setContent(m_viewer.getControl());
        // The viewer publishes its navigator as data on its control; the two navigation buttons
        // call it for the previous and next change.
        final INavigatable navigator = (INavigatable)m_viewer.getControl().getData(INavigatable.NAVIGATOR_PROPERTY);
        button(buttons, "Previous change", () -> navigator.selectChange(INavigatable.PREVIOUS_CHANGE));
        button(buttons, "Next change", () -> navigator.selectChange(INavigatable.NEXT_CHANGE));
        // Flushing with a real monitor saves without asking, unlike the flush on close below.
        button(buttons, "Save", () -> ((IFlushable)m_viewer).flush(new NullProgressMonitor()));
        ((IPropertyChangeNotifier)m_viewer).addPropertyChangeListener(event -> {
            // Every property event is read as the dirty flag; e.g. with title T a dirty viewer
            // shows *T and a clean one T.
            m_dirty = (Boolean)event.getNewValue();
            m_shell.setText((m_dirty ? "*" : "") + m_viewer.getControl().getData(CompareUI.COMPARE_VIEWER_TITLE));
        });
        // SWT.Close fires before the shell is disposed, so the viewer can still flush and prompt.
        m_shell.addListener(SWT.Close, event -> {
            if (m_dirty)
            {
                // without a monitor the viewer asks whether to save
                ((IFlushable)m_viewer).flush(null);
            }
        });
        m_shell.setSize(1100, 750);
        m_shell.open();

        // The DiffNode keeps the left element as its left side and the right one as its right;
        // loading it is what sets the title read below.
        m_viewer.setInput(new DiffNode(left, right));
        // no title is set when a model could not be loaded
        String title = (String)m_viewer.getControl().getData(CompareUI.COMPARE_VIEWER_TITLE);
        if (title != null)
        {
            pane.setText(title);
            m_shell.setText(title);
        }
    }

    public Shell getShell()
    {
        return m_shell;
    }

    public Viewer getViewer()
    {
        return m_viewer;
    }

    public StatusLineManager getStatusLine()
    {
        return m_statusLine;
    }

    public boolean isDirty()
    {
        return m_dirty;
    }

    private static void button(Composite parent, String text, Runnable action)
    {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        button.addListener(SWT.Selection, event -> action.run());
    }

    /**
     * Action bars that only carry the status line.
     */
    private static IActionBars actionBars(IStatusLineManager statusLine)
    {
        // A dynamic proxy answers getStatusLineManager with the given manager and every other
        // IActionBars method, void ones included, with null.
        return (IActionBars)Proxy.newProxyInstance(CompareExample.class.getClassLoader(),
            new Class<?>[] { IActionBars.class }, (proxy, method, methodArgs) -> {
                return method.getName().equals("getStatusLineManager") ? statusLine : null;
            });
    }

    /**
     * A model file as the workspace hands it to the compare framework.
     */
    public static class FileElement implements ITypedElement, IResourceProvider
    {
        private final File m_file;

        public FileElement(File file)
        {
            // Made absolute so that getLocation of the resource below yields a full path even when
            // the argument was relative.
            m_file = file.getAbsoluteFile();
        }

        public String getName()
        {
            return m_file.getName();
        }

        public Image getImage()
        {
            return null;
        }

        public String getType()
        {
            return "xdm";
        }

        /**
         * The workspace's part: a file resource that answers its location; refreshing it does
         * nothing.
         */
        public IResource getResource()
        {
            // Each call builds a new proxy whose equals is identity, so two results of getResource
            // are never equal, while their hashCodes match for the same file; any method not
            // listed, such as refreshLocal, returns null.
            return (IResource)Proxy.newProxyInstance(CompareExample.class.getClassLoader(),
                new Class<?>[] { IFile.class }, (proxy, method, methodArgs) -> {
                    switch (method.getName())
                    {
                        case "getLocation":
                            return new Path(m_file.getPath());
                        case "hashCode":
                            return m_file.hashCode();
                        case "equals":
                            return proxy == methodArgs[0];
                        case "toString":
                            return m_file.toString();
                        default:
                            return null;
                    }
                });
        }
    }
}
