/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): names of well-known attributes.
 */
package lorlara.tresos.datamodel2.data.node;

public interface IAttributeConstants {

    /** "true" or "false": whether an optional node is enabled. */
    String ATTR_ENABLE = "ENABLE";

    /** Internal flag of the host; never a difference. */
    String ATTR_EXISTING_INTERNAL = "_existing_";

    /** The comments of a node, one value an entry. */
    String ATTR_COMMENTS = "COMMENTS";
}
