/*
 * Defines the status codes the data model differ can report and builds status objects for them,
 * linked to a named message bundle. Loading the class first registers that bundle. It then
 * registers five codes, each keyed by the prefix plus a running number, so "DMD" + "_" + 3 gives
 * "DMD_3" for INCOMPATIBLE_NODES. Statuses come either from the nested factory, which reads a
 * code's severity back from the registry, or from the static helpers, which repeat the severity
 * literal used at registration.
 */
package lorlara.tresos.datamodeldiffer.internal.generated.operationstatus;

import lorlara.tresos.lib2.util.IOperationStatusFactory;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.ResourceHandler;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.util.Date;

public class DataModelDifferOperationStatus extends OperationStatus
{

    public static final String CODEPREFIX           = "DMD";

    /**
     * Static initializers run in source order, so the bundle is registered before any code field
     * below is initialized.
     */
    static
    {
        ResourceHandler.registerResourceBundle("DataModelDifferOperationStatus", "lorlara.tresos.datamodeldiffer.internal.generated.resources." + "OperationStatus", DataModelDifferOperationStatus.class
            .getClassLoader());
    }

    /**
     * Each field keeps the code string the registry returns. The last argument is the severity
     * that the factory later looks up and that the matching helper repeats as a literal.
     */
    public static final String       CODE_CANNOT_LOAD          = OperationStatusRegistry
                        .register(DataModelDifferOperationStatus.class, "CANNOT_LOAD", CODEPREFIX + "_" + 1, 4);

    public static final String       CODE_INTERNAL_ERROR          = OperationStatusRegistry
                        .register(DataModelDifferOperationStatus.class, "INTERNAL_ERROR", CODEPREFIX + "_" + 2, 4);

    public static final String       CODE_INCOMPATIBLE_NODES          = OperationStatusRegistry
                        .register(DataModelDifferOperationStatus.class, "INCOMPATIBLE_NODES", CODEPREFIX + "_" + 3, 2);

    public static final String       CODE_IGNORED_NODES          = OperationStatusRegistry
                        .register(DataModelDifferOperationStatus.class, "IGNORED_NODES", CODEPREFIX + "_" + 4, 2);

    public static final String       CODE_MISSING_NODES          = OperationStatusRegistry
                        .register(DataModelDifferOperationStatus.class, "MISSING_NODES", CODEPREFIX + "_" + 5, 2);

    public static class DataModelDifferOperationStatusFactory implements IOperationStatusFactory<DataModelDifferOperationStatus>
    {

        /**
         * Severity comes from the registry rather than the caller, so it matches the registered
         * code. Statuses built here are never user statuses.
         */
        public DataModelDifferOperationStatus newStatus(String code, Object[] params)
        {
            return new DataModelDifferOperationStatus(code, OperationStatusRegistry.getSeverity(DataModelDifferOperationStatus.class, code), params, false);
        }

        public DataModelDifferOperationStatus newStatus(String code, Object[] params, Date timestamp)
        {
            return new DataModelDifferOperationStatus(code, OperationStatusRegistry.getSeverity(DataModelDifferOperationStatus.class, code), params, false, timestamp);
        }

        public Class<DataModelDifferOperationStatus> getOperationStatusClass()
        {
            return DataModelDifferOperationStatus.class;
        }

    }

    protected DataModelDifferOperationStatus(String code, int severity, Object[] parameters, boolean userStatus)
    {
        super(code, severity, parameters, userStatus);
    }

    public DataModelDifferOperationStatus(String code, int severity, Object[] parameters, boolean userStatus, Date timestamp)
    {
        super(code, severity, parameters, userStatus, timestamp);
    }

    /**
     * Must equal the name registered in the static block, which ties the status to its message
     * bundle.
     */
    public String getResourceBundleName()
    {
        return "DataModelDifferOperationStatus";
    }

    /**
     * The name and the error are stored as parameters in that order. Severity 4 repeats the value
     * given when CODE_CANNOT_LOAD was registered.
     */
    public static final DataModelDifferOperationStatus CANNOT_LOAD(String name, String error)
    {
        return new DataModelDifferOperationStatus(CODE_CANNOT_LOAD, 4, new Object[] { name, error }, false);
    }

    public static final DataModelDifferOperationStatus INTERNAL_ERROR(String error)
    {
        return new DataModelDifferOperationStatus(CODE_INTERNAL_ERROR, 4, new Object[] { error }, false);
    }

    /**
     * The three node statuses share this shape: a name and a path as parameters, and severity 2 as
     * registered for each code.
     */
    public static final DataModelDifferOperationStatus INCOMPATIBLE_NODES(String name, String path)
    {
        return new DataModelDifferOperationStatus(CODE_INCOMPATIBLE_NODES, 2, new Object[] { name, path }, false);
    }

    public static final DataModelDifferOperationStatus IGNORED_NODES(String name, String path)
    {
        return new DataModelDifferOperationStatus(CODE_IGNORED_NODES, 2, new Object[] { name, path }, false);
    }

    public static final DataModelDifferOperationStatus MISSING_NODES(String name, String path)
    {
        return new DataModelDifferOperationStatus(CODE_MISSING_NODES, 2, new Object[] { name, path }, false);
    }

}
