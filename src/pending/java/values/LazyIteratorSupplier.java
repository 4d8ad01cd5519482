package values;

import j$.util.function.Supplier;

import java.util.Iterator;

/**
 * Returns the given iterator when the flag at the index is set, else asks the factory for one.
 */
public final class LazyIteratorSupplier implements Supplier<Object> {
    /**
     * The array is shared, not copied, so a later change to flags[index] alters what get()
     * returns.
     */
    public final boolean[] flags;
    public final int index;
    public final Iterator<?> first;
    public final Iterators.IteratorFactory fallback;
    public final TextDialogBindingBase resolver;

    public LazyIteratorSupplier(boolean[] flags, int index, ValueIterator first, Iterators.IteratorFactory fallback, TextDialogBindingBase resolver) {
        this.flags = flags;
        this.index = index;
        this.first = first;
        this.fallback = fallback;
        this.resolver = resolver;
    }

    @Override
    public Object get() {
        // index must be within flags; while the flag is clear, fallback.create runs on every call.
        return flags[index] ? first : fallback.create(index, resolver);
    }
}
