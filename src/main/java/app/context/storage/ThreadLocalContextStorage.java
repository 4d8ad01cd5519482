/*
 * Keeps the current gRPC Context per thread in a ThreadLocal. doAttach installs a context and
 * returns the prior one, which the caller passes back to detach as toRestore. An empty slot reads
 * as ROOT.
 */
package app.context.storage;

import io.grpc.Context;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ThreadLocalContextStorage extends Context.Storage {
    public static final Logger LOG = Logger.getLogger(ThreadLocalContextStorage.class.getName());
    public static final ThreadLocal<Context> currentContext = new ThreadLocal<Context>();

    @Override
    public final Context current() {
        Context current = currentContext.get();
        return current == null ? Context.ROOT : current;
    }

    @Override
    public final void detach(Context toAttach, Context toRestore) {
        // A mismatch is only logged with a stack trace; the restore still happens.
        if (this.current() != toAttach) {
            LOG.log(Level.SEVERE, "Context was not attached when detaching", new Throwable().fillInStackTrace());
        }

        ThreadLocal<Context> currentContext = ThreadLocalContextStorage.currentContext;
        // ROOT is stored as null so the slot is cleared; current maps null back to ROOT, e.g.
        // attach A from ROOT, then detach(A, ROOT) empties it.
        if (toRestore != Context.ROOT) {
            currentContext.set(toRestore);
        } else {
            currentContext.set(null);
        }
    }

    @Override
    public final Context doAttach(Context toAttach) {
        Context current = this.current();
        ThreadLocalContextStorage.currentContext.set(toAttach);
        return current;
    }
}
