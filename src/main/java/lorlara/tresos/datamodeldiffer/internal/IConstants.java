/*
 * Collects the fixed values the diff viewer shares: image file names for actions, node kinds and
 * change kinds, and the SWT style bits of the tree viewer and its columns. It also holds the
 * column set as an enum with widths, labels, tooltips and alignment, string identifiers for a font
 * and for foreground and background colors, and the tooltip timing and offset values. As interface
 * fields, all these constants are implicitly public, static and final, so implementing classes see
 * them unqualified.
 */
package lorlara.tresos.datamodeldiffer.internal;

import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;

/**
 * string constants for the datamodeldiffer plugin.
 */
public interface IConstants {
    /** image files */
    final String IMAGE_REJECT                    = "reject.gif";
    final String IMAGE_UNDO                      = "undo.gif";
    final String IMAGE_REDO                      = "redo.gif";
    final String IMAGE_EXPAND                    = "expandall.gif";
    final String IMAGE_COLLAPSE                  = "collapseall.gif";
    final String IMAGE_FILTER                    = "filter.gif";
    final String IMAGE_APPLY                     = "apply.gif";
    final String IMAGE_MERGE_SUBTREE             = "merged.gif";
    final String IMAGE_ENABLED                   = "enable.gif";
    final String IMAGE_DISABLED                  = "disable.gif";
    /**
     * The apply-tree and reject-tree actions each have three images: a plain one plus an enabled
     * and a disabled button variant.
     */
    final String IMAGE_APPLYTREE                 = "merge_left.gif";
    final String IMAGE_APPLYTREE_BUTTON          = "button_merge_left.gif";
    final String IMAGE_DISABLED_APPLYTREE_BUTTON = "button_merge_left_disabled.gif";
    final String IMAGE_REJECTTREE                = "ignore.gif";
    final String IMAGE_REJECTTREE_BUTTON         = "button_ignore.gif";
    final String IMAGE_DISABLED_REJECTTREE_BUTTON= "button_ignore_disabled.gif";
    /**
     * Images for the kinds of tree node and for attributes.
     */
    final String IMAGE_LIST                      = "listnode.gif";
    final String IMAGE_REFERENCE                 = "referencenode.gif";
    final String IMAGE_VARIABLE                  = "variablenode.gif";
    final String IMAGE_CONTAINER                 = "containernode.gif";
    final String IMAGE_CHOICE                    = "choicenode.gif";
    final String IMAGE_UNKNOWN                   = "unknownnode.gif";
    final String IMAGE_ATTRIBUTE                 = "attribute.gif";
    final String IMAGE_DIRTY                     = "dirty.gif";
    /**
     * Images for the kinds of change: add, remove, the two ends of a move, value change and enable
     * change.
     */
    final String IMAGE_ADD                       = "add.gif";
    final String IMAGE_REMOVE                    = "remove.gif";
    final String IMAGE_MOVE_TO                   = "moveto.gif";
    final String IMAGE_MOVE_FROM                 = "movefrom.gif";
    final String IMAGE_VALUECHANGE               = "valuechange.gif";
    final String IMAGE_ENABLECHANGE              = "enablechange.gif";

    /** style of the difftreeviewer */
    final int STYLE_TREE_VIEWER                  = SWT.MULTI | SWT.V_SCROLL | SWT.FULL_SELECTION;

    /**
     * difftreeviewer columns
     */
    static enum ColumnConstants {
        /**
         * The declaration order gives the column order: tree, original value, the two button
         * columns, new value. The button columns are 21 wide, not resizable and have an empty
         * header with a tooltip instead. The other three have a header and a null tooltip.
         */
        TREE        (350, true, DatamodelDifferNLS.COLUMN_HEADER_TREE(), null, SWT.CENTER),
        ORIGVALUE   (170, true, DatamodelDifferNLS.COLUMN_HEADER_ORIG_VALUE(), null, SWT.LEFT),
        APPLYTREE   (21, false, "", DatamodelDifferNLS.COLUMN_TOOLTIP_APPLY_BUTTON(), SWT.CENTER),
        REJECTTREE  (21, false, "", DatamodelDifferNLS.COLUMN_TOOLTIP_REJECT_BUTTON(), SWT.CENTER),
        NEWVALUE    (170, true, DatamodelDifferNLS.COLUMN_HEADER_NEW_VALUE(), null, SWT.LEFT);

        /**
         * These fields are public and not final, so any assignment to them changes the values seen
         * by every user of that enum constant for the rest of the run.
         */
        public int defaultWidth;
        public boolean resizeable;
        public String defaultLabel;
        public String tooltip;
        public int alignmentStyle;

        /**
         * The defaultTooltip argument is stored in the field named tooltip; the other arguments go
         * to fields of the same name.
         */
        ColumnConstants (int defaultWidth, boolean resizeable,
                String defaultLabel, String defaultTooltip, int alignmentStyle)
        {
            this.defaultWidth    = defaultWidth;
            this.resizeable      = resizeable;
            this.defaultLabel    = defaultLabel;
            this.tooltip         = defaultTooltip;
            this.alignmentStyle  = alignmentStyle;
        }
    }

    /**
     * default column style
     */
    final int STYLE_COLUMN                                  = 0;
    /**
     * A column style of 0 adds no SWT style bits.
     */
    final boolean STYLE_LINES_VISIBLE                       = true;

    final String VALUEDIFF_FONT                             = "lorlara.tresos.datamodeldiffer.fonts.valuediff";
    final String MOVE_COLOR                                 = "lorlara.tresos.datamodeldiffer.colors.move";
    final String FGCOLOR_DISABLED                           = "lorlara.tresos.launcher2.navigator.NavigatorConfigurationDisabled";
    final String BGCOLOR_ADD                                = "lorlara.tresos.datamodeldiffer.colors.addbg";
    final String BGCOLOR_REMOVE                             = "lorlara.tresos.datamodeldiffer.colors.removebg";
    final String BGCOLOR_MISSING                            = "lorlara.tresos.datamodeldiffer.colors.missingbg";
    final String BGCOLOR_MOVE                               = "lorlara.tresos.datamodeldiffer.colors.movebg";
    final String BGCOLOR_VALUECHANGE                        = "lorlara.tresos.datamodeldiffer.colors.valuechangebg";

    final int TOOLTIP_DISPLAYTIME                           = 20000;
    final int TOOLTIP_DELAYTIME                             = 50;
    /**
     * SWT Point has public mutable x and y fields, so this shared instance (x = 1, y = -20) can be
     * altered by any caller.
     */
    final Point TOOLTIP_DISTANCE                            = new Point(1,-20);
}
