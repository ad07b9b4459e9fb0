/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): listener of operations that can be
 * undone. The plug-in only passes null for it, so it declares nothing.
 */
package lorlara.tresos.lib2.job.operations;

public interface IUndoRedoOperationListener {
}
