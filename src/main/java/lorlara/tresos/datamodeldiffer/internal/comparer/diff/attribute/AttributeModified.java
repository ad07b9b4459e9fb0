package lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;

/**
 * an attribute of a node has modified
 *
 */
public class AttributeModified extends AttributeDiff {

    /** the node and attribute as in the "other" container */
    private INode m_newNode;
    /**
     * Node and attribute from the "to" side. m_node and getAttribute keep the "from" side.
     */
    private IAttribute m_newAttr;
    /** the string value of the attribute as in the node from which this IDiff was created */
    private String m_origValue;
    private String m_newValue;
    
    /**
     * ctor
     * 
     * @param origNode - the "from" node
     * @param origAttr - the attribute as in origNode
     * @param origValue - the value in origNode
     * @param newNode - the "to" node
     * @param newAttr - the attribute as in newNode
     * @param newValue - the value in newNode
     */
    AttributeModified( INode origNode, IAttribute origAttr, String origValue, 
    		           INode newNode, IAttribute newAttr, String newValue ) 
    {
        super( origNode, origAttr );
        m_newNode = newNode;
        m_newAttr = newAttr;
        m_origValue = origValue;
    	m_newValue = newValue;
    }

    /**
     * @return the new value or if rejected the old value
     */
    @Override
    protected String[] getValuesToSet() {
        // Always yields one value: the new value if applied, otherwise the original value. Unlike
        // added or removed diffs, this never gives null.
        if( isApplied() ) return new String[] {m_newValue};
        return new String[] {m_origValue};
    }

    /**
     * @return {@link DiffType#ATTR_MODIFIED} 
     */
    @Override
    public DiffType getType(){
        return DiffType.ATTR_MODIFIED;
    }
    
    /**
     * @see IDiff#getDescShort()
     */
    @Override
    public String getDescShort() {
        return DatamodelDifferNLS.ATTRIBUTE_MODIFIED( getAttribute().getName(),
                                                      getOldValue(),
                                                      getNewValue() );
    }

    /**
     * @see Object#clone()
     */
    @Override
    public Object clone() {
        // The copy carries both sides, both values and the state.
        AttributeDiff clone = new AttributeModified( m_node, getAttribute(),
        		                                     getOldValue(), m_newNode, m_newAttr,
                                                     getNewValue() );
        clone.setState( getState() );
        return clone;
    }

    /**
     * @return {@link #m_newValue}
     */
    @Override
    public String getNewValue() {
        return m_newValue ;
    }

    /**
     * @return {@link #m_origValue}
     */
    @Override
    public String getOldValue() {
        return m_origValue;
    }
}
