package com.norritec.shared.common;

import com.norritec.shared.logging.Logger;

/**
 * Unchecked exception whose message has already been logged as an error with its cause.
 */
public class LoggedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Private, so every instance comes from wrap and its message is always logged first.
     */
    private LoggedException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Logs the message with its cause as an error and returns the new exception for the caller to
     * throw.
     */
    public static LoggedException wrap(Logger logger, String message, Throwable cause) {
        logger.error(message, cause);
        return new LoggedException(message, cause);
    }

}
