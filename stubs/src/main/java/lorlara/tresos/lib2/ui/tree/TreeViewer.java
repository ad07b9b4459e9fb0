/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): the host's tree viewer.
 */
package lorlara.tresos.lib2.ui.tree;

import org.eclipse.swt.widgets.Composite;

/**
 * The host's tree viewer adds nothing the plug-in uses to JFace's tree viewer.
 */
public class TreeViewer extends org.eclipse.jface.viewers.TreeViewer {

    public TreeViewer(Composite parent, int style) {
        super(parent, style);
    }
}
