/*
 * Array-backed list adapter that shows AdapterItem rows using the layout resource n.
 */
package email.setup;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class ItemArrayAdapter
extends ArrayAdapter<AdapterItem> {
    public static final int DEFAULT_SELECTION = 0;

    public ItemArrayAdapter(Context context, int n, AdapterItem[] items) {
        super(context, n, items);
    }
}
