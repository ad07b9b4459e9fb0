package lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;

/**
 * An attribute was removed from a node 
 *
 */
public class AttributeRemoved extends AttributeDiff {
   
    /**
     * The removed value, returned as both old and new value.
     */
    private String m_value;
    
    /**
     * ctor
     * 
     * @param node - the "from" node
     * @param attribute - the removed attribute
     * @param value - the removed value
     */
    AttributeRemoved( INode node, IAttribute attribute, String value ) {
        super(node, attribute);
        m_value = value;
    }

    /**
     * @return the removed value if the removal is rejected, otherwise null
     */
    @Override
    protected String[] getValuesToSet() {
        // Only a rejected removal writes the value back. Otherwise convert gets null.
        if( isRejected() ) return new String[]{m_value};
        return null;
    }

    /**
     * @return {@link DiffType#ATTR_REMOVE} 
     */
    @Override
    public DiffType getType() {
        return DiffType.ATTR_REMOVE;
    }
    
    /**
     * @see IDiff#getDescShort()
     */
    @Override
    public String getDescShort() {
        return DatamodelDifferNLS.ATTRIBUTE_REMOVED( getAttribute().getName(), getNewValue() );
    }

    /**
     * @see Object#clone()
     */
    @Override
    public Object clone() {
        // Value and state are carried into the copy.
        AttributeDiff clone = new AttributeRemoved( m_node , getAttribute(), getNewValue() );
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
