package com.norritec.serviceclient;

import com.norritec.ejb.service.Service;
import com.norritec.ejb.service.ServiceBeanException;
import com.norritec.shared.logging.Logger;
import com.norritec.shared.logging.LoggerFactory;

import java.rmi.RemoteException;

/**
 * Helper class that provides common functionalities to the Remote Client version of the executing XML Based service classes.
 *
 */
public abstract class RemoteXMLBasedServiceDispatcherHelper<T> {

    // Logger
    private static final Logger logger = LoggerFactory.getLogger(RemoteXMLBasedServiceDispatcherHelper.class);

    /**
     * Implementing classes will implement this method to perform the actual
     * business action for a specific service.
     *
     * @param remoteService The Service interface that provides the executing classes, passed in by the doIt method.
     */
    protected abstract T executeService(Service remoteService) throws ServiceBeanException, RemoteException;

    /**
     * Gets a new bean for every call, as the page-based helper does.
     */
    protected T doIt(String actionTag) {

        Service remoteService = ServiceClientHelper.getServiceBean();
        try {
            return executeService(remoteService);
        }
        catch (ServiceBeanException e) {
            // Re-throw the wrapped exception
            throw e.getOriginalException();
        }
        catch (RemoteException e) {
            // The action tag goes into the message exactly as given.
            throw ServiceClientHelper.wrapRemoteException(logger, e, actionTag);
        }
    }

}
