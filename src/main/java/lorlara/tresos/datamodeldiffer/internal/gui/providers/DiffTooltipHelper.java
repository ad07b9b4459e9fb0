/*
 * Builds a one-line summary of a node's open diffs for tooltips. Every DiffType is checked in
 * declaration order. The short description of each diff that is neither applied nor rejected is
 * joined with ", ", then formatted into rows.
 */
package lorlara.tresos.datamodeldiffer.internal.gui.providers;

import lorlara.tresos.datamodeldiffer.internal.IConstants;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AbstractDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.gui.DiffViewerNode;
import lorlara.tresos.lib2.util.StringUtils;

public class DiffTooltipHelper implements IConstants
{
	public static String getTooltip(DiffViewerNode obj)
	{
		StringBuilder sb = null;
		// The StringBuilder is created lazily, so a node with no open diff yields null instead of
		// an empty string. Callers rely on null to fall back to other text.
		for (DiffType diffType : DiffType.values())
		{
			String text = getDiffNodeText(obj, diffType);
			if (text != null)
			{
				if(sb == null)
				{
					sb = new StringBuilder(text);
				}
				else
				{
					sb.append(", ").append(text);
				}
			}
		}
		return sb == null ? null : StringUtils.formatMultipleRows(sb.toString());
	}

	private static String getDiffNodeText(DiffViewerNode obj, DiffType type)
	{
		AbstractDiff diff = obj.getDiff(type);
		// Uses the applied and rejected flags directly; a missing diff or one in either state
		// contributes nothing.
		if (diff != null && !diff.isApplied() && !diff.isRejected())
		{
			return diff.getDescShort();
		}
		return null;
	}
}
