/*
 * Starts ServiceServer in this virtual machine once, then runs the shared cases through one
 * RemoteServiceDispatcher. Two checks exist only in remote mode: a body that cannot be serialized
 * fails with a LoggedException that names the upper-cased action. Flush requests must also reach
 * the server side, which shows in what ServiceBean logs.
 */
package com.norritec.serviceclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.norritec.base.api.service.PageBody;
import com.norritec.base.api.service.RequestContext;
import com.norritec.ejb.service.ServiceBean;
import com.norritec.ejb.service.ServiceServer;
import com.norritec.shared.common.LoggedException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs through the stand-in service server, started in this virtual machine.
 */
public class RemoteServiceDispatcherTest extends AbstractServiceDispatcherTest {

    /**
     * One dispatcher, created once and used by every case, including the inherited ones.
     */
    private static final IServiceDispatcher REMOTE = new RemoteServiceDispatcher();

    @BeforeClass
    public static void startServer() throws Exception {
        // BeforeClass starts the server before any case runs, so every remote call has a server to
        // reach.
        ServiceServer.main(new String[0]);
    }

    @Override
    protected IServiceDispatcher dispatcher() {
        return REMOTE;
    }

    @Test
    public void remoteExceptionIsWrappedWithTheUpperCasedAction() {
        PageBody body = new PageBody();
        body.put("id", "1");
        // A plain Object is not Serializable, so the call cannot be sent; the failure is expected
        // to come back wrapped, with ADD in the message.
        body.put("notSerializable", new Object());
        LoggedException e = assertThrows(LoggedException.class,
                () -> REMOTE.add("RemotePage", body, new RequestContext("REMOTE")));
        assertEquals("Failed ADD due to RemoteException", e.getMessage());
    }

    @Test
    public void flushRequestsReachTheServerWithTheirCacheNames() {
        List<String> logged = new ArrayList<>();
        // The java.util.logging logger named after ServiceBean; because the server runs in this
        // virtual machine, a handler added here sees what the bean logs.
        Logger beanLogger = Logger.getLogger(ServiceBean.class.getName());
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        beanLogger.addHandler(handler);
        try {
            REMOTE.flushAllCaches();
            REMOTE.flushCaches("Person", "Account");
        }
        finally {
            // Removed in finally so the handler stops collecting even when a flush throws.
            beanLogger.removeHandler(handler);
        }
        // The raw messages are expected in call order, with the varargs cache names printed as a
        // list.
        assertEquals(List.of("Flush all caches requested", "Flush caches requested: [Person, Account]"), logged);
    }

}
