/*
 * Bundles the arguments for a blocking-state update by number list so the update can be passed
 * around as a one-argument Kotlin function. The constructor captures the DAO, id, records, state
 * and premium-lookup flag, and invoke adds only the Continuation.
 */
package app.database.dao;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import stml.shield.stmlsmscommon.data.model.BlockingState;
import kotlin.coroutines.Continuation;

public final class BlockingStateUpdater implements Function1 {
    public final ContactDaoImpl dao;
    public final long id;
    public final boolean isPremiumLookup;
    public final List records;
    public final BlockingState state;

    public BlockingStateUpdater(final ContactDaoImpl dao, final long id, final ArrayList records, final BlockingState state, final boolean isPremiumLookup) {
        this.dao = dao;
        this.id = id;
        this.records = records;
        this.state = state;
        this.isPremiumLookup = isPremiumLookup;
    }

    @Override
    public Object invoke(final Object o) {
        // The argument is cast to Continuation and records to ArrayList, so other types throw
        // ClassCastException; whatever the delegate returns is passed back unchanged.
        return ContactsDao.DefaultImpls.setBlockingStateByNumberList(this.dao, this.id, (java.util.ArrayList) this.records, this.state, this.isPremiumLookup, (Continuation) o);
    }
}
