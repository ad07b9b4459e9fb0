package lorlara.tresos.datamodeldiffer.internal.gui.operations;

/**
 * marker-interface to distinguish apply and reject actions
 * 
 *
 */
public interface IApplyOperation {

}
