package com.norritec.base.web.applicationFunction;

import com.norritec.base.api.service.RequestContext;
import com.norritec.base.domain.common.function.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the framework's function handler: it runs no function steps, so the return
 * variables are the parameters as given.
 */
public final class FunctionHandler {

    private FunctionHandler() {
        // Prevents instantiation
    }

    public static Map<String, String> invoke(Function function, Map<String, String> parameters,
            RequestContext requestContext) {
        return new HashMap<>(parameters);
    }

}
