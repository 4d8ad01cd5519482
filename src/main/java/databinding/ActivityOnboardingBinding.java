/*
 * View binding for the onboarding activity layout. inflate inflates the layout detached and then
 * optionally attaches it. bind looks up the nav host container by id and fails at once if it is
 * absent. The resulting binding keeps the root frame and the container as final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privatia.shield.R;

/**
 * View binding of activity_onboarding: the root frame and the nav host of the onboarding graph.
 */
public final class ActivityOnboardingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FragmentContainerView navHostFragmentContentOnboarding;

    private ActivityOnboardingBinding(@NonNull FrameLayout rootView,
            @NonNull FragmentContainerView navHostFragmentContentOnboarding) {
        this.rootView = rootView;
        this.navHostFragmentContentOnboarding = navHostFragmentContentOnboarding;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the returned view the layout's own root rather
        // than parent, which keeps bind's FrameLayout cast valid.
        View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOnboardingBinding bind(@NonNull View rootView) {
        int id = R.id.nav_host_fragment_content_onboarding;
        FragmentContainerView navHost = ViewBindings.findChildViewById(rootView, id);
        if (navHost == null) {
            // The message names the missing view's resource entry, resolved through the root's
            // resources.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        // The cast assumes the layout's root is a FrameLayout; any other root type throws
        // ClassCastException.
        return new ActivityOnboardingBinding((FrameLayout) rootView, navHost);
    }
}
