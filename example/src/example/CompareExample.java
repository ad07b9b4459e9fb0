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
    public static void main(String[] args) throws Exception
    {
        File left = new File(args.length > 0 ? args[0] : "example/left.xdm");
        File right = new File(args.length > 1 ? args[1] : "example/right.xdm");
        Shell shell = open(left, right);
        Display display = shell.getDisplay();
        while (!shell.isDisposed())
        {
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }
        display.dispose();
    }

    /**
     * Gives the compare plug-in its bundle, as the OSGi runtime would; outside it,
     * CompareConfiguration cannot be created.
     */
    static void startComparePlugin() throws Exception
    {
        if (CompareUIPlugin.getDefault() != null)
        {
            return;
        }
        Framework osgi = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(
            Map.of("osgi.configuration.area", Files.createTempDirectory("osgi").toUri().toString()));
        osgi.init();
        Field bundle = Plugin.class.getDeclaredField("bundle");
        bundle.setAccessible(true);
        bundle.set(new CompareUIPlugin(), osgi);
    }

    /**
     * @return the open shell holding the compare viewer on the two files
     */
    static Shell open(File left, File right) throws Exception
    {
        Display display = Display.getDefault();
        startComparePlugin();
        Host.start();

        final Shell shell = new Shell(display);
        shell.setLayout(new GridLayout(1, false));
        CompareViewerPane pane = new CompareViewerPane(shell, SWT.BORDER | SWT.FLAT);
        pane.setLayoutData(new GridData(GridData.FILL_BOTH));
        Composite buttons = new Composite(shell, SWT.NONE);
        buttons.setLayout(new GridLayout(3, true));
        final StatusLineManager statusLine = new StatusLineManager();
        statusLine.createControl(shell).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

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
                return actionBars(statusLine);
            }
        });

        final Viewer viewer = new DiffViewerCreator().createViewer(pane, config);
        pane.setContent(viewer.getControl());
        final INavigatable navigator = (INavigatable)viewer.getControl().getData(INavigatable.NAVIGATOR_PROPERTY);
        button(buttons, "Previous change", () -> navigator.selectChange(INavigatable.PREVIOUS_CHANGE));
        button(buttons, "Next change", () -> navigator.selectChange(INavigatable.NEXT_CHANGE));
        button(buttons, "Save", () -> ((IFlushable)viewer).flush(new NullProgressMonitor()));
        final boolean[] dirty = { false };
        ((IPropertyChangeNotifier)viewer).addPropertyChangeListener(event -> {
            dirty[0] = (Boolean)event.getNewValue();
            shell.setText((dirty[0] ? "*" : "") + viewer.getControl().getData(CompareUI.COMPARE_VIEWER_TITLE));
        });
        shell.addListener(SWT.Close, event -> {
            if (dirty[0])
            {
                // without a monitor the viewer asks whether to save
                ((IFlushable)viewer).flush(null);
            }
        });
        shell.setSize(1100, 750);
        shell.open();

        viewer.setInput(new DiffNode(new FileElement(left), new FileElement(right)));
        String title = (String)viewer.getControl().getData(CompareUI.COMPARE_VIEWER_TITLE);
        pane.setText(title);
        shell.setText(title);
        return shell;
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
        return (IActionBars)Proxy.newProxyInstance(CompareExample.class.getClassLoader(),
            new Class<?>[] { IActionBars.class }, (proxy, method, methodArgs) -> {
                return method.getName().equals("getStatusLineManager") ? statusLine : null;
            });
    }

    /**
     * A model file as the workspace hands it to the compare framework.
     */
    static class FileElement implements ITypedElement, IResourceProvider
    {
        private final File m_file;

        FileElement(File file)
        {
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
