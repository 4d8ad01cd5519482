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
}
