/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): a dialog that lists a status.
 */
package lorlara.tresos.lib2.ui.statusresultwidget;

import lorlara.tresos.lib2.util.OperationStatus;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class OperationStatusDialog {

    private OperationStatusDialog() {
    }

    /**
     * Shows the message, then the name of the operation and the texts of all statuses in it.
     */
    public static void openWarning(Shell shell, String title, String message, String operation,
                                   OperationStatus status) {
        MessageDialog.openWarning(shell, title,
                message + "\n\n" + operation + ":\n" + status.getErrorMessage(true, false));
    }
}
