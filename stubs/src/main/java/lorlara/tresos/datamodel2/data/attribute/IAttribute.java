/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): an attribute of a node.
 */
package lorlara.tresos.datamodel2.data.attribute;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;

/**
 * A named attribute with one or more string values. The stand-in's attributes keep their values
 * themselves and never change; setting an attribute puts a new one in place.
 */
public interface IAttribute {

    String getName();

    /**
     * @return a copy of the values
     */
    String[] getValues(INode node) throws InvalidOperationException;

    String[] getValueAsStringArray(INode node) throws InvalidOperationException;

    /**
     * @return the first value, or null if there is none
     */
    String getValueAsString(INode node) throws InvalidOperationException;

    /**
     * @return true if the attribute only holds the default the schema gives it
     */
    boolean isDefault();

    AttributeProperties getProperties();
}
