/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): what the schema says of an attribute.
 */
package lorlara.tresos.datamodel2.data.attribute;

public class AttributeProperties {

    private final boolean m_arrayType;

    public AttributeProperties(boolean arrayType) {
        m_arrayType = arrayType;
    }

    /**
     * @return true if the attribute may hold several values
     */
    public boolean isArrayType() {
        return m_arrayType;
    }
}
