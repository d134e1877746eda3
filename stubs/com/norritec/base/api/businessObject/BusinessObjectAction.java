package com.norritec.base.api.businessObject;

/**
 * Stand-in for the framework's business object action that a remote caller passes.
 */
public enum BusinessObjectAction {
    ADD, READ, UPDATE, DELETE;

    public String getLookupValueString() {
        return name();
    }
}
