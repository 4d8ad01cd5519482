/*
 * Abstract data-binding base for a layout holding five text views and one RecentCallMenuViewModel
 * variable. A concrete subclass implements setState to store mState and push its values into the
 * views. inflate builds an instance from the bottomsheet_recent_call_menu layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.privatia.shield.blocked.ui.RecentCallMenuViewModel;

public abstract class BlockedUiBinding extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_VALUE;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatTextView subtitleView;
    @NonNull
    public final AppCompatTextView countView;
    @NonNull
    public final AppCompatTextView statusView;
    @NonNull
    public final AppCompatTextView footerView;
    public RecentCallMenuViewModel mState;

    static {
        DEFAULT_VALUE = 0;
    }

    public BlockedUiBinding(Object _bindingComponent, View _root, AppCompatTextView titleView, AppCompatTextView subtitleView, AppCompatTextView countView, AppCompatTextView statusView, AppCompatTextView footerView) {
        // The 4 is the number of observable slots the base ViewDataBinding reserves for this
        // binding's change tracking.
        super(_bindingComponent, _root, 4);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.countView = countView;
        this.statusView = statusView;
        this.footerView = footerView;
    }

    public abstract void setState(RecentCallMenuViewModel state);

    /**
     * Passes the default binding component; inflateInternal picks the concrete binding class
     * registered for this layout.
     */
    public static BlockedUiBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.bottomsheet_recent_call_menu, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

}
