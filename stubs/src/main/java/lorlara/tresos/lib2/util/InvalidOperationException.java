/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): an exception carrying a status.
 */
package lorlara.tresos.lib2.util;

public class InvalidOperationException extends Exception {

    private static final long serialVersionUID = 1L;

    private final OperationStatus m_status;

    public InvalidOperationException(OperationStatus status) {
        super(status.getErrorMessage(true, false));
        m_status = status;
    }

    public InvalidOperationException(String message) {
        this(OperationStatus.error(message));
    }

    public OperationStatus getStatus() {
        return m_status;
    }
}
