package com.norritec.base.web.common;

import com.norritec.base.api.serviceScript.ServiceScriptInstance;

import java.util.Map;

/**
 * Stand-in for the framework's helper that runs a server script by code. It runs no script steps,
 * so the return variable keeps the value it was given.
 */
public final class ServiceScriptHelper extends AbstractSchemaBasedHelper {

    private ServiceScriptHelper() {
        // Prevents instantiation
    }

    /**
     * The value of returnVariable after the run, or null when it is not among the variables.
     */
    public static Result<ServiceScriptInstance> execute(String scriptCode, Map<String, String> inputVariables,
            String returnVariable) {
        return inputVariables.containsKey(returnVariable) ? new Result<>(inputVariables.get(returnVariable)) : null;
    }

}
