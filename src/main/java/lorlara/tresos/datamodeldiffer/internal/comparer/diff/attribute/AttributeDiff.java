package lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.NodeNameAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.operations.AbstractNodeOperation;
import lorlara.tresos.datamodel2.data.operations.SetAttributeOperation;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.AbstractDiff;
import lorlara.tresos.datamodeldiffer.internal.generated.nls.DatamodelDifferNLS;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.Arrays;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An IAttribute differences between two INodes. 
 *
 */
public abstract class AttributeDiff extends AbstractDiff {
    
    /** the attribute */
    private IAttribute m_attribute;
 
    /**
     * @return the attribute
     */
    public IAttribute getAttribute() {
        return m_attribute;
    }

    /**
     * ctor
     * 
     * @param node - the node
     * @param attribute - the attribute of the node this IDiff refers to 
     */
    protected AttributeDiff( INode node, IAttribute attribute ) {
        // m_node keeps the "from" node. Subclasses that need the "to" side hold that node
        // themselves.
        super( node );
        m_attribute = attribute;
    }
    
    /**
     * @return a String[]: the value(s) of the corresponding attribute
     */
    public String[] getAttributeValues() {
        try {
            // Reads from the "from" node. If reading fails, the status is logged and a one-element
            // array holding the placeholder message is returned instead of throwing.
            return getAttribute().getValues( getNode() );
        } catch (InvalidOperationException ex) {
            ErrorLog.INSTANCE.log( ex.getStatus() );
            return new String[]{DatamodelDifferNLS.NO_ATTRIBUTE_VALUES_FOUND()};
        }
    }

    /**
     *  @see AbstractDiff#convert(int, OperationStatus)
     */
    @Override
    public AbstractNodeOperation convert( int index, OperationStatus status ) {
        // set the attribute values if adding or modifying else remove the attribute 
    	// for modifying the old or new values are used depending on the state
        // Which values are set is decided by the subclass's getValuesToSet, which depends on the
        // applied or rejected state. index and status are not used.
        return new SetAttributeOperation( getNode(), 
                                          getAttribute().getName(),
                                          getValuesToSet(), 
                                          null );
    }
    
    /**
     * @return array of values that will be set when converting this AttributeDiff to an operation
     */
    protected abstract String[] getValuesToSet();
    
    /**
     * @return the value of the attribute in the new node of the comparison
     */
    public abstract String getNewValue();

    /**
     * @return the value of the attribute in the original node of the comparison
     */
    public abstract String getOldValue();

