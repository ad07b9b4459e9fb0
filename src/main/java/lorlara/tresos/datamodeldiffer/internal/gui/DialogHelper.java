/*
 * Opens the differ's modal JFace message dialogs: a yes/no save question, an error report for a
 * failed merge, and a chooser that lists model names as radio buttons. The chooser returns the
 * name that was selected when its only button was pressed.
 */
package lorlara.tresos.datamodeldiffer.internal.gui;

import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.lib2.util.swt.combo.RadioButtons;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DialogHelper {

    private DialogHelper() {
    }

    public static boolean openSaveDialog(Shell parentShell) {
        return MessageDialog.openQuestion(parentShell, DatamodelDifferNLS.SAVE_DIALOG_TITLE(), DatamodelDifferNLS.SAVE_DIALOG_MESSAGE());
    }

    public static void openMergeFailedDialog(Shell parentShell, String error) {
        MessageDialog.openError(parentShell, DatamodelDifferNLS.MERGE_FAILED_TITLE(), DatamodelDifferNLS.MERGE_FAILED_MESSAGE(error));
    }

    /**
     * Dialogs block on open, so the chosen name is read only after the user closes the dialog. It
     * stays null if the window is closed without pressing OK.
     */
    public static String openChooseEditModelDialog(Shell parentShell, String[] modelNames) {
        ChooseEditModelDialog chooseEditModelDialog = new ChooseEditModelDialog(parentShell, modelNames);
        chooseEditModelDialog.open();
        return chooseEditModelDialog.getChosenName();
    }

    private static class ChooseEditModelDialog extends MessageDialog {

        private RadioButtons m_radioButtons;
        private String m_chosenName;
        private String[] m_modelNames;

        private ChooseEditModelDialog(Shell parentShell, String[] modelNames) {
            // The dialog has a single OK button at index 0, which is also the default button.
            super(parentShell, DatamodelDifferNLS.CHOOSE_EDITMODEL_TITLE(), null, DatamodelDifferNLS.CHOOSE_EDITMODEL_MESSAGE(), MessageDialog.INFORMATION, new String[]{IDialogConstants.OK_LABEL}, 0);
            m_modelNames = modelNames;
        }

        protected Control createCustomArea(Composite parent) {
            // The model names serve as both labels and values, so getValue yields the displayed
            // name itself.
            m_radioButtons = new RadioButtons(parent, "", m_modelNames, m_modelNames);
            return m_radioButtons.getControl();
        }

        @Override
        protected void buttonPressed(int buttonId) {
            // The selection is read before super.buttonPressed closes the dialog and disposes the
            // radio buttons.
            m_chosenName = m_radioButtons.getValue();
            super.buttonPressed(buttonId);
        }

        String getChosenName() {
            return m_chosenName;
        }
    }

}
