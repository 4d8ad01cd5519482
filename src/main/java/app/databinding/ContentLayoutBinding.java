/*
 * Plain view binding for content_layout, with no data binding or refresh logic: inflate builds the
 * view tree and looks up each child by id once, and the fields keep those references for the
 * binding's life.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

public final class ContentLayoutBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final StmlButton actionButton;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final TextView welcomeFragmentPolicyTv;

    public ContentLayoutBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView statusText, @NonNull StmlButton actionButton, @NonNull MaterialButton primaryButton, @NonNull TextView welcomeFragmentPolicyTv) {
        this.welcomeFragmentPolicyTv = welcomeFragmentPolicyTv;
        this.rootView = rootView;
        this.statusText = statusText;
        this.actionButton = actionButton;
        this.primaryButton = primaryButton;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the inflater returns the new view itself; the parent
        // only supplies layout params, and the adding is done below. With attachToParent true,
        // parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.content_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The layout's root must be a CoordinatorLayout or this cast throws ClassCastException.
        return new ContentLayoutBinding((CoordinatorLayout) root, root.findViewById(R.id.statusText),
                root.findViewById(R.id.actionButton), root.findViewById(R.id.primaryButton),
                root.findViewById(R.id.WelcomeFragment_policy_tv));
    }
}
