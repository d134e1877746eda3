package com.norritec.serviceclient;

import com.norritec.shared.context.ApplicationMode;

/**
 * Factory that produces the correct type of ServiceDispatcher implementation.
 */
public final class ServiceDispatcherFactory {

    /**
     * Picked once when the class loads, so the mode cannot change afterwards and every caller
     * shares one instance.
     */
    static final IServiceDispatcher DISPATCHER;
    static {

        // In EJB client mode calls go to the remote bean, otherwise they run in this virtual
        // machine.
        DISPATCHER = ApplicationMode.isEJBClient() ? new RemoteServiceDispatcher() : new LocalServiceDispatcher();
    }

    private ServiceDispatcherFactory() {
        // Prevents instantiation
    }

    public static IServiceDispatcher getServiceDispatcher() {
        return DISPATCHER;
    }

}
