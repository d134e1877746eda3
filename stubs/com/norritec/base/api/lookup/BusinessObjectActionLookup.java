package com.norritec.base.api.lookup;

/**
 * Stand-in for the framework's lookup of business object actions, with the same values as
 * BusinessObjectAction.
 */
public enum BusinessObjectActionLookup {
    ADD, READ, UPDATE, DELETE
}
