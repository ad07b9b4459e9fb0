/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): shared cursors.
 */
package lorlara.tresos.lib2.platform;

import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

public class Cursors {

    private Cursors() {
    }

    /**
     * @param style an SWT.CURSOR_* constant
     * @return the display's system cursor of that style, which must not be disposed
     */
    public static Cursor getCursor(int style) {
        return Display.getCurrent().getSystemCursor(style);
    }
}
