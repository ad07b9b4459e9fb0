/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): a group of radio buttons.
 */
package lorlara.tresos.lib2.util.swt.combo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

/**
 * One radio button a label; the first is selected at the start. getValue() gives the value that
 * belongs to the selected button.
 */
public class RadioButtons {

    private final Group m_group;
    private final Button[] m_buttons;
    private final String[] m_values;

    public RadioButtons(Composite parent, String label, String[] labels, String[] values) {
        m_group = new Group(parent, SWT.NONE);
        m_group.setText(label);
        m_group.setLayout(new GridLayout(1, false));
        m_values = values;
        m_buttons = new Button[labels.length];
        for (int i = 0; i < labels.length; i++) {
            m_buttons[i] = new Button(m_group, SWT.RADIO);
            m_buttons[i].setText(labels[i]);
            m_buttons[i].setSelection(i == 0);
        }
    }

    public Control getControl() {
        return m_group;
    }

    public String getValue() {
        for (int i = 0; i < m_buttons.length; i++) {
            if (m_buttons[i].getSelection()) {
                return m_values[i];
            }
        }
        return null;
    }
}
