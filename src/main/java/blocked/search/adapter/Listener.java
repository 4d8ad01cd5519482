/*
 * A single-method callback that receives the non-null SearchListItem that was clicked.
 */
package blocked.search.adapter;

import org.jetbrains.annotations.NotNull;

public interface Listener {
    void onItemClick(@NotNull SearchListItem item);
}
