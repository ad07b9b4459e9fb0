package lorlara.tresos.datamodeldiffer.internal.gui.providers;

import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffController;
import lorlara.tresos.datamodeldiffer.internal.gui.inlineediting.ApplyRejectButtonEditingSupport;

import org.eclipse.jface.viewers.EditingSupport;

/**
 * The Factory to create all label and editing content providers for the {@link DiffController}.
 */
public class TreeProviderFactory implements IConstants {

	/**
	 * Prevent object instanciation.
	 */
	private TreeProviderFactory() {
	}

	/**
	 * @param column the column constant
	 * @param controller the controller 
	 * @return the label provider for the given column
	 */
	public static AbstractBasicLabelProvider getLabelProvider(ColumnConstants column, DiffController controller) {

		// Any column constant without a case throws, so a new ColumnConstants value needs a label
		// provider here. A null column throws NullPointerException from the switch.
		switch (column) {
		case TREE:
			return new TreeLabelProvider();
		case APPLYTREE:
			return new MergeSubtreeButtonLabelProvider(controller, MergeSubtreeButtonLabelProvider.Type.APPLY);
		case REJECTTREE:
			return new MergeSubtreeButtonLabelProvider(controller, MergeSubtreeButtonLabelProvider.Type.REJECT);
		case ORIGVALUE:
			return new OrigValueLabelProvider();
		case NEWVALUE:
			return new NewValueLabelProvider();
		default:
			throw new IllegalStateException("Column " + column + " is unknown");
		}
	}

	/**
	 * @param column the column constant
	 * @param controller the controller 
	 * @return the editing support for the given column or null
	 */
	public static EditingSupport getEditingSupport(ColumnConstants column, DiffController controller) {

		// Only the apply and reject columns are editable. Unlike getLabelProvider, an unknown
		// column gets null here rather than an exception.
		switch (column) {
		case TREE:
		case ORIGVALUE:
		case NEWVALUE:
			return null;
		case APPLYTREE:
			return new ApplyRejectButtonEditingSupport(controller, ApplyRejectButtonEditingSupport.Type.APPLY);
		case REJECTTREE:
			return new ApplyRejectButtonEditingSupport(controller, ApplyRejectButtonEditingSupport.Type.REJECT);
		default:
			return null;
		}
	}
}
