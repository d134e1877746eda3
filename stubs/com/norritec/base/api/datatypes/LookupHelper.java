package com.norritec.base.api.datatypes;

/**
 * Stand-in for the framework's lookup helper.
 */
public final class LookupHelper {

    private LookupHelper() {
        // Prevents instantiation
    }

    /**
     * The lookup of the given class that has the given value.
     */
    public static <T extends Enum<T>> T getLookupInstance(Class<T> lookupClass, String value) {
        return Enum.valueOf(lookupClass, value);
    }

}
