/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): a runnable for the UI thread.
 */
package lorlara.tresos.lib2.util.swt;

public interface IR {

    void r();
}
