package values;

import j$.util.function.Supplier;

import java.util.Iterator;

public final class IteratorSupplier2 implements Supplier<Object> {
    public final Iterator<?> iterator;

    /**
     * The repository is stored as an Iterator and returned unchanged by every get().
     */
    public IteratorSupplier2(LookupRepository lookup) {
        this.iterator = lookup;
    }

    @Override
    public Object get() {
        return iterator;
    }
}
