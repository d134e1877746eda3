package com.norritec.serviceclient;

import com.norritec.ejb.service.Service;
import com.norritec.ejb.service.ServiceHome;
import com.norritec.shared.common.LoggedException;
import com.norritec.shared.environ.ApplicationProperties;
import com.norritec.shared.logging.Logger;
import com.norritec.shared.logging.LoggerFactory;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Helper class that body the code to get the SessionBean servicing the client. 
 * This is helpful to prevent redundant code in each of the client implementations
 * and centralizes any future locator implementation. Additionally utility 
 * methods that need to access the service bean directly could get access to 
 * that bean using this hook.
 */
public class ServiceClientHelper {

    // Constants
    private static final String SERVICE_BEAN_JNDI_NAME = ApplicationProperties.getProperty("spl.serviceBean.jndi.name");
    /**
     * Read once when the class loads; when null, the default InitialContext is used.
     */
    private static final Properties EJB_PROPERTIES = ApplicationProperties.buildEJBClientProperties();

    // Logger
    private static final Logger logger = LoggerFactory.getLogger(ServiceClientHelper.class);

    /**
     * Get the remote SessionBean representing Service for access to the
     * ServiceDispatcher methods on the server. This connects over the network
     * to access the remote service bean.
     * 
     * @return Service that this will send it's requests through
     */
    protected static Service getServiceBean() {

        // Look up the service bean home from JNDI
        Object objref;
        // Each call does a new JNDI lookup and home create; nothing is cached.
        try {
            Context ctx;
            if (EJB_PROPERTIES != null) {
                // Uses the configured EJB client properties to reach the server.
                ctx = new InitialContext(EJB_PROPERTIES); 
            }
            else {
                ctx = new InitialContext();
            }
            // The name comes from spl.serviceBean.jndi.name; if the property is not set, the
            // lookup fails here.
            try {
                objref = ctx.lookup(SERVICE_BEAN_JNDI_NAME);
            }
            finally {
                ctx.close();
            }
        }
        catch (NamingException nameException) {
            throw LoggedException.wrap(logger, "Failed name resolution for Service bean", nameException);
        }

        // Connect to the service bean
        ServiceHome serviceHome = (ServiceHome) PortableRemoteObject.narrow(objref, ServiceHome.class);
        try {
            // Naming, remote and create failures are all logged and wrapped as unchecked
            // exceptions.
            return serviceHome.create();
        }
        catch (RemoteException remoteException) {
            throw LoggedException.wrap(logger, "Failed to create ServiceBean due to RemoteException", remoteException);
        }
        catch (CreateException createException) {
            throw LoggedException.wrap(logger, "Failed to create ServiceBean due to CreateException", createException);
        }
    }

    /**
     * Generate a new LoggedException, wrapping an underlying RemoteException
     * 
     * @param aLogger the logger of the original caller
     * @param e the RemoteException to wrap
     * @param action an optional string describing the service action being
     *            performed
     * 
     * @return a new RuntimeException
     */
    protected static RuntimeException wrapRemoteException(Logger aLogger, RemoteException e, String action) {
        // With a null action the message leaves out the action text.
        if (action == null) {
            return LoggedException.wrap(aLogger, "Failed due to RemoteException", e);
        }
        else {
            return LoggedException.wrap(aLogger, "Failed " + action + " due to RemoteException", e);
        }
    }

}
