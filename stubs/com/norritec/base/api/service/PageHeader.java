package com.norritec.base.api.service;

import java.util.HashMap;

/**
 * Stand-in for the framework's PageHeader: a serializable map of field names to values.
 */
public class PageHeader extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

}
