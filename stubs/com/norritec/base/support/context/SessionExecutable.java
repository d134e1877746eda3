package com.norritec.base.support.context;

import com.norritec.base.api.service.RequestContext;

/**
 * Stand-in for the framework's unit of work that runs in a session of its own. The stand-in's data
 * lives in memory, so its session only tracks whether it may commit.
 *
 * @param <T> what execute returns
 */
public abstract class SessionExecutable<T> {

    private Session session;

    public abstract T execute();

    public Session getSession() {
        return session;
    }

    public T doInNewSession(RequestContext requestContext) {
        return runIn(new Session(false));
    }

    public T doInReadOnlySession(RequestContext requestContext) {
        return runIn(new Session(true));
    }

    private T runIn(Session newSession) {
        session = newSession;
        try {
            return execute();
        }
        finally {
            session = null;
        }
    }

    /**
     * The session that execute runs in; a read-only one refuses to commit.
     */
    public static final class Session {

        private final boolean readOnly;

        Session(boolean readOnly) {
            this.readOnly = readOnly;
        }

        public void commit() {
            if (readOnly) {
                throw new IllegalStateException("A read-only session cannot commit");
            }
        }

    }

}
