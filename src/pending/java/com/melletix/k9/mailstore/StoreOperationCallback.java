/*
 * Packs a kind and two untyped operands behind several functional interfaces, and each method
 * casts the operands to the types it needs. As a database callback, kind chooses between a
 * LocalStore call taking a String and a FolderType and a folder deletion taking a List and a
 * DeleteFolderOperations. As a boolean supplier, the first operand is a predicate tested against
 * the second. As a double consumer or long operator, both operands go to helpers in the failable
 * package, and any throwable those helpers raise leaves through rethrow unwrapped.
 */
package com.melletix.k9.mailstore;

import com.melletix.k9.storage.messages.DeleteFolderOperations;

import failable.FailableDoubleConsumers;
import failable.FailableLongUnaryOperators;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBooleanSupplier;
import org.apache.commons.lang3.function.FailableDoubleConsumer;
import org.apache.commons.lang3.function.FailableLongUnaryOperator;
import org.apache.commons.lang3.function.FailablePredicate;

public final class StoreOperationCallback implements LockableDatabase.DbCallback, FailableBooleanSupplier, FailableDoubleConsumer, FailableLongUnaryOperator {
    public final Object first;
    public final Object second;
    public final int kind;

    public StoreOperationCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleConsumer
    public final void accept(double value) {
        // Any Throwable from the helper is rethrown as is rather than wrapped, so callers see the
        // original checked or unchecked exception type.
        try {
            FailableDoubleConsumers.accept((FailableDoubleConsumer) this.first, (FailableDoubleConsumer) this.second, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleConsumer
    public final FailableDoubleConsumer andThen(FailableDoubleConsumer failableDoubleConsumer) {
        return FailableDoubleConsumers.andThen(this, failableDoubleConsumer);
    }

    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public final long applyAsLong(long value) {
        try {
            return FailableLongUnaryOperators.applyAsLong((FailableLongUnaryOperator) this.first, (FailableLongUnaryOperator) this.second, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public final FailableLongUnaryOperator compose(FailableLongUnaryOperator failableLongUnaryOperator) {
        return FailableLongUnaryOperators.compose(this, failableLongUnaryOperator);
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    public final Object doDbWork(SQLiteDatabase database) {
        int kind = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        // Kind 0 is the only value routed to LocalStore. Any other kind, including negative ones,
        // runs the folder deletion with first as the list and second as the operation object.
        switch (kind) {
            case 0:
                return LocalStore.doDbWorkWithFolderType((String) obj2, (com.melletix.k9.mail.FolderType) obj, database);
            default:
                return DeleteFolderOperations.deleteFolders((List) obj2, (DeleteFolderOperations) obj, database);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableBooleanSupplier
    public final boolean getAsBoolean() {
        return Failable.test((FailablePredicate) this.first, this.second);
    }

    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public final FailableLongUnaryOperator andThen(FailableLongUnaryOperator failableLongUnaryOperator) {
        return FailableLongUnaryOperators.andThen(this, failableLongUnaryOperator);
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable escapes without the
        // compiler requiring a throws clause. The RuntimeException return type lets callers write
        // throw rethrow(...) so the compiler sees the catch branch end.
        throw (T) thrown;
    }
}