    /**
     * compute the differences in the IAttribute of two INodes
     *  
     * @param origNode - the 'from' node
     * @param newNode - the 'to' node 
     * @param status - collects errors while reading attribute values
     * @return the differences
     */
    public static List<AttributeDiff> computeDiffs( final INode origNode, 
                                                    final INode newNode, 
    		                                        OperationStatus status ) 
    {
        // Result order when newNode is given: added attributes, then removed ones, then common
        // ones. Within each group the order follows HashSet iteration, which is unspecified.
        List<AttributeDiff> ret = new ArrayList<AttributeDiff>();
        Set<String> origNodeAttributeNames = origNode.getAttributeNames();
        
        // Without a new node, every non-ignored original attribute is reported as unmodified.
        if( newNode == null ) {
            for( String commonAttrName : origNodeAttributeNames ) {
                IAttribute origAttr = origNode.getAttribute( commonAttrName );
                if( isIgnoredAttribute( origAttr, origNode, null, null ) ) {
                	continue;
                }
                if( isMultiAttribute( origNode, origAttr, null, null, commonAttrName ) ) {
                	ret.add( getMultiAttribute( origNode, origAttr ).createUnmodifyAttribute() );
                } else {
                	ret.add( new AttributeUnmodified( origNode, origAttr, 
                			getAttributeValue( origNode, origAttr ) ) );
				} 
            }
            return ret;
        }
        Set<String> newNodeAttributeNames = newNode.getAttributeNames();

        // first find added/removed attributes
        // determine names of added attributes, if any
        if( !newNodeAttributeNames.equals( origNodeAttributeNames ) ) {
            Set<String> addedAttributeNames = new HashSet<String>( newNodeAttributeNames );
            addedAttributeNames.removeAll( origNodeAttributeNames );
            for (String addedAttrName : addedAttributeNames) {
                IAttribute newAttr = newNode.getAttribute( addedAttrName );
                if( isIgnoredAttribute( null, null, newAttr, newNode ) ) {
                	continue;
                }
                if( isMultiAttribute( null, null, newNode, newAttr, addedAttrName ) ) {
                	// The multi diff is keyed on the "from" node but reads its values through
                	// newNode.
                	ret.add( getMultiAttribute( origNode, newAttr ).createAddAttribute( newNode ) );
                } else {
                	ret.add( new AttributeAdded( origNode, newNode, newAttr, getAttributeValue( newNode, newAttr ) ) );
                }
            }

            // determine names of removed attributes, if any
            Set<String> removedAttributeNames = new HashSet<String>(origNodeAttributeNames);
            removedAttributeNames.removeAll( newNodeAttributeNames );
            for( String removedAttrName : removedAttributeNames ) {
                IAttribute origAttr = origNode.getAttribute( removedAttrName );
                if( isIgnoredAttribute( origAttr, origNode, null, null ) ) {
                	continue;
                }
                if( isMultiAttribute( origNode, origAttr, null, null, removedAttrName ) ) {
                	ret.add( getMultiAttribute( origNode, origAttr ).createRemoveAttribute() );
                } else {
                	ret.add( new AttributeRemoved( origNode, origAttr, getAttributeValue( origNode, origAttr ) ) );
                }
            }
        }
        // now find changed attributes
        // add diffs if attributes change value (but ignore fully set default attributes)
        Set<String> commonAttributeNames = 
            new HashSet<String>( newNodeAttributeNames );
        // Only names present on both sides are compared here.
        commonAttributeNames.retainAll( origNodeAttributeNames );
        for( String commonAttrName : commonAttributeNames ) {
        	IAttribute newAttr = newNode.getAttribute( commonAttrName );
        	IAttribute origAttr = origNode.getAttribute( commonAttrName );

            if (newNodeAttributeNames.contains(commonAttrName) 
                && origNodeAttributeNames.contains(commonAttrName)) 
            {
                String[] newValues, origValues;
                try {
                    newValues = newAttr.getValues( newNode );
                    origValues = origAttr.getValues( origNode );
                } catch (InvalidOperationException ex) {
                    // If either side fails to read, the status is recorded and the attribute is
                    // left out of the result entirely, neither modified nor unmodified.
                    status.addStatus( ex.getStatus() );
                    continue;
                }
                boolean equalValues = Arrays.equals( newValues, origValues, false);
                if( !equalValues ) {
                    // Ignored attributes are dropped even when their values differ, e.g. when both
                    // sides are defaults.
                    if( isIgnoredAttribute( origAttr, origNode, newAttr, newNode ) ) {
                    	continue;
                    }
                    if( isMultiAttribute( origNode, origAttr, newNode, newAttr, commonAttrName ) ) {
                    	ret.add( getMultiAttribute( origNode, origAttr ).createModifyAttribute( newNode, newAttr ) );
                    } else {
                    	ret.add( new AttributeModified( origNode, origAttr, 
                    			getAttributeValue( origNode, origAttr ), 
                    			newNode, newAttr, 
                    			getAttributeValue( newNode, newAttr ) ) );
					}
                } else {
                    // Equal values still produce an unmodified diff, so that convert can set the
                    // value again.
                    if( isIgnoredAttribute( origAttr, origNode, newAttr, newNode ) ) {
                    	continue;
                    }
                    if( isMultiAttribute( origNode, origAttr, newNode, newAttr, commonAttrName ) ) {
                    	ret.add( getMultiAttribute( origNode, origAttr ).createUnmodifyAttribute() );
                    } else {
                    	ret.add( new AttributeUnmodified( origNode, origAttr, 
                    			getAttributeValue( origNode, origAttr ) ) );
					}
                }
            }
        }
        return ret;
    }
    
