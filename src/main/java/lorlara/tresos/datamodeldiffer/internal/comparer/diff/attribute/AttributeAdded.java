package lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * an attribute is added to node 
 *
 */
public class AttributeAdded extends AttributeDiff {

    /** the value of the attribute */
    private String m_value;
    /**
     * Node that holds the added attribute. getAttributeValues reads from it, because the "from"
     * node kept by the superclass need not have the attribute.
     */
    private INode m_newNode;
    
    /**
     * ctor
     * 
     * @param node - the "from" node
     * @param newNode - the node holding the added attribute
     * @param attribute - the attribute
     * @param value - the added value
     */
    AttributeAdded( INode node, INode newNode, IAttribute attribute, String value ) {
        super( node, attribute );
        m_newNode = newNode;
        m_value = value;
    }

    /**
     * @return the values to add
     */
    @Override
    protected String[] getValuesToSet() {
        // Only an applied addition yields the value. Otherwise convert gets null for the values to
        // set.
        if( isApplied() ) return new String[]{m_value};
        return null;
    }

    /**
     * @return {@link DiffType#ATTR_ADD}
     */
    @Override
    public DiffType getType() {
        return DiffType.ATTR_ADD;
    }

    /**
     * @see AttributeDiff#getAttributeValues()
     */
    @Override
    public String[] getAttributeValues() {
        try {
            return getAttribute().getValues( m_newNode );
        } catch (InvalidOperationException ex) {
            ErrorLog.INSTANCE.log( ex.getStatus() );
            return new String[]{DatamodelDifferNLS.NO_ATTRIBUTE_VALUES_FOUND()};
        }
    }

    /**
     * @see IDiff#getDescShort()
     */
    @Override
    public String getDescShort() {
        return DatamodelDifferNLS.ATTRIBUTE_ADDED( getAttribute().getName(),  m_value );
    }
    
    /**
     * @see Object#clone()
     */
    @Override
    public Object clone() {
        // The state is copied so the copy's getValuesToSet gives the same result as the original.
        AttributeDiff clone = new AttributeAdded( m_node, m_newNode, getAttribute(), getNewValue() );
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
        // Old and new value are the same string: the added value.
        return m_value;
    }
}
