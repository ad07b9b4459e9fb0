package lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AbstractDiff;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Diff for an array attribute with more than one value on some side. It holds one child diff per
 * value position, and exactly one create method sets its subtype.
 */
public class AttributeMultiDiff  extends AttributeDiff {

    protected INode m_newNode;
    protected IAttribute m_newAttr;
    protected DiffType m_subType;
    protected List<AttributeDiff> m_children;
    
    /**
     * Subtype and children stay null until a create method runs. getDescShort, getChildren and
     * getValuesToSet rely on them.
     */
    AttributeMultiDiff( INode origNode, IAttribute origAttr ) {
        super( origNode, origAttr );
    }
    
    /**
     * Creates a multi add attribute. Only one of the create methods should be called, and only once.
     * It is not intended to overwrite existing subtypes. 
     * 
     * @param newNode - used to access the values of the multi attribute
     * @return itself for convenience
     */
    AttributeMultiDiff createAddAttribute( INode newNode ) {
    	setSubType( DiffType.ATTR_ADD );
        m_newNode = newNode;
        createChildren();
    	return this;
    }

    /**
     * Creates a multi remove attribute. Only one of the create methods should be called, and only once.
     * It is not intended to overwrite existing subtypes. 
     * 
     * @return itself for convenience
     */
    AttributeMultiDiff createRemoveAttribute() {
    	setSubType( DiffType.ATTR_REMOVE );    	
    	createChildren();
    	return this;
    }
    
    /**
     * Creates a multi modify attribute. Only one of the create methods should be called, and only once.
     * It is not intended to overwrite existing subtypes. 
     * 
     * @param newNode - used to access the values of the multi attribute
     * @param newAttr - the attribute as in newNode
     * @return itself for convenience
     */
    AttributeMultiDiff createModifyAttribute( INode newNode, IAttribute newAttr ) {
    	setSubType( DiffType.ATTR_MODIFIED );
        m_newNode = newNode;
        m_newAttr = newAttr;
    	createChildren();
    	return this;
    }

    /**
     * Creates a multi unmodify attribute. Only one of the create methods should be called, and only once.
     * It is not intended to overwrite existing subtypes. 
     * 
     * @return itself for convenience
     */
    AttributeMultiDiff createUnmodifyAttribute() {
    	setSubType( DiffType.ATTR_UNMODIFIED );
    	createChildren();
    	return this;
    }

    private void setSubType( DiffType type ) {
    	m_subType = type;
    }
    
    /**
     * @return the final subtype, for convenience the subtype as {@link DiffType}
     */
    public DiffType getSubType() {
    	return m_subType;
    }
    
    /**
     * @return a subtype only by looking at the subtype of the children, for convenience the subtype as {@link DiffType}
     */
    public DiffType calcSubType() {
    	DiffType type = null;
    	// Examples: children [UNMODIFIED, UNMODIFIED] give UNMODIFIED; [UNMODIFIED, MODIFIED] give
    	// MODIFIED; no children give UNMODIFIED. Requires createChildren to have run.
    	for( AbstractDiff diff : m_children ) {
    		if( type != null && diff.getType() != type ) {
    			return DiffType.ATTR_MODIFIED;
    		}
    		type = diff.getType();
    	}
    	return type == null ? DiffType.ATTR_UNMODIFIED : type;
    }
    
    /**
     * @see AttributeDiff#getValuesToSet()
     */
    @Override
    protected String[] getValuesToSet() {
        ArrayList<String> result = new ArrayList<String>();
        for (AttributeDiff diff : getChildren() ) {
            // Only the first value of each child is taken. Children returning null or an empty
            // array drop out. Example: Unmodified "a", a not-rejected Removed "b" and an applied
            // Added "c" give ["a","c"].
            String[] values = diff.getValuesToSet();
            if (values != null && values.length > 0) {
                result.add( values[0] );
            }
        }
        return result.toArray( new String[result.size()] );
    }

    /**
     * @return {@link DiffType#ATTR_MULTI} 
     */
    @Override
    public DiffType getType() {
        return DiffType.ATTR_MULTI;
    }
    
    /**
     * @see AbstractDiff#getDescShort()
     */
    @Override
    public String getDescShort() {
        // Before a create method has run, switching on the null subtype throws
        // NullPointerException. The unmodified subtype yields null, like AttributeUnmodified.
        switch( getSubType() ) {
		case ATTR_ADD:
			return DatamodelDifferNLS.MULTI_ATTRIBUTE_ADDED( getAttribute().getName() );
		case ATTR_REMOVE:
			return DatamodelDifferNLS.MULTI_ATTRIBUTE_REMOVED( getAttribute().getName() );
		case ATTR_MODIFIED:
			return DatamodelDifferNLS.MULTI_ATTRIBUTE_MODIFIED( getAttribute().getName() );
		default:
			return null;
		}
    }