    /**
     * An attribute counts as multi only if its properties say array type (from origNode if given,
     * else newNode) and at least one side holds more than one value. Example: ["a"] vs ["a","b"]
     * gives true; ["a"] vs ["b"] gives false and becomes a plain AttributeModified.
     */
    private static boolean isMultiAttribute( INode origNode, IAttribute origAttr, 
    		                                 INode newNode, IAttribute newAttr, String attrName ) 
    {
    	boolean multi = false;
    	// Use NodeProperties to determine if an attribute holds a single or a multi attribute
    	if (origNode != null) {
    		multi = origNode.getAttributeProperties(attrName) != null &&
    		        origNode.getAttributeProperties(attrName).isArrayType();
    	}
    	else if (newNode != null) {
    		multi = newNode.getAttributeProperties(attrName) != null &&
    		        newNode.getAttributeProperties(attrName).isArrayType();
    	}
    	
    	// if the node has multi attributes, restrict the multi attribute property
    	// to attributes that actually hold more than one value
    	if( multi ) {
    		if (origAttr != null){
        		try {
        			// If the original read fails, the decision falls through to the new attribute.
        			String [] value = origAttr.getValueAsStringArray(origNode);
        			if (value.length > 1){
        				return true;
        			}
				} catch (InvalidOperationException e) {
					//do nothing
				}
    		}
    		if (newAttr != null){
        		try {
        			String [] value = newAttr.getValueAsStringArray(newNode);
        			if (value.length > 1){
        				return true;
        			}
                    // Once newAttr is present, one value or fewer on that side settles the answer
                    // as false.
                    return false;
				} catch (InvalidOperationException e) {
                    return false;
				}
    		}
    	}
    	return false;
    }
    
    /**
     * Rules: defaults present on both sides, or default on the only side present, are ignored. So
     * is the internal "_existing_" flag, and a name attribute that only repeats its node's name.
     */
    private static boolean isIgnoredAttribute( IAttribute origAttr, INode origNode, IAttribute newAttr, INode newNode ) {
    	// if an default attribute already exists with its default value, do not add a diff:
        if( origAttr != null && origAttr.isDefault() &&
        	newAttr != null && newAttr.isDefault() ) 
        {
            return true;
        }
        
        // we want to ignore defaults
        if( origAttr != null && origAttr.isDefault() && newAttr == null ) {
        	return true;
        }

        // we want to ignore defaults
        if( newAttr != null && newAttr.isDefault() && origAttr == null ) {
        	return true;
        }

    	// When both attributes are given, the new attribute's name is the one checked.
    	String attributeName = null;
    	if (origAttr != null) {
    		attributeName = origAttr.getName();
    	}
    	if (newAttr != null) {
    		attributeName = newAttr.getName();
    	}
        
        // we ignore the "_existing_" flag
        if( IAttributeConstants.ATTR_EXISTING_INTERNAL.equals( attributeName ) ) {
        	return true;
        }
        
        // we ignore name attributes that match the node names
        if( origAttr instanceof NodeNameAttribute ||
        	newAttr instanceof NodeNameAttribute ) 
        {
        	// Values start as "", so a failed read compares as an empty string.
        	String origAttrString = "";
        	String newAttrString  = "";
        	String origNodeString = "";
        	String newNodeString  = "";
        	if( origNode != null && origAttr != null ) {
        		try {
					origAttrString = origAttr.getValueAsString( origNode );
				} catch (InvalidOperationException e) {
					// do nothing
				}
				origNodeString = origNode.getName();
        	}
        	if( newNode != null && newAttr != null ) {
        		try {
					newAttrString = newAttr.getValueAsString( newNode );
				} catch (InvalidOperationException e) {
					// do nothing
				}
				newNodeString = newNode.getName();
        	}
        	
        	if( newNode != null && origNode != null ) {
        		// With both nodes present, the attribute is ignored only if both values match,
        		// both node names match, and the value equals the node name. Example: nodes "X"
        		// with name attribute "X" on both sides are ignored; "X" against "Y" is reported.
        		return origAttrString.equals( newAttrString ) &&
        		       origNodeString.equals(newNodeString) &&
        		       origNodeString.equals( origAttrString );
        	} else 
        	// origin node does not exist 
        	if( newNode != null && newNodeString.length() > 0 ) 
        	{
        		return newNodeString.equals( newAttrString );
        	} else 
        	// origin node does not exist, new node has no name
        	if( newNode != null ) 
        	{
        		// A new node with an empty name always has its name attribute ignored.
        		return true;
        	} else 
        	// new node does not exist
        	if( origNode != null && origAttrString.length() > 0 ) 
        	{
        		return origNodeString.equals( origAttrString );
        	} else 
        	// new node does not exist, no origin attribute value
        	if( origNode != null ) 
        	{
        		// An original node whose name attribute reads as empty always has it ignored.
        		return true;
        	}
        }
        return false;
    }
    
