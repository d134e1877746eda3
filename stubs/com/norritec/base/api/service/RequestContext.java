package com.norritec.base.api.service;

import java.io.Serializable;

/**
 * Stand-in for the framework's request context: carries the id of the user that makes the request.
 */
public class RequestContext implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String userId;

    public RequestContext(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

}
