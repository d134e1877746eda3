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
import com.norritec.serviceclient.IServiceDispatcher;
import com.norritec.serviceclient.ServiceDispatcherFactory;
import com.norritec.shared.logging.Logger;
import com.norritec.shared.logging.LoggerFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the framework's service session bean: hands each call to the dispatcher that
 * ServiceDispatcherFactory gives in the server's own virtual machine, and wraps the server's
 * RuntimeExceptions in ServiceBeanException. It holds no caches, so a flush request is only logged.
 */
public class ServiceBean implements Service {

    private static final Logger logger = LoggerFactory.getLogger(ServiceBean.class);

    private static <T> T call(Function<IServiceDispatcher, T> action) throws ServiceBeanException {
        try {
            return action.apply(ServiceDispatcherFactory.getServiceDispatcher());
        }
        catch (RuntimeException e) {
            throw new ServiceBeanException(e);
        }
    }

    public PageBody add(String serviceName, PageBody body, RequestContext requestContext) throws ServiceBeanException {
        return call(dispatcher -> dispatcher.add(serviceName, body, requestContext));
    }

    public PageBody change(String serviceName, PageBody body, RequestContext requestContext)
            throws ServiceBeanException {
        return call(dispatcher -> dispatcher.change(serviceName, body, requestContext));
    }

    public PageBody copy(String serviceName, PageHeader header, RequestContext requestContext)
            throws ServiceBeanException {
        return call(dispatcher -> dispatcher.copy(serviceName, header, requestContext));
    }

    public PageBody defaultItem(String serviceName, PageBody body, RequestContext requestContext)
            throws ServiceBeanException {
        return call(dispatcher -> dispatcher.defaultItem(serviceName, body, requestContext));
    }

    public void delete(String serviceName, PageBody body, RequestContext requestContext) throws ServiceBeanException {
        call(dispatcher -> {
            dispatcher.delete(serviceName, body, requestContext);
            return null;
        });
    }

    public PageBody read(String serviceName, PageHeader header, RequestContext requestContext)
            throws ServiceBeanException {
        return call(dispatcher -> dispatcher.read(serviceName, header, requestContext));
    }

    public PageBody read(String serviceName, PageHeader header, RequestContext requestContext,
            boolean dolookupSecurity) throws ServiceBeanException {
        return call(dispatcher -> dispatcher.read(serviceName, header, requestContext, dolookupSecurity));
    }

    public void validate(String serviceName, PageBody body, RequestContext requestContext)
            throws ServiceBeanException {
        call(dispatcher -> {
            dispatcher.validate(serviceName, body, requestContext);
            return null;
        });
    }

    public ItemList<ListBody> executeList(String serviceName, ListHeader listHeader, boolean continueFetching,
            RequestContext requestContext) throws ServiceBeanException {
        return call(dispatcher -> dispatcher.executeList(serviceName, listHeader, continueFetching, requestContext));
    }

    public SearchList<ListBody> executeSearch(String serviceName, SearchHeader searchHeader,
            RequestContext requestContext) throws ServiceBeanException {
        return call(dispatcher -> dispatcher.executeSearch(serviceName, searchHeader, requestContext));
    }

    public String executeBS(String document, String name, RequestContext requestContext, boolean dolookupSecurity)
            throws ServiceBeanException {
        return call(dispatcher -> dispatcher.executeBS(document, name, requestContext, dolookupSecurity));
    }

    public String executeBO(String document, String name, BusinessObjectAction action,
            RequestContext requestContext, boolean dolookupSecurity) throws ServiceBeanException {
        return call(dispatcher -> dispatcher.executeBO(document, name, action, requestContext, dolookupSecurity));
    }

    public String executeSS(String scriptId, String parmDocument, RequestContext requestContext,
            boolean dolookupSecurity) throws ServiceBeanException {
        return call(dispatcher -> dispatcher.executeSS(scriptId, parmDocument, requestContext, dolookupSecurity));
    }

    public String executeSS(String ssCode, HashMap<String, String> inputVariables, String returnVariable,
            RequestContext requestContext) throws ServiceBeanException {
        return call(dispatcher -> dispatcher.executeSS(ssCode, inputVariables, returnVariable, requestContext));
    }

    @SuppressWarnings("deprecation")
    public Map<String, String> invokeFunction(String functionCode, HashMap<String, String> paramMap,
            RequestContext requestContext) throws ServiceBeanException {
        return call(dispatcher -> dispatcher.invokeFunction(functionCode, paramMap, requestContext));
    }

    public void flushAllCaches() {
        logger.info("Flush all caches requested");
        ServiceDispatcherFactory.getServiceDispatcher().flushAllCaches();
    }

    public void flushCaches(String... cacheNames) {
        logger.info("Flush caches requested: " + Arrays.toString(cacheNames));
        ServiceDispatcherFactory.getServiceDispatcher().flushCaches(cacheNames);
    }

    public List<String> getUserLogEntries(String userId, int tailSize) {
        return ServiceDispatcherFactory.getServiceDispatcher().getUserLogEntries(userId, tailSize);
    }

}
