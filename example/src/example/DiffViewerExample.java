/*
 * Loads two model files through Host, compares their root nodes into a DiffModel and shows it in a
 * DiffViewer that fills a shell whose title gives the number of changes, then runs the event loop
 * until the shell is closed.
 */
package example;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodeldiffer.DiffModel;
import lorlara.tresos.datamodeldiffer.DiffViewer;
import lorlara.tresos.lib2.util.OperationStatus;

import java.io.File;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The public API: compares two model files with DiffModel and shows the result read-only in a
 * DiffViewer. Arguments: the original and the new model file.
 */
public class DiffViewerExample
{
    public static void main(String[] args) throws Exception
    {
        File origFile = new File(args.length > 0 ? args[0] : "example/left.xdm");
        File newFile = new File(args.length > 1 ? args[1] : "example/right.xdm");
        // Created before Host.start, which needs the display for the colours and fonts.
        Display display = new Display();
        Host.start();

        DataModel origModel = Host.load(origFile);
        DataModel newModel = Host.load(newFile);
        OperationStatus status = OperationStatus.getOkStatus();
        DiffModel diffModel = DiffModel.create(origModel.getRootNode(), newModel.getRootNode(),
                                               new NullProgressMonitor(), status);
        // create answers null when the compare fails; the status then carries the reason, which is
        // thrown.
        if (diffModel == null)
        {
            throw new IllegalStateException(status.getErrorMessage(true, false));
        }
        // These names become the headers of the original and new value columns, as DiffViewerTest
        // checks.
        diffModel.setOrigName(origFile.getName());
        diffModel.setNewName(newFile.getName());

        Shell shell = new Shell(display);
        shell.setText(diffModel.getNumberOfChanges() + " differences between " + origFile + " and " + newFile);
        shell.setLayout(new FillLayout());
        DiffViewer viewer = new DiffViewer(shell);
        // getControl is called before setInput, the same order DiffViewerTest uses.
        viewer.getControl();
        viewer.setInput(diffModel);

        shell.setSize(1000, 700);
        shell.open();
        while (!shell.isDisposed())
        {
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }
        display.dispose();
    }
}
