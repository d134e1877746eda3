package com.norritec.base.api.businessService;

import com.norritec.base.api.businessObject.BusinessObjectDispatcher;
import com.norritec.base.api.lookup.BusinessObjectActionLookup;

import org.dom4j.Document;

/**
 * Stand-in for the framework's business service dispatcher: a business service reads the business
 * object of the same name.
 */
public final class BusinessServiceDispatcher {

    private BusinessServiceDispatcher() {
        // Prevents instantiation
    }

    public static Document execute(Document request, String businessServiceName, boolean doEntityLookupSecurity) {
        return BusinessObjectDispatcher.execute(request, businessServiceName, BusinessObjectActionLookup.READ,
                doEntityLookupSecurity);
    }

}
