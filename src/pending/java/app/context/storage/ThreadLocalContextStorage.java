package app.context.storage;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class ThreadLocalContextStorage extends ScopedContext.Storage {
    public static final Logger LOG = Logger.getLogger(ThreadLocalContextStorage.class.getName());
    public static final ThreadLocal<ScopedContext> currentContext = new ThreadLocal<ScopedContext>();

    @Override
    public final ScopedContext current() {
        ScopedContext current = currentContext.get();
        // An empty slot stands for ROOT, so callers never receive null.
        return current == null ? ScopedContext.ROOT : current;
    }

    @Override
    public final void detach(ScopedContext toAttach, ScopedContext toRestore) {
        // A mismatch is only logged with a stack trace, and the restore below still happens.
        if (this.current() != toAttach) {
            LOG.log(Level.SEVERE, "Context was not attached when detaching", new Throwable().fillInStackTrace());
        }

        ThreadLocal<ScopedContext> currentContext = ThreadLocalContextStorage.currentContext;
        // ROOT is stored as null to keep the empty-slot-means-ROOT rule.
        if (toRestore != ScopedContext.ROOT) {
            currentContext.set(toRestore);
        } else {
            currentContext.set(null);
        }
    }

    @Override
    public final ScopedContext attach(ScopedContext toAttach) {
        // The previous context is returned; pass it to detach as toRestore to undo this attach.
        ScopedContext current = this.current();
        ThreadLocalContextStorage.currentContext.set(toAttach);
        return current;
    }
}
