/*
 * Declares the calls through which client code reaches named services: reading and editing single
 * items as PageBody and PageHeader objects, list and search queries, running business services,
 * business objects and server scripts on XML text, plus cache flushing and user log reads. Most
 * calls carry a RequestContext for the caller's session.
 */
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

import java.util.List;
import java.util.Map;

/**
 * Interface for Service Dispatcher for local or remote usage
 *
 * Implemented by a local dispatcher that runs in this virtual machine and a remote one that
 * calls a session bean; callers get one through ServiceDispatcherFactory.
 */
public interface IServiceDispatcher {

    PageBody read(String serviceName, PageHeader header, RequestContext requestContext);

    /**
     * dolookupSecurity chooses whether business entity security applies during the read; the
     * three-argument overload has no such flag.
     */
    PageBody read(String serviceName, PageHeader header, RequestContext requestContext, boolean dolookupSecurity);

    PageBody change(String serviceName, PageBody body, RequestContext requestContext);

    PageBody add(String serviceName, PageBody body, RequestContext requestContext);

    void delete(String serviceName, PageBody body, RequestContext requestContext);

    PageBody defaultItem(String serviceName, PageBody body, RequestContext requestContext);

    PageBody copy(String serviceName, PageHeader header, RequestContext requestContext);

    void validate(String serviceName, PageBody body, RequestContext requestContext);

    ItemList<ListBody> executeList(String serviceName, ListHeader listHeader, boolean continueFetching,
            RequestContext requestContext);

    SearchList<ListBody> executeSearch(String serviceName, SearchHeader searchHeader, RequestContext requestContext);

    /**
     * Input and output are XML text; the local implementation parses the input, commits in a new
     * session and returns null when no output document comes back.
     */
    String executeBS(String document, String name, RequestContext requestContext, boolean dolookupSecurity);

    String executeBO(String document, String name, BusinessObjectAction action,
            RequestContext requestContext, boolean dolookupSecurity);

    /**
     * Locally the script works on the parsed parameter document, and that same document,
     * serialized again, is the return value.
     */
    String executeSS(String scriptId, String parmDocumentString, RequestContext requestContext, boolean dolookupSecurity);

    String executeSS(String ssCode, Map<String, String> inputVariables, String returnVariable,
            RequestContext requestContext);

    @Deprecated
    Map<String, String> invokeFunction(final String functionCode, final Map<String, String> paramMap,
            final RequestContext requestContext);

    /**
     * Locally this does nothing, since local mode uses the same caches; remotely the service bean
     * flushes them.
     */
    void flushAllCaches();

    void flushCaches(String... cacheNames);

    List<String> getUserLogEntries(final String userId, final int tailSize);

}
