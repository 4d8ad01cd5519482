package account;

import java.util.Comparator;

import comparison.ValueCompare;
import lookup.LookupPack;

/**
 * Raw comparator over LookupPack values; any other element type throws ClassCastException.
 */
public final class ByFieldComparator<T> implements Comparator {
    public ByFieldComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ValueCompare.compare(((LookupPack) first).value, ((LookupPack) second).value);
    }
}
