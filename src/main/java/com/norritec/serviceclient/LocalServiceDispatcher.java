package com.norritec.serviceclient;

import com.norritec.base.api.businessObject.BusinessObjectAction;
import com.norritec.base.api.businessObject.BusinessObjectDispatcher;
import com.norritec.base.api.businessService.BusinessServiceDispatcher;
import com.norritec.base.api.datatypes.LookupHelper;
import com.norritec.base.api.lookup.BusinessObjectActionLookup;
import com.norritec.base.api.service.ItemList;
import com.norritec.base.api.service.ListBody;
import com.norritec.base.api.service.ListHeader;
import com.norritec.base.api.service.PageBody;
import com.norritec.base.api.service.PageHeader;
import com.norritec.base.api.service.RequestContext;
import com.norritec.base.api.service.SearchHeader;
import com.norritec.base.api.service.SearchList;
import com.norritec.base.api.service.ServiceDispatcher;
import com.norritec.base.api.serviceScript.ServiceScriptDispatcher;
import com.norritec.base.api.serviceScript.ServiceScriptInstance;
import com.norritec.base.domain.common.function.Function;
import com.norritec.base.domain.common.function.Function_Id;
import com.norritec.base.domain.common.script.Script_Id;
import com.norritec.base.web.applicationFunction.FunctionHandler;
import com.norritec.base.web.common.AbstractSchemaBasedHelper;
import com.norritec.base.web.common.ServiceScriptHelper;
import com.norritec.base.web.common.UserLogHelper;

import java.util.List;
import java.util.Map;

import org.dom4j.Document;

/**
 * Implementation of ServiceDispatcher that runs locally against the underlying
 * <code>com.norritec.base.api.service.ServiceDispatcher</code>. This executes in
 * the local Virtual Machine instead of calling through a session bean.
 */
final public class LocalServiceDispatcher implements IServiceDispatcher {

    /** Protected constructor to prevent constructing directly */
    protected LocalServiceDispatcher() {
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
        // Add, change, copy, default, delete, list, search, read and validate go straight to
        // ServiceDispatcher in the caller's own session; no new session or commit is opened here.
        return ServiceDispatcher.addItem(serviceName, serviceItem, requestContext);
    }

    /**
     * Changes an item in the database via a Change Service script.
     * 
     * @param serviceName The serivice script name
     * @param serviceItem A service item used as input for the Page
     * @param requestContext The request context for the current session
     * @return a Service item representing the changed object
     */
    public PageBody change(final String serviceName, final PageBody serviceItem, final RequestContext requestContext) {
        return ServiceDispatcher.changeItem(serviceName, serviceItem, requestContext);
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
        return ServiceDispatcher.copyItem(serviceName, pageHeader, requestContext);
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
        return ServiceDispatcher.defaultItem(serviceName, serviceItem, requestContext);
    }

    /**
     * Deletes an item from the database via a Delete Service script.
     * 
     * @param serviceName The serivice script name
     * @param serviceItem A service item used as input for the Page
     * @param requestContext The request context for the current session
     */
    public void delete(final String serviceName, final PageBody serviceItem, final RequestContext requestContext) {
        ServiceDispatcher.deleteItem(serviceName, serviceItem, requestContext);
    }

    /**
     * Executes a business service with a given request.
     * 
     * @param document The <code>String</code> representation of the XML
     *            document with input instance data
     * @param businessServiceName The name of the Business Service to execute.
     * @param requestContext The request context for the current session
     * @param doEntityLookupSecurity Indicates whether security for business
     *            entities should be enabled during the service
     * @return A string representation of the XML document containing the output
     *         of the request or <code>null</code> if no instance data is to be
     *         returned.
     */
    @SuppressWarnings("serial")
    public String executeBS(final String document, final String businessServiceName, final RequestContext requestContext,
            final boolean doEntityLookupSecurity) {

        // The business service runs in a new session that is committed once it returns, so its
        // changes are kept even if the caller's session later rolls back.
        LocalServiceSessionHelper<String> helper = new LocalServiceSessionHelper<String>() {
            @Override
            public String executeService() {
                Document requestDoc = createDocument(document);
                Document responseDoc = BusinessServiceDispatcher.execute(requestDoc, businessServiceName, doEntityLookupSecurity);
                // A null response document turns into a null string, not an empty one.
                return (responseDoc != null) ? responseDoc.asXML() : null;
            }
        };

        return helper.doItInNewSession(requestContext);

    }

    /**
     * Executes a business object with a given request.
     * 
     * @param document The <code>String</code> representation of the XML
     *            document with input instance data
     * @param businessObjName The name of the business object that represents the
     *            instance data
     * @param action in Lookup {@link BusinessObjectAction}
     * @param requestContext The request context for the current session
     * @param doEntityLookupSecurity Indicates whether security for business
     *            entities should be enabled during the service
     * @return A string representation of the XML document containing the output
     *         of the request or <code>null</code> if no instance data is to be
     *         returned.
     */
    @SuppressWarnings("serial")
    public String executeBO(final String document, final String businessObjName, final BusinessObjectAction action,
            final RequestContext requestContext, final boolean doEntityLookupSecurity) {

        // Commits in its own new session, like executeBS.
        LocalServiceSessionHelper<String> helper = new LocalServiceSessionHelper<String>() {
            @Override
            public String executeService() {
                Document requestDoc = createDocument(document);
                Document responseDoc = BusinessObjectDispatcher.execute(requestDoc, businessObjName,
                        getBusinessObjectActionLookup(action), doEntityLookupSecurity);
                return (responseDoc != null) ? responseDoc.asXML() : null;
            }
        };
        return helper.doItInNewSession(requestContext);
    }

