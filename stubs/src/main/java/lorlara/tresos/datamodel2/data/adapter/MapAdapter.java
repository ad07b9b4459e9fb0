/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): access to children by name.
 */
package lorlara.tresos.datamodel2.data.adapter;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * get() gives an adapter only for map lists, whose children are looked up by name. The static
 * lookups work on the children of any node; a failure is added to the status.
 */
public class MapAdapter {

    private MapAdapter() {
    }

    /**
     * @return the adapter of a map list, null for any other node
     */
    public static MapAdapter get(INode node) {
        if (node instanceof ListDataNode && ((ListDataNode)node).isMap()) {
            return new MapAdapter();
        }
        return null;
    }

    /**
     * @return a new list of the names of the children, in order
     */
    public static List<String> getChildNames(INode node, int flags, OperationStatus status) {
        List<String> names = new ArrayList<String>();
        try {
            for (INode child : node.getChilds(flags)) {
                names.add(child.getName());
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
        }
        return names;
    }

    /**
     * @return the first child of that name, or null
     */
    public static INode getChild(INode node, String name, int flags, OperationStatus status) {
        try {
            for (INode child : node.getChilds(flags)) {
                if (name != null && name.equals(child.getName())) {
                    return child;
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
        }
        return null;
    }
}
