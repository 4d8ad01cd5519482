/*
 * Bundles several unrelated stateless callbacks into one class. They are a child iterator for
 * model tree nodes, a database-size query, and a cursor reducer that joins blob column 0 of every
 * row. The rest are Commons Lang failable double consumer and long operator implementations that
 * delegate both work and composition to helper classes. Any Throwable raised by those helpers,
 * checked ones included, is rethrown unchanged through sneakyThrow rather than being wrapped.
 */
package com.melletix.k9.storage.messages;

import android.database.Cursor;

import com.melletix.k9.mailstore.LockableDatabase;

import eventstore.LogEventDatabase;

import functions.DoubleConsumerDefaults;
import functions.LongUnaryOperatorDefaults;

import java.util.ArrayList;
import java.util.Iterator;

import model.ElementBase;
import model.ModelElement;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.function.FailableDoubleConsumer;
import org.apache.commons.lang3.function.FailableLongUnaryOperator;

import payload.PayloadEncoding;

import tree.TreeNode;
import tree.TreeWalker;

public final class BlobConcatenator implements LockableDatabase.DbCallback, LogEventDatabase.ResultFunction, TreeWalker.ChildIterator, FailableDoubleConsumer, FailableLongUnaryOperator {
    /**
     * The int argument is not stored, so every instance behaves the same.
     */
    public BlobConcatenator(int i) {
    }

    @Override // tree.TreeWalker.ChildIterator
    public final Iterator iterate(TreeNode node) {
        // The node must be a ModelElement, or the cast throws ClassCastException.
        ModelElement element = (ModelElement) node;
        ElementBase.Descriptor[] descriptors = ModelElement.DESCRIPTORS;
        return element.children(null);
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    
    public final Object doDbWork(SQLiteDatabase database) {
        return DatabaseOperations.queryDatabaseSize(database);
    }

    // Joins the blobs of all rows into one byte array
    @Override // eventstore.LogEventDatabase.ResultFunction
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        PayloadEncoding encoding = LogEventDatabase.DEFAULT_ENCODING;
        ArrayList arrayList = new ArrayList();
        int i = 0;
        // The first pass reads each row's blob from column 0 and sums their lengths, so the result
        // array is allocated once at its exact size.
        while (cursor.moveToNext()) {
            byte[] blob = cursor.getBlob(0);
            arrayList.add(blob);
            i += blob.length;
        }
        // The second pass copies blobs in row order, and i2 is the write offset. Blobs of 3 and 5
        // bytes give an 8-byte array with the second copied at offset 3. With no rows the result
        // is an empty array.
        byte[] bArr = new byte[i];
        int i2 = 0;
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            byte[] bArr2 = (byte[]) arrayList.get(i3);
            System.arraycopy(bArr2, 0, bArr, i2, bArr2.length);
            i2 += bArr2.length;
        }
        return bArr;
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleConsumer
    public final void accept(double d) {
        try {
            // Any Throwable from the helper, checked or not, escapes as is via sneakyThrow instead
            // of being wrapped.
            DoubleConsumerDefaults.consume(d);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public final long applyAsLong(long j) {
        try {
            return LongUnaryOperatorDefaults.evaluate(j);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public final FailableLongUnaryOperator andThen(FailableLongUnaryOperator failableLongUnaryOperator) {
        return LongUnaryOperatorDefaults.andThen(this, failableLongUnaryOperator);
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleConsumer
    public final FailableDoubleConsumer andThen(FailableDoubleConsumer failableDoubleConsumer) {
        return DoubleConsumerDefaults.andThen(this, failableDoubleConsumer);
    }

    @Override // org.apache.commons.lang3.function.FailableLongUnaryOperator
    public final FailableLongUnaryOperator compose(FailableLongUnaryOperator failableLongUnaryOperator) {
        return LongUnaryOperatorDefaults.compose(this, failableLongUnaryOperator);
    }

    /**
     * The unchecked cast to T lets the compiler treat any Throwable as unchecked, and at runtime
     * the original throwable is thrown. The RuntimeException return type is never reached; it only
     * lets callers write throw sneakyThrow(th).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
