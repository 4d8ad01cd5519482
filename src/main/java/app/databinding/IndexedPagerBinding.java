/*
 * Declares a binding base for a pager header that holds a page count and a current position, with
 * the setters left to subclasses. inflate builds it from the item_search_header layout using the
 * default binding component.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class IndexedPagerBinding extends ViewDataBinding {
    public int pageCount;
    public int currentPosition;
    public static final int sDefaultId = 0;

    public IndexedPagerBinding(View view, int localFieldCount, Object obj) {
        super(obj, view, localFieldCount);
    }

    public abstract void setCurrentPosition(int currentPosition);

    public abstract void setPageCount(int pageCount);


    public static IndexedPagerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.item_search_header, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
