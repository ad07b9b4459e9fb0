/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): the attribute that names a node.
 */
package lorlara.tresos.datamodel2.data.attribute;

/**
 * An attribute whose value is meant to be the name of its node.
 */
public class NodeNameAttribute extends Attribute {

    public NodeNameAttribute(String name, String value, boolean isDefault) {
        super(name, new String[] { value }, isDefault, false);
    }

    @Override
    public Attribute withValues(String[] values) {
        return new NodeNameAttribute(getName(), values.length == 0 ? null : values[0], false);
    }
}
