package com.norritec.serviceclient;

import com.norritec.base.api.businessObject.BusinessObjectAction;
import com.norritec.base.api.service.ItemList;
import com.norritec.base.api.service.ListBody;
import com.norritec.base.api.service.ListHeader;
import com.norritec.base.api.service.PageBody;
import com.norritec.base.api.service.PageHeader;
import com.norritec.base.api.service.RequestContext;
import com.norritec.base.api.service.SearchHeader;
import com.norritec.base.api.service.SearchList;
import com.norritec.ejb.service.Service;
import com.norritec.ejb.service.ServiceBeanException;
import com.norritec.shared.logging.Logger;
import com.norritec.shared.logging.LoggerFactory;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of ServiceDispatcher that calls a SessionBean to
 * perform the appropriate action. To access the session bean, this uses a
 * <code>ServiceClientHelper</code> that returns the EJB.
 */
public final class RemoteServiceDispatcher implements IServiceDispatcher {

    // Messages: these tags name the action in the message of a wrapped RemoteException.
    private static final String LIST_SERVICE = "list service";
    private static final String SEARCH_SERVICE = "search service";
    private static final String BUSINESS_SERVICE_ACTION = "execute business service";
    private static final String BUSINESS_OBJECT_ACTION = "execute business object";
    private static final String SERVER_SCRIPT_ACTION = "execute server script";

    // Logger
    private static final Logger logger = LoggerFactory.getLogger(RemoteServiceDispatcher.class);

    /** Protected constructor to prevent constructing directly */
    protected RemoteServiceDispatcher() {
        // Declared for visibility.
    }

