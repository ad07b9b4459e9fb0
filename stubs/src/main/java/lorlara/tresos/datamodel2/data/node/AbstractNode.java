/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): the common part of all nodes.
 */
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.AttributeProperties;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Holds name, node type, value, attributes (sorted by name) and children. The public setters are what the node
 * operations and the loader change the tree with.
 */
public abstract class AbstractNode implements INode, Cloneable {

    private String m_name;
    private final String m_nodeType;
    private String m_value;
    private AbstractNode m_parent;
    private List<AbstractNode> m_children = new ArrayList<AbstractNode>();
    private Map<String, IAttribute> m_attributes = new TreeMap<String, IAttribute>();

    protected AbstractNode(String name, String nodeType) {
        m_name = name;
        m_nodeType = nodeType == null ? "" : nodeType;
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public INode getParent() {
        return m_parent;
    }

    public DataModel getDataModel() {
        return m_parent == null ? null : m_parent.getDataModel();
    }

    public String getNodeType() {
        return m_nodeType;
    }

    public String getValue() throws InvalidOperationException {
        return m_value;
    }

    public void setValue(String value) {
        m_value = value;
    }

    public List<INode> getChilds(int flags) throws InvalidOperationException {
        return new ArrayList<INode>(m_children);
    }

    public INode getChildAt(int index, int flags) throws InvalidOperationException {
        if (index < 0 || index >= m_children.size()) {
            throw new InvalidOperationException("No child at index " + index + " of " + this);
        }
        return m_children.get(index);
    }

    public int getChildIndex(INode child, int flags) throws InvalidOperationException {
        int index = m_children.indexOf(child);
        if (index < 0) {
            throw new InvalidOperationException(child + " is no child of " + this);
        }
        return index;
    }

    public int getChildNumber(int flags) throws InvalidOperationException {
        return m_children.size();
    }

    /**
     * @throws InvalidOperationException if the child already has a parent or the index is not
     *             between 0 and the number of children
     */
    public void insertChild(AbstractNode child, int index) throws InvalidOperationException {
        if (child.m_parent != null) {
            throw new InvalidOperationException(child + " already belongs to " + child.m_parent);
        }
        if (index < 0 || index > m_children.size()) {
            throw new InvalidOperationException("Cannot insert " + child + " at index " + index + " of " + this);
        }
        m_children.add(index, child);
        child.m_parent = this;
    }

    /**
     * @return the index the child had
     */
    public int removeChild(INode child) throws InvalidOperationException {
        int index = getChildIndex(child, 0);
        m_children.remove(index);
        ((AbstractNode)child).m_parent = null;
        return index;
    }

    public Set<String> getAttributeNames() {
        return new LinkedHashSet<String>(m_attributes.keySet());
    }

    public IAttribute getAttribute(String name) {
        return m_attributes.get(name);
    }

    /**
     * Sets the attribute under its name; null removes the attribute of that name.
     */
    public void setAttribute(String name, IAttribute attribute) {
        if (attribute == null) {
            m_attributes.remove(name);
        } else {
            m_attributes.put(name, attribute);
        }
    }

    public AttributeProperties getAttributeProperties(String name) {
        IAttribute attribute = getAttribute(name);
        return attribute == null ? null : attribute.getProperties();
    }

    public boolean hasAttribute(String name) {
        return m_attributes.containsKey(name);
    }

    public boolean getAttributeValueAsBoolean(String name) throws InvalidOperationException {
        IAttribute attribute = getAttribute(name);
        if (attribute == null) {
            throw new InvalidOperationException(this + " has no attribute " + name);
        }
        String value = attribute.getValueAsString(this);
        if (!"true".equals(value) && !"false".equals(value)) {
            throw new InvalidOperationException("Attribute " + name + " of " + this + " is no boolean: " + value);
        }
        return Boolean.parseBoolean(value);
    }

    public String getPathOfNode(String pathType) throws InvalidOperationException {
        if (!"XPath".equals(pathType)) {
            throw new InvalidOperationException("Unknown path type " + pathType);
        }
        if (m_parent == null) {
            return "/";
        }
        String parentPath = m_parent.getPathOfNode(pathType);
        return (parentPath.endsWith("/") ? parentPath : parentPath + "/") + m_name;
    }

    public INode cloneNode(boolean deep, int flags, OperationStatus status) {
        AbstractNode clone;
        try {
            clone = (AbstractNode)super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
        clone.m_parent = null;
        clone.m_children = new ArrayList<AbstractNode>();
        clone.m_attributes = new TreeMap<String, IAttribute>(m_attributes);
        if (deep) {
            for (AbstractNode child : m_children) {
                AbstractNode childClone = (AbstractNode)child.cloneNode(true, flags, status);
                clone.m_children.add(childClone);
                childClone.m_parent = clone;
            }
        }
        return clone;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + m_name + ")";
    }
}