    /**
     * Returns the BusinessObjectActionLookup corresponding to the given
     * BusinessObjectAction. We have this helper method because for remote
     * execution of BO, you pass in a business object action while for local
     * execution, you pass in a business object action lookup instance.
     * 
     * @param action The action to to convert into the lookup value
     * @return A BusinessObjectActionLookup corresponding to the given action
     */
    private BusinessObjectActionLookup getBusinessObjectActionLookup(final BusinessObjectAction action) {
        // A null action fails here with a NullPointerException before any business object runs.
        return (BusinessObjectActionLookup) LookupHelper.getLookupInstance(BusinessObjectActionLookup.class,
                action.getLookupValueString());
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
    public ItemList<ListBody> executeList(final String serviceName, final ListHeader headerItem,
            final boolean continueFetching, final RequestContext requestContext) {
        return ServiceDispatcher.executeList(serviceName, headerItem, continueFetching, requestContext);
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
        return ServiceDispatcher.executeSearch(serviceName, headerItem, requestContext);
    }

    /**
     * Invokes a server script. In the even the server script produces output (so
     * the invoked script executes a <code>FILE STREAM GET</code> action), it
     * is up to the caller of this API to retrieve the data.
     * 
     * @param scriptId The ID of the Server Script to invoke
     * @param parmDocumentString The XML parameter document passed to the script
     * @param requestContext The request context for the current session
     * @param doEntityLookupSecurity Indicates whether security for business
     *            entities should be enabled during the service
     * @return The output/results of the Server Script.
     */
    @SuppressWarnings("serial")
    public String executeSS(final String scriptId, final String parmDocumentString, final RequestContext requestContext,
            final boolean doEntityLookupSecurity) {

        // The script changes the parameter document in place, so the same document is serialized
        // as the result.
        LocalServiceSessionHelper<String> helper = new LocalServiceSessionHelper<String>() {
            @Override
            public String executeService() {
                Document parmDocument = createDocument(parmDocumentString);
                ServiceScriptDispatcher.invoke(new Script_Id(scriptId), parmDocument, doEntityLookupSecurity);
                // createDocument either returns a document or throws, so the null branch is
                // reached only if the parser returns null.
                return (parmDocument != null) ? parmDocument.asXML() : null;
            }
        };
        return helper.doItInNewSession(requestContext);

    }

    /**
     * Runs in a read-only session, so no commit is made, unlike the XML-based executeSS.
     */
    @SuppressWarnings("serial")
    public String executeSS(final String ssCode, final Map<String, String> inputVariables, final String returnVariable,
            final RequestContext requestContext) {
        LocalServiceSessionHelper<String> helper = new LocalServiceSessionHelper<String>() {
            @Override
            public String executeService() {
                AbstractSchemaBasedHelper.Result<ServiceScriptInstance> result = ServiceScriptHelper.execute(ssCode,
                        inputVariables, returnVariable);
                // A null result gives an empty string, not null, which differs from the other
                // executeSS.
                return (null != result) ? result.getValue() : "";
            }
        };
        // Reading in a read-only session; any changes the script makes are not committed here.
        return helper.doItInReadOnlySession(requestContext);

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
        return ServiceDispatcher.readItem(serviceName, headerItem, requestContext);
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
        return ServiceDispatcher.readItem(serviceName, headerItem, requestContext, doEntityLookupSecurity);
    }

    /**
     * Validates an item via a Validate Service script.
     * 
     * @param serviceName The serivice script name
     * @param serviceItem A service item used as input for the Page
     * @param requestContext The request context for the current session
     */
    public void validate(final String serviceName, final PageBody serviceItem, final RequestContext requestContext) {
        ServiceDispatcher.validateItem(serviceName, serviceItem, requestContext);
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
    @SuppressWarnings("serial")
    @Deprecated
    public Map<String, String> invokeFunction(final String functionCode, final Map<String, String> paramMap,
            final RequestContext requestContext) {

        LocalServiceSessionHelper<Map<String, String>> helper = new LocalServiceSessionHelper<Map<String, String>>() {
            @Override
            public Map<String, String> executeService() {
                // Resolves the function entity from its code inside the session, because entities
                // need a live session to load.
                Function funcDef = new Function_Id(functionCode).getEntity();
                return FunctionHandler.invoke(funcDef, paramMap, requestContext);
            }
        };
        // Read-only session: results of the function are returned without a commit.
        return helper.doItInReadOnlySession(requestContext);
    }

    public void flushAllCaches() {
        // nothing to do - local mode will use the same caches
    }

    public void flushCaches(String... cacheNames) {
        // nothing to do - local mode will use the same caches
    }

    public List<String> getUserLogEntries(final String userId, final int tailSize) {
        // Reads the log in this virtual machine without opening a session.
        return UserLogHelper.getUserLogEntries(userId, tailSize);
    }
}
