/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): the root of a model's tree.
 */
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.datamodel2.data.DataModel;

/**
 * Has no name and no parent; its children are the model's top-level containers.
 */
public class RootNode extends AbstractNode {

    private final DataModel m_dataModel;

    public RootNode(DataModel dataModel) {
        super(null, null);
        m_dataModel = dataModel;
    }

    @Override
    public DataModel getDataModel() {
        return m_dataModel;
    }
}
