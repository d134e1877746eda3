package com.norritec.serviceclient;

import com.norritec.base.api.service.RequestContext;
import com.norritec.base.support.context.SessionExecutable;
import com.norritec.shared.common.Dom4JHelper;
import com.norritec.shared.common.LoggedException;
import com.norritec.shared.logging.Logger;
import com.norritec.shared.logging.LoggerFactory;

import org.dom4j.Document;
import org.dom4j.DocumentException;

/**
 * Helper class that provides common functionalities to the Local version of the executing service classes.
 *
 * @param <T>  return type (only executeService)
 */
abstract class LocalServiceSessionHelper<T> {

    // Logger
    Logger logger = LoggerFactory.getLogger(LocalServiceSessionHelper.class);

    /**
     * Implementing classes will implement this method to perform the actual
     * business action for a specific service.
     *
     * @return the result of the action, may be null if no results
     */
    public abstract T executeService();

    /**
     * This method implements method executeService within a new session and commits it.
     * @param requestContext RequestContext of application call
     * @return the result of the action, may be null if no results
     */
    protected T doItInNewSession(final RequestContext requestContext) {

        // executeService runs first and the commit follows, so an exception from the service skips
        // the commit.
        SessionExecutable<T> sessionExe = new SessionExecutable<T>() {
            @Override
            public T execute() {
                T result = executeService();
                this.getSession().commit();
                return result;
            }
        };
        // The new session is separate from any session the caller already holds.
        return sessionExe.doInNewSession(requestContext);
    }

    /**
     * This method implements method executeService within a read-only session.
     *
     * @param requestContext RequestContext of application call
     *
     * @return the result of the action, may be null if no results
     */
    protected T doItInReadOnlySession(final RequestContext requestContext)
    {
        // No commit is made; the session is read-only.
        SessionExecutable<T> sessionExe = new SessionExecutable<T>() {
            @Override
            public T execute() {
                return executeService();
            }
        };

        return sessionExe.doInReadOnlySession(requestContext);
    }

    protected Document createDocument(final String xmlDocument) {
        try {
            // A parse failure is logged and rethrown unchecked, and the message carries the full
            // input text.
            return Dom4JHelper.parseText(xmlDocument);
        }
        catch (DocumentException documentException) {
            throw LoggedException.wrap(logger, "Failed to parse xml String: '" + xmlDocument + "'", documentException);
        }
    }

}
