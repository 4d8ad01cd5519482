/*
 * Declares a binding base for the onboarding pager layout, holding a single ViewPager2. inflate
 * builds it from fragment_onboarding_pager with the default component. sIndex, which is 0, is
 * passed as the local field count, so no observable slots are reserved.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ViewPagerDataBinding extends ViewDataBinding {
    public ViewPagerDataBinding(
            Object obj,
            View view,
            ViewPager2 viewPager
    ) {
        super(obj, view, sIndex);
        this.viewPager = viewPager;
    }


    @NonNull
    public final ViewPager2 viewPager;
    public static final int sIndex = 0;

    @NonNull
    public static ViewPagerDataBinding inflate(@NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_onboarding_pager, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
