package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.e_2;
import androidx.databinding.k_2;

import app.dialog.ImageTintBinding;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

/**
 * The only dirty bit is 1, set by f0(). The lock animation is the only thing bound.
 */
public final class ReportSentDialogBindingImpl extends ReportSentDialogBinding {
    @NonNull
    public final ImageView lockImage;
    public long dirtyFlags;
    @NonNull
    public final FrameLayout rootLayout;
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Only the close button is found by id, in slot 2. Slots 0 and 1 are the root and the lock
        // image, for three slots in all.
        viewIdMap.put(R.id.DialogReportSent_close_btn, 2);
    }

    public ReportSentDialogBindingImpl(@NonNull View root, e_2 dataBindingComponent) {
        this(root, dataBindingComponent, k_2.k0(dataBindingComponent, root, 3, null, viewIdMap));
    }

    private ReportSentDialogBindingImpl(@NonNull View root, e_2 dataBindingComponent, Object[] components) {
        super(dataBindingComponent, root, (StmlButton) components[2]);
        this.dirtyFlags = -1L;
        this.rootLayout = (FrameLayout) components[0];
        this.rootLayout.setTag(null);
        this.lockImage = (ImageView) components[1];
        this.lockImage.setTag(null);
        z0(root);
        f0();
    }

    @Override
    public final void M() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((l & 1L) != 0L) {
            // Applied only while bit 1 is pending, so later passes without f0() do not set the
            // animation again.
            ImageTintBinding.setAnimation(this.lockImage, R.raw.anim_security_lock);
        }
    }

    @Override
    public final boolean Z() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void f0() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        q0();
    }

    @Override
    public final boolean m0(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
