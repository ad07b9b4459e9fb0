/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): the status of an operation.
 */
package lorlara.tresos.lib2.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * A status with a code, a severity as in Eclipse (0 ok, 1 info, 2 warning, 4 error, 8 cancel),
 * message parameters and sub statuses. The text of a code comes from the message bundle named by
 * getResourceBundleName(), registered through ResourceHandler; the code is the key.
 */
public class OperationStatus {

    public static final int OK = 0;
    public static final int INFO = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 4;
    public static final int CANCEL = 8;

    private final String m_code;
    private final int m_severity;
    private final Object[] m_parameters;
    private Throwable m_exception;
    private final List<OperationStatus> m_subStati = new ArrayList<OperationStatus>();

    protected OperationStatus(String code, int severity, Object[] parameters, boolean userStatus) {
        this(code, severity, parameters, userStatus, new Date());
    }

    public OperationStatus(String code, int severity, Object[] parameters, boolean userStatus, Date timestamp) {
        m_code = code;
        m_severity = severity;
        m_parameters = parameters == null ? new Object[0] : parameters;
    }

    /**
     * @return a new, empty status with severity OK, to which other statuses are added
     */
    public static OperationStatus getOkStatus() {
        return new OperationStatus(null, OK, null, false);
    }

    /**
     * An error status with a plain text, for the stand-ins' own failures.
     */
    public static OperationStatus error(String message) {
        return new OperationStatus(null, ERROR, new Object[] { message }, false);
    }

    /**
     * @return the highest severity of this status and all its sub statuses
     */
    public int getSeverity() {
        int severity = m_severity;
        for (OperationStatus sub : m_subStati) {
            severity = Math.max(severity, sub.getSeverity());
        }
        return severity;
    }

    /**
     * Warnings and infos still count as OK; errors and cancellation do not.
     */
    public boolean isOk() {
        return getSeverity() < ERROR;
    }

    /**
     * @return true only while nothing was added and the status itself is OK
     */
    public boolean isAbsolutelyOk() {
        return m_severity == OK && m_subStati.isEmpty();
    }

    public void addStatus(OperationStatus status) {
        if (status != null && status != this) {
            m_subStati.add(status);
        }
    }

    public void addStatus(OperationStatus status, Throwable exception) {
        if (status != null) {
            status.m_exception = exception;
        }
        addStatus(status);
    }

    /**
     * Adds the sub statuses of the given status, not the status itself.
     */
    public void addSubStati(OperationStatus status) {
        for (OperationStatus sub : status.m_subStati) {
            addStatus(sub);
        }
    }

    public Throwable getException() {
        return m_exception;
    }

    /**
     * @return the name of the registered message bundle holding the texts of this status's codes
     */
    public String getResourceBundleName() {
        return null;
    }

    /**
     * @return this status's own text, without its sub statuses
     */
    public String getMessage() {
        String pattern = null;
        String bundle = getResourceBundleName();
        if (bundle != null && m_code != null) {
            try {
                pattern = ResourceHandler.getString(bundle, m_code, Locale.getDefault());
            } catch (MissingResourceException ex) {
                pattern = null;
            }
        }
        if (pattern == null) {
            StringBuilder b = new StringBuilder(m_code == null ? "" : m_code);
            for (Object parameter : m_parameters) {
                b.append(b.length() > 0 ? " " : "").append(parameter);
            }
            return b.toString();
        }
        return MessageFormat.format(pattern, m_parameters);
    }

    /**
     * @param withSubStati also list the texts of all sub statuses, one a line
     * @param withCodes put each status's code in front of its text
     * @return the texts of this status and, if asked, of its sub statuses that are not OK
     */
    public String getErrorMessage(boolean withSubStati, boolean withCodes) {
        StringBuilder b = new StringBuilder();
        appendMessages(b, withSubStati, withCodes);
        return b.toString();
    }

    private void appendMessages(StringBuilder b, boolean withSubStati, boolean withCodes) {
        if (m_severity != OK || m_code != null) {
            if (b.length() > 0) {
                b.append('\n');
            }
            if (withCodes && m_code != null) {
                b.append(m_code).append(": ");
            }
            b.append(getMessage());
            if (m_exception != null && m_exception.getMessage() != null) {
                b.append(" (").append(m_exception.getMessage()).append(')');
            }
        }
        if (withSubStati) {
            for (OperationStatus sub : m_subStati) {
                sub.appendMessages(b, true, withCodes);
            }
        }
    }

    @Override
    public String toString() {
        return getErrorMessage(true, true);
    }
}
