package com.norritec.shared.context;

import com.norritec.shared.environ.ApplicationProperties;

/**
 * Tells how the application runs.
 */
public final class ApplicationMode {

    private ApplicationMode() {
        // Prevents instantiation
    }

    /**
     * True when property spl.ejbClient is true: services are then called through the remote bean.
     */
    public static boolean isEJBClient() {
        // An unset property gives null, which parseBoolean reads as false; only "true", in any
        // letter case, turns this on.
        return Boolean.parseBoolean(ApplicationProperties.getProperty("spl.ejbClient"));
    }

}
