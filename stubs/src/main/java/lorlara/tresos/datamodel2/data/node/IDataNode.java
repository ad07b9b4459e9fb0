/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): a node holding configuration data.
 */
package lorlara.tresos.datamodel2.data.node;

/**
 * Every node below the root of a model.
 */
public interface IDataNode extends INode {
}
