/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): a node with a value of its own.
 */
package lorlara.tresos.datamodel2.data.node;

/**
 * Variables and references: nodes whose value is their content.
 */
public interface IValueNode extends IDataNode {
}
