package com.norritec.ejb.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.ejb.CreateException;

/**
 * Stand-in for the framework's home of the service session bean, bound in JNDI.
 */
public interface ServiceHome extends Remote {

    Service create() throws RemoteException, CreateException;

}
