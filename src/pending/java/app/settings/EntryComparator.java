package app.settings;

import java.util.Comparator;

import comparisons.ValueCompare;
import model.AccountType2;

// Orders block items by their value.
public final class EntryComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        // Both arguments must be AccountType2.BlockItem; anything else throws ClassCastException.
        return ValueCompare.compareValues(((AccountType2.BlockItem) a).value, ((AccountType2.BlockItem) b).value);
    }
}
