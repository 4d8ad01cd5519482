/*
 * Binds the feedback screen, whose only bound value is the description text. Construction maps
 * three views, clears their binding tags and calls invalidateAll, which sets bit 0x1.
 * executeBindings then formats the description string resource and puts the result in the text
 * view. There are no variables or observed fields, so a later rebind happens only after another
 * invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.privatia.shield.R;

public final class FeedbackBinding extends FragmentFeedbackBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the image is found by id, in slot 2. The root and the text view, in slots 0 and 1,
        // come from binding tags.
        sViewsWithIds.put(R.id.FeedbackFragment_image, 2);
    }

    public long mDirtyFlags = -1L;

    public FeedbackBinding(@NonNull View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // Follows FragmentFeedbackBinding's order: root, image at slot 2, text at slot 1, then the
        // component.
        super(root, (ImageView) objects[2],
                (TextView) objects[1], bindingComponent);
        textView.setTag(null);
        LinearLayoutCompat rootLayout = (LinearLayoutCompat) objects[0];
        rootLayout.setTag(null);

        setRootTag(root);
        // invalidateAll runs last, after every field is set, because it schedules executeBindings,
        // which reads textView.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // read @string/FeedbackFragment_desc
        java.lang.String androidxFragmentAppFragmentFragmentathanksForFeedbackInfo = null;

        // Bit 0x1 is set only by invalidateAll, so the resource is formatted once per full
        // invalidation, using the text view's current resources.
        if ((dirtyFlags & 0x1L) != 0) {

// read @string/FeedbackFragment_desc
            androidxFragmentAppFragmentFragmentathanksForFeedbackInfo
                    = textView.getResources().getString(R.string.FeedbackFragment_desc, "info@company.example");
        }
        if ((dirtyFlags & 0x1L) != 0) {
            TextViewBindingAdapter.setText(this.textView, androidxFragmentAppFragmentFragmentathanksForFeedbackInfo);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
