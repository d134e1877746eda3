package com.norritec.shared.logging;

/**
 * Gives the logger of a class, named after the class.
 */
public final class LoggerFactory {

    private LoggerFactory() {
        // Prevents instantiation
    }

    public static Logger getLogger(Class<?> aClass) {
        // Each call wraps the named java.util.logging logger in a new Logger.
        return new Logger(java.util.logging.Logger.getLogger(aClass.getName()));
    }

}
