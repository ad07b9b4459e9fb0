/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): the error log, written to log4j.
 */
package lorlara.tresos.lib2.errorlog;

import lorlara.tresos.lib2.util.OperationStatus;

import org.apache.log4j.Logger;

public class ErrorLog {

    public static final ErrorLog INSTANCE = new ErrorLog();

    private static final Logger s_logger = Logger.getLogger(ErrorLog.class);

    private ErrorLog() {
    }

    /**
     * Logs the status and its sub statuses: errors as errors, anything else not OK as warnings.
     */
    public void log(OperationStatus status) {
        if (status.isAbsolutelyOk()) {
            return;
        }
        String message = status.getErrorMessage(true, true);
        if (status.isOk()) {
            s_logger.warn(message, status.getException());
        } else {
            s_logger.error(message, status.getException());
        }
    }

    public void log(Throwable exception) {
        s_logger.error(exception.getMessage(), exception);
    }
}