    private static String getAttributeValue( INode node, IAttribute attr ) {
    	// If reading fails, the placeholder message is returned so the diff shows it instead of a
    	// value.
    	String value = DatamodelDifferNLS.NO_ATTRIBUTE_VALUES_FOUND();
		try {
			value = attr.getValueAsString( node );
		} catch (InvalidOperationException e) {
			// do nothing
		}
		return value;
    }
    
    /**
     * returns if there can be differences in the IAttributes of the compared INodes
     * 
     * @param origNode - the first node
     * @param newNode  - the second node
     * @return the result
     */
    public static boolean canHaveDiff( final INode origNode, final INode newNode ) {
    	// Returns true as soon as any attribute on either node is not ignored when looked at
    	// alone. Returns false when both nodes are null.
    	if( origNode != null )
    	for( String attrName : origNode.getAttributeNames() ) {
            IAttribute origAttr = origNode.getAttribute( attrName );
            if( !isIgnoredAttribute( origAttr, origNode, null, null ) ) {
            	return true;
            }
    	}
    	if( newNode != null )
    	for( String attrName : newNode.getAttributeNames() ) {
            IAttribute newAttr = newNode.getAttribute( attrName );
            if( !isIgnoredAttribute( newAttr, newNode, null, null ) ) {
            	return true;
            }
    	}
        return false;
    }

    /**
     * @param origNode - the first node
     * @param newNode   - the second node
     * @return true if the attribute names or attribute values of the two nodes differ,
     *         false if one of them is null.
     */
    public static boolean hasDiff( final INode origNode, final INode newNode ) {
        // A missing node on either side gives false here, while computeDiffs still reports
        // unmodified attributes for a null newNode.
        if( origNode == null || newNode == null )  {
            return false;
        }

        Set<String> newNodeAttributeNames = newNode.getAttributeNames();
        Set<String> origNodeAttributeNames = origNode.getAttributeNames();
        
        // Any difference in names counts, including default or ignored attributes that
        // computeDiffs would skip.
        if( !newNodeAttributeNames.equals( origNodeAttributeNames ) ) {
            return true;
        }
        else {   // check attribute values
            Set<String> commonAttributeNames = new HashSet<String>( newNodeAttributeNames );
            commonAttributeNames.retainAll( origNodeAttributeNames );
            for( String commonAttrName : commonAttributeNames ) {
                IAttribute newAttr = newNode.getAttribute( commonAttrName );
                IAttribute origAttr = origNode.getAttribute( commonAttrName );
                String[] newValues, origValues;
                try {
                    newValues = newAttr.getValues( newNode );
                    origValues = origAttr.getValues( origNode );
                } catch (InvalidOperationException ex) {
                    // Attributes that cannot be read are skipped and do not count as a difference.
                    continue;
                }
                boolean equalValues = Arrays.equals( newValues, origValues, false);
                    if( !equalValues ) {
                        return true;
                    }
            }
        }
        return false;
    }
    
    /**
     * false, this is a leaf
     */
    public boolean hasChildren() {
        return false;
    }
    
    /**
     * Per default it has no children. Typically overwritten by subclasses. 
     * @return null
     */
    public List<AttributeDiff> getChildren() {
        return null;
    }
    
    /**
     * Only the name picks the class: the comments attribute gets CommentsAttributeMultiDiff. The
     * attribute passed may come from the new node.
     */
    protected static AttributeMultiDiff getMultiAttribute( INode origNode, IAttribute origAttr ) {
    	String name = origAttr.getName();
    	if( name == null ) {
    		return new AttributeMultiDiff( origNode, origAttr );
    	}
    	// comments get their own multi diff
    	if( name.equals( IAttributeConstants.ATTR_COMMENTS ) ) {
    		return new CommentsAttributeMultiDiff( origNode, origAttr );
    	}
    	return new AttributeMultiDiff( origNode, origAttr );
    }
}
