/*
 * Wraps the spam email container layout: a LinearLayout root, the FrameLayout that holds its
 * content, and the included toolbar's data binding. It is a plain ViewBinding, built by inflate.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootFrameBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView1;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ToolbarImageBinding contentBinding;

    /**
     * rootView1 is the root that getRoot returns.
     */
    public RootFrameBinding(
            @NonNull final LinearLayout rootView1,
            @NonNull final FrameLayout frameLayout,
            @NonNull final ToolbarImageBinding contentBinding) {
        this.rootView1 = rootView1;

        this.frameLayout = frameLayout;
        this.contentBinding = contentBinding;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView1;
    }

    /** The spam emails tab's layout, its toolbar bound through the app's mapper. */
    @NonNull
    public static RootFrameBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(com.privatia.shield.R.layout.fragment_spam_email_container, parent, attachToParent);
        // When attached, inflate returns the parent, so the inflated layout is taken as the
        // parent's last child; otherwise it is the returned view itself.
        LinearLayout layout = (LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root);
        // DataBindingUtil.bind is generic, so the constructor parameter types its result as
        // ToolbarImageBinding.
        return new RootFrameBinding(layout, layout.findViewById(com.privatia.shield.R.id.SpamEmail_container),
                androidx.databinding.DataBindingUtil.bind(layout.findViewById(com.privatia.shield.R.id.spam_email_toolbar)));
    }
}
