/*
 * Captures a DAO and one AdvancedBlockingRecord so an update for that record can be handed to code
 * expecting a Kotlin function that takes only the Continuation.
 */
package app.database.dao;

import kotlin.jvm.functions.Function1;

import app.contact.filter.AdvancedBlockingRecord;

import kotlin.coroutines.Continuation;

/**
 * Forwards dao and syncItem to ContactSource.UpdateRunner.run. The single argument must be a
 * Continuation.
 */
public final class ProcessorInvoker implements Function1 {
    public final AdvancedBlockingDaoImpl dao;
    public final AdvancedBlockingRecord syncItem;

    public ProcessorInvoker(final AdvancedBlockingDaoImpl dao, final AdvancedBlockingRecord syncItem) {
        this.dao = dao;
        this.syncItem = syncItem;
    }

    @Override
    public Object invoke(final Object o) {
        // Whatever runUpdate returns is passed back unchanged; a non-Continuation argument fails
        // with ClassCastException.
        return ContactSource.UpdateRunner.INSTANCE.runUpdate(this.dao, this.syncItem, (Continuation) o);
    }
}
