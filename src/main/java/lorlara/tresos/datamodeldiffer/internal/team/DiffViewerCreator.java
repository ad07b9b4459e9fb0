/*
 * Supplies the Eclipse compare framework with a viewer factory: each createViewer call builds a
 * new CompareDiffViewer for the given parent composite and compare configuration.
 */
package lorlara.tresos.datamodeldiffer.internal.team;

import lorlara.tresos.datamodeldiffer.internal.gui.CompareDiffViewer;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.IViewerCreator;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;

public class DiffViewerCreator implements IViewerCreator {

    public Viewer createViewer(Composite parent, CompareConfiguration config) {
        return new CompareDiffViewer(parent, config);
    }
};
