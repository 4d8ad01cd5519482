/*
 * Adapts one of two DAO batch loaders to a one-argument Kotlin function, selected by kind.
 */
package app.database.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.collection.LongSparseArray;
import xyz.fenvaria.messenger.shared.data.dao.MessageDao_Impl;

public final class DaoInvoker implements Function1 {
    public final int kind;
    public final Object target;

    public DaoInvoker(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(final Object o) {
        // kind 0 casts target to CallLogDao, calls loadContactAggregates and returns Unit; any
        // other value casts target to MessageDao_Impl and returns invokeFetchRelationship's
        // result, so a mismatched kind and target throws ClassCastException.
        switch (this.kind) {
            case 0: {
                final CallLogDao dao = (CallLogDao) this.target;
                dao.loadContactAggregates((LongSparseArray) o);
                return Unit.INSTANCE;
            }
            default: {
                return MessageDao_Impl.invokeFetchRelationship((MessageDao_Impl) this.target, (LongSparseArray) o);
            }
        }
    }
}
