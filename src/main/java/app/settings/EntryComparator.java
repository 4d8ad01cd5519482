/*
 * Compares two block items by getName with compareValues, which puts a null name before any other;
 * arguments that are not AccountType.BlockItem throw ClassCastException.
 */
package app.settings;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import model.AccountType;

// Orders block items by their value.
public final class EntryComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((AccountType.BlockItem) a).getName(), ((AccountType.BlockItem) b).getName());
    }
}
