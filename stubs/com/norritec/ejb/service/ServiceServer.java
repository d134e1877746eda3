package com.norritec.ejb.service;

import com.norritec.shared.environ.ApplicationProperties;
import com.norritec.shared.logging.Logger;
import com.norritec.shared.logging.LoggerFactory;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

/**
 * Stand-in for the framework's application server: makes an RMI registry on the host and port of
 * java.naming.provider.url and binds there, under spl.serviceBean.jndi.name, a ServiceHome whose
 * create gives a new stand-in ServiceBean. It listens on that host only.
 */
public final class ServiceServer implements ServiceHome {

    private static final Logger logger = LoggerFactory.getLogger(ServiceServer.class);

    /** Keeps the registry and the home reachable while the virtual machine runs. */
    private static Registry registry;
    private static ServiceServer home;

    private final RMIServerSocketFactory socketFactory;

    private ServiceServer(RMIServerSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    public Service create() throws RemoteException {
        return (Service) UnicastRemoteObject.exportObject(new ServiceBean(), 0, null, socketFactory);
    }

    public static void main(String[] args) throws Exception {
        URI providerUrl = new URI(ApplicationProperties.getProperty("java.naming.provider.url"));
        String jndiName = ApplicationProperties.getProperty("spl.serviceBean.jndi.name");
        InetAddress address = InetAddress.getByName(providerUrl.getHost());
        System.setProperty("java.rmi.server.hostname", providerUrl.getHost());
        RMIServerSocketFactory socketFactory = port -> new ServerSocket(port, 0, address);

        registry = LocateRegistry.createRegistry(providerUrl.getPort(), null, socketFactory);
        home = new ServiceServer(socketFactory);
        registry.rebind(jndiName, UnicastRemoteObject.exportObject(home, 0, null, socketFactory));
        logger.info("Service server bound " + jndiName + " at " + providerUrl);
    }

}
