package com.norritec.ejb.service;

import com.norritec.base.api.businessObject.BusinessObjectAction;
import com.norritec.base.api.service.ItemList;
import com.norritec.base.api.service.ListBody;
import com.norritec.base.api.service.ListHeader;
import com.norritec.base.api.service.PageBody;
import com.norritec.base.api.service.PageHeader;
import com.norritec.base.api.service.RequestContext;
import com.norritec.base.api.service.SearchHeader;
import com.norritec.base.api.service.SearchList;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the framework's remote interface of the service session bean. A server error
 * reaches the caller wrapped in a ServiceBeanException.
 */
public interface Service extends Remote {

    PageBody add(String serviceName, PageBody body, RequestContext requestContext)
            throws RemoteException, ServiceBeanException;

    PageBody change(String serviceName, PageBody body, RequestContext requestContext)
            throws RemoteException, ServiceBeanException;

    PageBody copy(String serviceName, PageHeader header, RequestContext requestContext)
            throws RemoteException, ServiceBeanException;

    PageBody defaultItem(String serviceName, PageBody body, RequestContext requestContext)
            throws RemoteException, ServiceBeanException;

    void delete(String serviceName, PageBody body, RequestContext requestContext)
            throws RemoteException, ServiceBeanException;

    PageBody read(String serviceName, PageHeader header, RequestContext requestContext)
            throws RemoteException, ServiceBeanException;

    PageBody read(String serviceName, PageHeader header, RequestContext requestContext, boolean dolookupSecurity)
            throws RemoteException, ServiceBeanException;

    void validate(String serviceName, PageBody body, RequestContext requestContext)
            throws RemoteException, ServiceBeanException;

    ItemList<ListBody> executeList(String serviceName, ListHeader listHeader, boolean continueFetching,
            RequestContext requestContext) throws RemoteException, ServiceBeanException;

    SearchList<ListBody> executeSearch(String serviceName, SearchHeader searchHeader, RequestContext requestContext)
            throws RemoteException, ServiceBeanException;

    String executeBS(String document, String name, RequestContext requestContext, boolean dolookupSecurity)
            throws RemoteException, ServiceBeanException;

    String executeBO(String document, String name, BusinessObjectAction action, RequestContext requestContext,
            boolean dolookupSecurity) throws RemoteException, ServiceBeanException;

    String executeSS(String scriptId, String parmDocument, RequestContext requestContext, boolean dolookupSecurity)
            throws RemoteException, ServiceBeanException;

    String executeSS(String ssCode, HashMap<String, String> inputVariables, String returnVariable,
            RequestContext requestContext) throws RemoteException, ServiceBeanException;

    Map<String, String> invokeFunction(String functionCode, HashMap<String, String> paramMap,
            RequestContext requestContext) throws RemoteException, ServiceBeanException;

    void flushAllCaches() throws RemoteException;

    void flushCaches(String... cacheNames) throws RemoteException;

    List<String> getUserLogEntries(String userId, int tailSize) throws RemoteException;

}
