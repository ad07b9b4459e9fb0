package lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;

/**
 * This diff is present in order to create an operation that sets a value without changing this value.
 * For example in the case of delete a value as first and then imported an unmodified value at the end. Or 
 * for re-setting an already existing empty value. 
 *
 */
public class AttributeUnmodified extends AttributeDiff {

    /** the string value of the attribute */
    private String m_value;

    /**
     * ctor
     * 
     * @param node
     *            - the "from" node
     * @param attribute
     *            - the attribute
     * @param value
     *            - the unchanged value
     */
    protected AttributeUnmodified( INode node, IAttribute attribute , String value ) {
        super( node, attribute );
        m_value = value;
    }

    /**
     * @return the unchanged value
     */
    @Override
    protected String[] getValuesToSet() {
		// Always one value, whatever the state, so convert sets the unchanged value again. Inside
		// a multi attribute this keeps the unchanged element in the array built by
		// AttributeMultiDiff.getValuesToSet.
		return new String[]{m_value};
    }

    /**
     * @return {@link DiffType#ATTR_UNMODIFIED} 
     */
    @Override
    public DiffType getType(){
        return DiffType.ATTR_UNMODIFIED;
    }
    
    /**
     * @see IDiff#getDescShort()
     */
    @Override
    public String getDescShort() {
        // No short description for an unchanged value. The unmodified subtype of
        // AttributeMultiDiff returns null too.
        return null;
    }

    /**
     * @see Object#clone()
     */
    @Override
    public Object clone() {
        // The state is kept, although getValuesToSet here does not depend on it.
        AttributeDiff clone = new AttributeUnmodified( m_node, getAttribute(), getNewValue() );
        clone.setState( getState() );
        return clone;
    }

    /**
     * @return {@link #m_value}
     */
    @Override
    public String getNewValue() {
        return m_value;
    }

    /**
     * @return {@link #m_value}
     */
    @Override
    public String getOldValue() {
        return m_value;
    }
}
