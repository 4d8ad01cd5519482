/*
 * Base binding for the subscriptions pager layout with a ViewPager2 and a TabLayout and no
 * variables; inflate() builds it from fragment_subscriptions_pager with the default component.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class RecentsPagerBinding2 extends androidx.databinding.ViewDataBinding {
    @NonNull
    public static RecentsPagerBinding2 inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; otherwise root only supplies
        // layout parameters.
        return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_subscriptions_pager, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static final int DEFAULT_FLAG = 0;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final TabLayout tabLayout;

    public RecentsPagerBinding2(Object bindingComponent, View root, ViewPager2 pager, TabLayout tabLayout) {
        // 0 local observable fields, since the layout binds no data.
        super(bindingComponent, root, 0);
        this.pager = pager;
        this.tabLayout = tabLayout;
    }
}
