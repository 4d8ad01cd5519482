/*
 * Binds a toolbar header to a HeaderViewModel: the avatar image and its background color, the
 * icon's visibility, the title text and the icon's click. setViewModel sets dirty bit 1 and
 * invalidateAll sets bit 2; either one makes executeBindings reread all four model fields and push
 * them to the views. Only bit 2 reattaches the icon's click listener, and the click reads the
 * model at click time. The model's fields are read as plain values, not observed, so a change
 * inside the same model shows only after setViewModel or invalidateAll runs again.
 */
package app.databinding;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import header.HeaderViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HeaderToolbarBindingImpl extends AvatarToolbarBinding implements ClickListener.ClickHandler {
    public final ClickListener clickListener;
    @NonNull
    public final ImageView iconView;
    public long dirtyFlags;
    @NonNull
    public final TextView titleView;

    public HeaderToolbarBindingImpl(@NonNull View root, DataBindingComponent dataBindingComponent) {
        // Four slots come from binding tags: 0 is the toolbar root, 1 the icon, 2 the avatar and 3
        // the title.
        this(root, dataBindingComponent, ViewDataBinding.mapBindings(dataBindingComponent, root, 4, null, null));
    }

    private HeaderToolbarBindingImpl(@NonNull View root, DataBindingComponent dataBindingComponent, Object[] components) {
        super(dataBindingComponent, root, (ImageFilterView) components[2], (Toolbar) components[0]);
        this.dirtyFlags = -1L;
        this.avatarView.setTag(null);
        this.iconView = (ImageView) components[1];
        this.iconView.setTag(null);
        this.titleView = (TextView) components[3];
        this.titleView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        this.clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setViewModel(HeaderViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        HeaderViewModel viewModel = this.viewModel;
        long changed = l & 3L;
        int visibility = 0;
        Integer backgroundColor = null;
        String tagLine;
        Drawable drawable;
        if (changed != 0L) {
            Function1 avatar;
            boolean isContextual;
            Function1 avaBg;
            if (viewModel != null) {
                tagLine = viewModel.tagLine;
                avatar = viewModel.avatar;
                isContextual = viewModel.isContextual;
                avaBg = viewModel.avatarBackground;
            } else {
                isContextual = false;
                avaBg = null;
                tagLine = null;
                avatar = null;
            }
            if (changed != 0L) {
                l |= isContextual ? 8L : 4L;
            }
            // The avatar and background functions take the root view's context and run on every
            // pass with bit 1 or 2; their results are cast to Drawable and Integer, so other types
            // throw ClassCastException.
            drawable = avatar != null ? (Drawable) avatar.invoke(getRoot().getContext()) : null;
            if (!isContextual) {
                visibility = View.GONE;
            }
            if (avaBg != null) {
                backgroundColor = (Integer) avaBg.invoke(getRoot().getContext());
            }
        } else {
            drawable = null;
            tagLine = null;
        }
        if ((l & 3L) != 0L) {
            View v = this.avatarView;
            // safeUnbox turns null into 0, and ColorDrawable(0) is fully transparent. For example,
            // a null view model gives a transparent background, no avatar image, a GONE icon and
            // null title text.
            int color = safeUnbox(backgroundColor);
            v.setBackground(new ColorDrawable(color));
            this.avatarView.setImageDrawable(drawable);
            this.iconView.setVisibility(visibility);
            TextViewBindingAdapter.setText(this.titleView, tagLine);
        }
        if ((2 & l) != 0) {
            // Attached only on the full refresh that invalidateAll sets; the constructor calls
            // invalidateAll, so the listener is in place from the first pass.
            this.iconView.setOnClickListener(clickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onItemClicked(int i) {
        // The callback id is ignored; a null model or a null onIconClick makes the click do
        // nothing.
        HeaderViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            Function0<Unit> onIconClick = viewModel.onIconClick;
            if (onIconClick != null) {
                onIconClick.invoke();
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (19 == variableId) {
            setViewModel((HeaderViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
