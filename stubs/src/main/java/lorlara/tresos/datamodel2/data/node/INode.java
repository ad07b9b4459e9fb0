/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): a node of a data model tree.
 */
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.AttributeProperties;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.List;
import java.util.Set;

/**
 * A node of the tree: a name, a node type, an optional value, attributes and ordered children. The
 * int flags of the child accessors select children in the host; the stand-in has no hidden
 * children, so every flag gives all of them.
 */
public interface INode {

    String getName();

    INode getParent();

    /**
     * @return the model whose root this node hangs under, or null for a detached node
     */
    DataModel getDataModel();

    /**
     * @return the type of the node's content, for example "INTEGER" for a variable; never null
     */
    String getNodeType();

    /**
     * @return the value, or null if the node has none
     */
    String getValue() throws InvalidOperationException;

    /**
     * @return a new list of the children, in order
     */
    List<INode> getChilds(int flags) throws InvalidOperationException;

    INode getChildAt(int index, int flags) throws InvalidOperationException;

    /**
     * @throws InvalidOperationException if child is not a child of this node
     */
    int getChildIndex(INode child, int flags) throws InvalidOperationException;

    int getChildNumber(int flags) throws InvalidOperationException;

    /**
     * @return a new set of the attribute names, sorted
     */
    Set<String> getAttributeNames();

    /**
     * @return the attribute, or null if the node has none of that name
     */
    IAttribute getAttribute(String name);

    /**
     * @return the properties of the attribute, or null if the node has none of that name
     */
    AttributeProperties getAttributeProperties(String name);

    boolean hasAttribute(String name);

    /**
     * @throws InvalidOperationException if the attribute is missing or not "true" or "false"
     */
    boolean getAttributeValueAsBoolean(String name) throws InvalidOperationException;

    /**
     * @param pathType only "XPath" is known: the names from below the root down to this node, as
     *            in "/Config/Speed"
     */
    String getPathOfNode(String pathType) throws InvalidOperationException;

    /**
     * @return a detached copy of the node, with copies of all descendants if deep is true
     */
    INode cloneNode(boolean deep, int flags, OperationStatus status);
}
