/*
 * Raw comparator that orders Strings lexicographically; a non-String argument throws
 * ClassCastException.
 */
package values;

import java.util.Comparator;

public final class StringComparator implements Comparator {
    public StringComparator() {
    }

    @Override
    public int compare(Object first, Object second) {
        return ((String) first).compareTo((String) second);
    }
}