    /**
     * @see AbstractDiff#clone()
     */
    @Override
    public Object clone() {
        // The copy gets node, attribute, subtype, the new side, a copy of each child and the state.
        AttributeMultiDiff diff = new AttributeMultiDiff( m_node, getAttribute() );
        diff.setSubType( getSubType() );
        diff.m_newNode = m_newNode;
        diff.m_newAttr = m_newAttr;
        diff.m_children = new ArrayList<AttributeDiff>();
        for( AttributeDiff child : m_children ) {
            diff.m_children.add( (AttributeDiff)child.clone() );
        }
        diff.setState( getState() );
        return diff;
    }
    
    /**
     * creates the children based currently on the getSubType() of this object 
     */
    protected void createChildren() {
    	m_children = new ArrayList<AttributeDiff>();
    	switch( getSubType() ) {
		case ATTR_ADD:
			for( String value : getAttributeValues() ) {
				m_children.add( new AttributeAdded( m_node, m_newNode, getAttribute(), value ) );
			}			
			break;
		case ATTR_REMOVE:
			for( String value : getAttributeValues() ) {
				m_children.add( new AttributeRemoved( m_node, getAttribute(), value ) );
			}
			break;
		case ATTR_MODIFIED: {
			// Values are paired by position. Example: orig ["a","b","c"], new ["a","x"] give
			// Unmodified a, Modified b to x, Removed c. An insertion at the front shows as
			// modifications at every later index.
			String[] origValues = getAttributeValues();
			String[] newValues = new String[0];
			try {
               // If reading fails, the new values stay empty and every original value becomes
               // Removed.
               newValues = m_newAttr.getValues( m_newNode );
			} catch (InvalidOperationException e) {
				// do nothing
			}
            List<String> origList = new ArrayList<String>();
            List<String> newList = new ArrayList<String>();
            for (String value : origValues) {
            	origList.add(value);
            }
            for (String value : newValues) {
            	newList.add(value);
            }
			List<String> removed = new ArrayList<String>( origList );
			List<String> added   = new ArrayList<String>( newList );
			
			// compare the values index by index
			int count = Math.max( removed.size(), added.size() );
			for( int i = 0; i < count; i++ ) {
				String origValue = null;
				String newValue  = null;
				if( removed.size() > i ) {
					origValue = removed.get( i );
				} 
				if( added.size() > i ) { 
					newValue = added.get( i );
				}
				if( origValue != null && newValue != null ) {
					if( origValue.equals( newValue ) ) {
		    			m_children.add( new AttributeUnmodified( m_node, getAttribute(), origValue ) );
					} else {
						m_children.add( new AttributeModified( m_node, getAttribute(), 
								                               origValue, m_newNode, m_newAttr, newValue ) );
					}
				} else if( origValue != null && newValue == null ) {
					m_children.add( new AttributeRemoved( m_node, getAttribute(), origValue ) );
				} else {
	    			// Reached for positions past the end of the original list, so the new node is
	    			// passed as both nodes.
	    			m_children.add( new AttributeAdded( m_newNode, m_newNode, m_newAttr, newValue ) );
				}
			}
			break;
		}
		case ATTR_UNMODIFIED:
			for( String value : getAttributeValues() ) {
    			m_children.add( new AttributeUnmodified( m_node, getAttribute(), value ) );
			}
			break;
		default:
			break;
		}
    }
    
    /**
     * true, this has children
     */
    @Override
    public boolean hasChildren() {
        return true;
    }
    
    /**
     * @return true if operations can be applied (reject can always be applied) on the children of then diff
     */
    public boolean isChildOperationsAllowed() {
    	// Child operations are allowed only for the modified subtype.
    	return getSubType() == DiffType.ATTR_MODIFIED;
    }
    
    /**
     * @return list of AttributeDiffs that describe in more detail all (unchanged/changed/added/removed) values 
     */
    @Override
    public List<AttributeDiff> getChildren() {
        return m_children;
    }

    /**
     * @return null
     */
    @Override
    public String getNewValue() {
        return null;
    }

    /**
     * @return null
     */
    @Override
    public String getOldValue() {
        return null;
    }
}
