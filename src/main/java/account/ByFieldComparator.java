package account;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import productinfo.ProductInfo;

/**
 * Raw comparator over ProductInfo names; any other element type throws ClassCastException.
 */
public final class ByFieldComparator<T> implements Comparator {
    public ByFieldComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((ProductInfo) first).getName(), ((ProductInfo) second).getName());
    }
}
