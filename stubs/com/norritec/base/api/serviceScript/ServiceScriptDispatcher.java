package com.norritec.base.api.serviceScript;

import com.norritec.base.domain.common.script.Script_Id;

import org.dom4j.Document;

/**
 * Stand-in for the framework's server script dispatcher. It runs no script steps; it marks the
 * parameter document with the id of the script it was invoked for.
 */
public final class ServiceScriptDispatcher {

    private ServiceScriptDispatcher() {
        // Prevents instantiation
    }

    public static void invoke(Script_Id scriptId, Document parmDocument, boolean doEntityLookupSecurity) {
        parmDocument.getRootElement().addAttribute("script", scriptId.getIdValue());
    }

}
