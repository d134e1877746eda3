/*
 * Wraps a java.util.logging logger and logs at INFO or SEVERE, giving the delegate's own name as
 * source class and no source method.
 */
package com.norritec.shared.logging;

import java.util.logging.Level;

/**
 * Logger of the framework, written over java.util.logging.
 */
public final class Logger {

    private final java.util.logging.Logger delegate;

    Logger(java.util.logging.Logger delegate) {
        this.delegate = delegate;
    }

    public void info(String message) {
        delegate.logp(Level.INFO, delegate.getName(), null, message);
    }

    public void error(String message, Throwable cause) {
        delegate.logp(Level.SEVERE, delegate.getName(), null, message, cause);
    }

}
