/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): the registry of status codes.
 */
package lorlara.tresos.lib2.util.eclipse;

import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Records, per status class, the severity of each registered code.
 */
public class OperationStatusRegistry {

    private static final Map<String, Integer> s_severities = new HashMap<String, Integer>();

    private OperationStatusRegistry() {
    }

    /**
     * @return the code, so that it can initialise the code constant of the status class
     */
    public static synchronized String register(Class<? extends OperationStatus> statusClass, String name,
                                               String code, int severity) {
        s_severities.put(statusClass.getName() + "#" + code, severity);
        return code;
    }

    /**
     * @return the registered severity, or ERROR for an unknown code
     */
    public static synchronized int getSeverity(Class<? extends OperationStatus> statusClass, String code) {
        Integer severity = s_severities.get(statusClass.getName() + "#" + code);
        return severity == null ? OperationStatus.ERROR : severity;
    }
}
