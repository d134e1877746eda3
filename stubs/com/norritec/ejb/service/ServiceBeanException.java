package com.norritec.ejb.service;

/**
 * Stand-in for the framework's exception that carries a server's RuntimeException to the remote
 * caller.
 */
public class ServiceBeanException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceBeanException(RuntimeException originalException) {
        super(originalException.getMessage(), originalException);
    }

    public RuntimeException getOriginalException() {
        return (RuntimeException) getCause();
    }

}
