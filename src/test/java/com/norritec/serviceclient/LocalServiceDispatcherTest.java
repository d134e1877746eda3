/*
 * Runs the shared cases on whatever dispatcher the factory gives, and checks that, when
 * spl.ejbClient is not true, the factory gives a LocalServiceDispatcher.
 */
package com.norritec.serviceclient;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LocalServiceDispatcherTest extends AbstractServiceDispatcherTest {

    @Override
    protected IServiceDispatcher dispatcher() {
        return ServiceDispatcherFactory.getServiceDispatcher();
    }

    @Test
    public void factoryGivesTheLocalDispatcherOutsideEjbClientMode() {
        assertTrue(ServiceDispatcherFactory.getServiceDispatcher() instanceof LocalServiceDispatcher);
    }

}
