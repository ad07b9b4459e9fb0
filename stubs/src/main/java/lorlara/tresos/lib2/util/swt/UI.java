/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): access to the UI thread.
 */
package lorlara.tresos.lib2.util.swt;

import org.eclipse.swt.widgets.Display;

public class UI {

    private UI() {
    }

    public static Display getDisplay() {
        return Display.getDefault();
    }

    /**
     * Runs the runnable in the UI thread and waits for it.
     */
    public static void run(final IR runnable) {
        Display display = getDisplay();
        if (display.getThread() == Thread.currentThread()) {
            runnable.r();
        } else {
            display.syncExec(new Runnable() {
                public void run() {
                    runnable.r();
                }
            });
        }
    }
}
