package app.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RootFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ToolbarImageBinding contentBinding;

    /**
     * rootView1 is accepted but not kept. Only the frame and the included content binding are
     * held.
     */
    public RootFrameBinding(
            @NonNull final LinearLayout rootView1,
            @NonNull final FrameLayout frameLayout,
            @NonNull final ToolbarImageBinding contentBinding) {

        this.frameLayout = frameLayout;
        this.contentBinding = contentBinding;
    }
}
