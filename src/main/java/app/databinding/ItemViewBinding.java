/*
 * Binds a toolbar layout whose root is itself the Toolbar, with an image and a text view and no
 * variables. The constructor maps three views, creates clickListener and calls invalidateAll,
 * which sets bit 0x2. executeBindings then attaches clickListener to the image, hides the image
 * and clears the text. onItemClicked has an empty body.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.callback.ClickListener;

public final class ItemViewBinding extends ToolbarDataBinding implements ClickListener.ClickHandler {

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  public final ClickListener clickListener;

  public long mDirtyFlags = -1L;

  public ItemViewBinding(@NonNull View root, DataBindingComponent bindingComponent) {
    // With a null id table, all three slots come from binding tags, and the root in slot 0 is cast
    // to Toolbar.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
  }

  private ItemViewBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
    super(bindingComponent, root, ((Toolbar) objects[0] ));
    this.imageView = (ImageView) objects[1];
    this.imageView.setTag(null);
    this.textView = (TextView) objects[2];
    this.textView.setTag(null);
    this.toolbar.setTag(null);

    setRootTag(root);
    // This must be assigned before invalidateAll(), because M attaches it whenever bit 0x2 is set.
    clickListener = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 2;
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    long changedFlags = dirtyFlags & 0x3L;
    int imageViewVisibility;

    // Worked case: after invalidateAll, dirtyFlags is 2 and changedFlags is 2, so the visibility
    // becomes 8 (View.GONE). The listener, the visibility and the null text are then all applied.
    if (changedFlags != 0) {
      if (changedFlags != 0) {
          dirtyFlags |= 0x4L;
      }
      imageViewVisibility = 8;
    }
    else {
      imageViewVisibility = 0;
    }
    if ((dirtyFlags & 0x2L) != 0) {
      this.imageView.setOnClickListener(clickListener);
    }
    // With no bits set nothing is applied, so the visibility of 0 chosen above never reaches the
    // view.
    if ((dirtyFlags & 0x3L) != 0) {
      this.imageView.setVisibility(imageViewVisibility);
      TextViewBindingAdapter.setText(this.textView, null);
    }
  }
  // callback impls
  @Override
  public final void onItemClicked(int arg0) {}

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
