/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): an attribute with its values.
 */
package lorlara.tresos.datamodel2.data.attribute;

import lorlara.tresos.datamodel2.data.node.INode;

public class Attribute implements IAttribute {

    private final String m_name;
    private final String[] m_values;
    private final boolean m_default;
    private final AttributeProperties m_properties;

    public Attribute(String name, String[] values, boolean isDefault, boolean arrayType) {
        m_name = name;
        m_values = values.clone();
        m_default = isDefault;
        m_properties = new AttributeProperties(arrayType);
    }

    /**
     * @return an attribute of the same kind and properties holding the given values, no longer
     *         a default
     */
    public Attribute withValues(String[] values) {
        return new Attribute(m_name, values, false, m_properties.isArrayType());
    }

    public String getName() {
        return m_name;
    }

    public String[] getValues(INode node) {
        return m_values.clone();
    }

    public String[] getValueAsStringArray(INode node) {
        return getValues(node);
    }

    public String getValueAsString(INode node) {
        return m_values.length == 0 ? null : m_values[0];
    }

    public boolean isDefault() {
        return m_default;
    }

    public AttributeProperties getProperties() {
        return m_properties;
    }

    @Override
    public String toString() {
        return m_name + "=" + java.util.Arrays.toString(m_values);
    }
}