    /**
     * Adds an item to the database via an Add Service script.
     * 
     * @param serviceName The serivice script name
     * @param serviceItem A service item used as input for the Page
     * @param requestContext The request context for the current session
     * @return a Service item representing the added object
     */
    public PageBody add(final String serviceName, final PageBody serviceItem, final RequestContext requestContext) {
        // Any throwable from the helper, checked ones included, passes to the caller unchanged
        // through rethrow.
        try {
            // The page-based helper upper-cases the action tag in error messages.
            return new RemotePageServiceDispatcherHelper<PageBody>() {
                @Override
                protected PageBody executeService(Service remoteService) throws RemoteException, ServiceBeanException {
                    return remoteService.add(serviceName, serviceItem, requestContext);
                }
            }.doIt("add");
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Changes an item in the database via a Change Service script.
     * 
     * @param serviceName The serivice script name
     * @param pageBody A service item used as input for the Page
     * @param requestContext The request context for the current session
     * @return a Service item representing the changed object
     */
    public PageBody change(final String serviceName, final PageBody pageBody, final RequestContext requestContext) {
        try {
            return new RemotePageServiceDispatcherHelper<PageBody>() {
                @Override
                protected PageBody executeService(Service remoteService) throws RemoteException, ServiceBeanException {
                    return remoteService.change(serviceName, pageBody, requestContext);
                }
            }.doIt("change");
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Copies an item from the database via a Copy Service script.
     * 
     * @param serviceName The serivice script name
     * @param pageHeader header containing the fields that determine what object
     *            to change (e.g., key values)
     * @param requestContext The request context for the current session
     * @return a Service item representing the object to be copied
     */
    public PageBody copy(final String serviceName, final PageHeader pageHeader, final RequestContext requestContext) {
        try {
            return new RemotePageServiceDispatcherHelper<PageBody>() {
                @Override
                protected PageBody executeService(Service remoteService) throws RemoteException, ServiceBeanException {
                    return remoteService.copy(serviceName, pageHeader, requestContext);
                }
            }.doIt("copy");
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Defaults an item via a Default Service script. This is typically invoked
     * as a request for a set of value for an
     * {@link com.norritec.base.api.InstanceData add}.
     * 
     * @param serviceName The serivice script name
     * @param serviceItem The item on which to apply defaulting
     * @param requestContext The request context for the current session
     * @return a Service item representing the default object
     */
    public PageBody defaultItem(final String serviceName, final PageBody serviceItem, final RequestContext requestContext) {
        try {
            return new RemotePageServiceDispatcherHelper<PageBody>() {
                @Override
                protected PageBody executeService(Service remoteService) throws RemoteException, ServiceBeanException {
                    return remoteService.defaultItem(serviceName, serviceItem, requestContext);
                }
            }.doIt("default");
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Deletes an item from the database via a Delete Service script.
     * 
     * @param serviceName The serivice script name
     * @param serviceItem A service item used as input for the Page
     * @param requestContext The request context for the current session
     */
    public void delete(final String serviceName, final PageBody serviceItem, final RequestContext requestContext) {
        try {
            // Nothing comes back from delete, so the helper is typed Object and always returns
            // null.
            new RemotePageServiceDispatcherHelper<Object>() {
                @Override
                protected Object executeService(Service remoteService) throws RemoteException, ServiceBeanException {
                    remoteService.delete(serviceName, serviceItem, requestContext);
                    return null;
                }
            }.doIt("delete");
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Executes a business service with a given request.
     * 
     * @param document The <code>String</code> representation of the XML
     *            document with input instance data
     * @param name The name of the Business Service to execute.
     * @param requestContext The request context for the current session
     * @param doEntityLookupSecurity Indicates whether security for business
     *            entities should be enabled during the service
     * @return A string representation of the XML document containing the output
     *         of the request or <code>null</code> if no instance data is to be
     *         returned.
     */
    public String executeBS(final String document, final String name, final RequestContext requestContext,
            final boolean doEntityLookupSecurity) {

        try {
            // The XML-based helper keeps the action tag unchanged in error messages.
            return new RemoteXMLBasedServiceDispatcherHelper<String>() {
                @Override
                protected String executeService(Service remoteService) throws ServiceBeanException, RemoteException {
                    return remoteService.executeBS(document, name, requestContext, doEntityLookupSecurity);
                }
            }.doIt(BUSINESS_SERVICE_ACTION);
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Executes a business object with a given request.
     * 
     * @param document The <code>String</code> representation of the XML
     *            document with input instance data
     * @param name The name of the business object that represents the instance
     *            data
     * @param action The action to perform on the business object
     * @param requestContext The request context for the current session
     * @param doEntityLookupSecurity Indicates whether security for business
     *            entities should be enabled during the service
     * @return A string representation of the XML document containing the output
     *         of the request or <code>null</code> if no instance data is to be
     *         returned.
     */
    public String executeBO(final String document, final String name, final BusinessObjectAction action,
            final RequestContext requestContext, final boolean doEntityLookupSecurity) {

        try {
            return new RemoteXMLBasedServiceDispatcherHelper<String>() {
                @Override
                protected String executeService(Service remoteService) throws ServiceBeanException, RemoteException {
                    return remoteService.executeBO(document, name, action, requestContext, doEntityLookupSecurity);
                }
            }.doIt(BUSINESS_OBJECT_ACTION);
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * List items in the database via a List Service script.
     * 
     * @param serviceName The serivice script name
     * @param headerItem search criteria for filtering items in the list
     * @param continueFetching Indicates whether fetching of further rows should
     *            continue.
     * @param requestContext The request context for the current session
     * @return a List item that contains a list of PageBody objects
     */
    public ItemList<ListBody> executeList(final String serviceName, final ListHeader headerItem, final boolean continueFetching,
            final RequestContext requestContext) {
        try {
            return new RemotePageServiceDispatcherHelper<ItemList<ListBody>>() {
                @Override
                protected ItemList<ListBody> executeService(Service remoteService) throws RemoteException,
                        ServiceBeanException {
                    return remoteService.executeList(serviceName, headerItem, continueFetching, requestContext);
                }
            }.doIt(LIST_SERVICE);
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Searches for items in the database via a Search Service script.
     * 
     * @param serviceName The serivice script name
     * @param headerItem search criteria for filtering items in the list
     * @param requestContext The request context for the current session
     * @return a Search item that contains a list of PageBody objects
     */
    public SearchList<ListBody> executeSearch(final String serviceName, final SearchHeader headerItem,
            final RequestContext requestContext) {
        try {
            return new RemotePageServiceDispatcherHelper<SearchList<ListBody>>() {
                @Override
                protected SearchList<ListBody> executeService(Service remoteService) throws RemoteException,
                        ServiceBeanException {
                    return remoteService.executeSearch(serviceName, headerItem, requestContext);
                }
            }.doIt(SEARCH_SERVICE);
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Invokes a server script. In the even the server script produces output (so
     * the invoked script executes a <code>FILE STREAM GET</code> action), it
     * is up to the caller of this API to retrieve the data.
     * 
     * @param scriptId The ID of the Server Script to invoke
     * @param parmDocument The XML parameter document passed to the script
     * @param requestContext The request context for the current session
     * @param doEntityLookupSecurity Indicates whether security for business
     *            entities should be enabled during the service
     * @return The output/results of the Server Script.
     */
    public String executeSS(final String scriptId, final String parmDocument, final RequestContext requestContext,
            final boolean doEntityLookupSecurity) {

        try {
            return new RemoteXMLBasedServiceDispatcherHelper<String>() {
                @Override
                protected String executeService(Service remoteService) throws ServiceBeanException, RemoteException {
                    return remoteService.executeSS(scriptId, parmDocument, requestContext, doEntityLookupSecurity);
                }
            }.doIt(SERVER_SCRIPT_ACTION);
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public String executeSS(final String ssCode, final Map<String, String> inputVariables, final String returnVar,
            final RequestContext requestContext) {
        try {
            return new RemoteXMLBasedServiceDispatcherHelper<String>() {
                @Override
                protected String executeService(Service remoteService) throws ServiceBeanException, RemoteException {
                    // The bean takes a HashMap, so the caller's Map is copied into one.
                    return remoteService.executeSS(ssCode, new HashMap<String, String>(inputVariables), returnVar,
                            requestContext);
                }
            }.doIt(SERVER_SCRIPT_ACTION);
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Reads an item from the database via a Read Service script.
     * 
     * @param serviceName The serivice script name
     * @param headerItem The key for an instance to be read.
     * @param requestContext The request context for the current session
     * @return a Service item representing the read object
     */
    public PageBody read(final String serviceName, final PageHeader headerItem, final RequestContext requestContext) {
        try {
            return new RemotePageServiceDispatcherHelper<PageBody>() {
                @Override
                protected PageBody executeService(Service remoteService) throws RemoteException, ServiceBeanException {
                    return remoteService.read(serviceName, headerItem, requestContext);
                }
            }.doIt("read");
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Reads an item from the database via a Read Service script.
     * 
     * @param serviceName The serivice script name
     * @param headerItem The key for an instance to be read.
     * @param requestContext The request context for the current session
     * @param doEntityLookupSecurity Indicates whether security for business
     *            entities should be enabled during the service or not.
     * @return a Service item representing the read object
     */
    public PageBody read(final String serviceName, final PageHeader headerItem, final RequestContext requestContext,
            final boolean doEntityLookupSecurity) {
        try {
            return new RemotePageServiceDispatcherHelper<PageBody>() {
                @Override
                protected PageBody executeService(Service remoteService) throws RemoteException, ServiceBeanException {
                    return remoteService.read(serviceName, headerItem, requestContext, doEntityLookupSecurity);
                }
            }.doIt("read");
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Validates an item via a Validate Service script.
     * 
     * @param serviceName The serivice script name
     * @param serviceItem A service item used as input for the Page
     * @param requestContext The request context for the current session
     */
    public void validate(final String serviceName, final PageBody serviceItem, final RequestContext requestContext) {
        try {
            // Nothing comes back from validate, so the helper always returns null.
            new RemotePageServiceDispatcherHelper<Object>() {
                @Override
                protected Object executeService(Service remoteService) throws RemoteException, ServiceBeanException {
                    remoteService.validate(serviceName, serviceItem, requestContext);
                    return null;
                }
            }.doIt("validate");
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Invokes a generic Function. In the even the Function produces output (so
     * the invoked script executes a <code>FILE STREAM GET</code> action), it
     * is up to the caller of this API to retrieve the data.
     * 
     * @param functionCode The ID of the Function to invoke
     * @param paramMap map key-string_value pair for input parameters.
     * @param requestContext The request context for the current session
     * @return Map containing key-String_value pair of return variables.
     */
    @Deprecated
    public Map<String, String> invokeFunction(final String functionCode, final Map<String, String> paramMap,
            final RequestContext requestContext) {

        try {
            return new RemoteXMLBasedServiceDispatcherHelper<Map<String, String>>() {
                @Override
                protected Map<String, String> executeService(Service remoteService) throws ServiceBeanException,
                        RemoteException {
                    // The bean takes a HashMap, as in executeSS with variables.
                    return remoteService.invokeFunction(functionCode, new HashMap<String, String>(paramMap), requestContext);
                }
            }.doIt("invoke function");
        }
        catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Flush all caches in server. This includes the entity cache and any other
     * domain layer caches that may exist.
     */
    public void flushAllCaches() {
        try {
            // Has no helper, so the bean is called directly and only RemoteException is wrapped.
            ServiceClientHelper.getServiceBean().flushAllCaches();
        }
        catch (RemoteException e) {
            throw ServiceClientHelper.wrapRemoteException(logger, e, "flushAllCaches");
        }
    }

    /**
     * Flush the specified caches on the server.
     * 
     * @param cacheNames A list of string values representing names used to
     *            identify the caches in server.
     */
    public void flushCaches(final String... cacheNames) {
        try {
            ServiceClientHelper.getServiceBean().flushCaches(cacheNames);
        }
        catch (RemoteException e) {
            // The message lists the requested cache names.
            throw ServiceClientHelper.wrapRemoteException(logger, e, "flushCaches: '" + Arrays.toString(cacheNames) + "'");
        }
    }

    @Override
    public List<String> getUserLogEntries(final String userId, final int tailSize) {
        try {
            return ServiceClientHelper.getServiceBean().getUserLogEntries(userId, tailSize);
        }
        catch (RemoteException e) {
            throw ServiceClientHelper.wrapRemoteException(logger, e, "getUserLogEntries");
        }
    }

    /**
     * Re-throws the given throwable unchanged without declaring it; the return
     * value only lets callers write <code>throw rethrow(e)</code>.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so checked throwables pass through without
        // being declared or wrapped; the return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}
