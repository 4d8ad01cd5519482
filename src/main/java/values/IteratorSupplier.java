/*
 * Supplier that returns the same iterator on every get(), so all callers share one position.
 */
package values;

import java.util.function.Supplier;

import java.util.Iterator;

public final class IteratorSupplier implements Supplier<Object> {
    public final Iterator<?> iterator;

    public IteratorSupplier(Iterator<?> iterator) {
        this.iterator = iterator;
    }

    @Override
    public Object get() {
        return iterator;
    }
}
