package com.norritec.serviceclient;

import com.norritec.ejb.service.Service;
import com.norritec.ejb.service.ServiceBeanException;
import com.norritec.shared.logging.Logger;
import com.norritec.shared.logging.LoggerFactory;

import java.rmi.RemoteException;

/**
 * Helper class that provides common functionalities to the Remote Client version of the executing Page service classes.
 *
 */
public abstract class RemotePageServiceDispatcherHelper<T> {

    // Logger
    private static final Logger logger = LoggerFactory.getLogger(RemotePageServiceDispatcherHelper.class);

    /**
     * Implementing classes will implement this method to perform the actual
     * business action for a specific service.
     *
     * @param remoteService
     *             The Service interface that provides the executing classes, passed in by the doIt method.
     */
    protected abstract T executeService(Service remoteService) throws ServiceBeanException, RemoteException;

    /**
     * Called fresh each time, so every call looks up and creates its own bean.
     */
    protected T doIt(String actionTag) {

        Service remoteService = ServiceClientHelper.getServiceBean();
        try {
            // Server failures arrive wrapped in ServiceBeanException and are unwrapped, so callers
            // see the same exception they would get locally.
            return executeService(remoteService);
        }
        catch (ServiceBeanException e) {
            // Re-throw the wrapped exception
            throw e.getOriginalException();
        }
        catch (RemoteException e) {
            // Only here is the action tag upper-cased before it goes into the message; the
            // XML-based helper keeps the tag as given.
            throw ServiceClientHelper.wrapRemoteException(logger, e, actionTag.toUpperCase());
        }
    }

}
