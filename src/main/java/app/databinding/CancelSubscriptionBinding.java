/*
 * Binds the cancel subscription layout, which includes the basic toolbar layout, to a
 * CancelSubscriptionViewModel. The constructor maps the layout's views into six slots, links the
 * toolbar as a contained binding and calls invalidateAll, which sets dirty bit 0x4 and schedules
 * executeBindings. executeBindings attaches clickListener to the button only when 0x4 is set, then
 * runs the toolbar's pending bindings. A button click reaches onItemClicked, which reads the view
 * model at click time, so setViewModel needs no view update of its own.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlImageView;
import com.privatia.shield.more.account.ui.CancelSubscriptionViewModel;

import app.callback.ClickListener;

public final class CancelSubscriptionBinding extends ButtonContentBinding implements ClickListener.ClickHandler {

  public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);

  public static final SparseIntArray sViewsWithIds;

  static {
    // Index 0 is the root, which contains the include. Its toolbar_basic binding lands in slot 2,
    // matching the cast in the private constructor.
    sIncludes.setIncludes(0, new String[] {"toolbar_basic"}, new int[] {2}, new int[] {R.layout.toolbar_basic});
    sViewsWithIds = new SparseIntArray();
    // Slots 0 and 1 are absent from this table, so mapBindings fills them from the views' binding
    // tags, which the constructor later clears with setTag(null).
    sViewsWithIds.put(R.id.CancelSubscriptionFragment_top_title, 3);
    sViewsWithIds.put(R.id.CancelSubscriptionFragment_iv, 4);
    sViewsWithIds.put(R.id.CancelSubscriptionFragment_desc, 5);
  }

  @NonNull
  public final FrameLayout rootLayout;

  public final ClickListener clickListener;

  /**
   * Starts with all bits set; the constructor's call to invalidateAll replaces it with 4.
   */
  public long mDirtyFlags = -1L;

  public CancelSubscriptionBinding(@NonNull View root, DataBindingComponent bindingComponent) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private CancelSubscriptionBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
    super(bindingComponent, root, ((StmlButton) objects[1] ),((ToolbarBasicBinding) objects[2] ));
    TextView desc = (TextView) objects[5];
    StmlImageView iv = (StmlImageView) objects[4];
    TextView topTitle = (TextView) objects[3];
    button.setTag(null);
    this.rootLayout = (FrameLayout) objects[0];
    this.rootLayout.setTag(null);

    ViewDataBinding containedBinding = this.toolbarContent;
    if (containedBinding != null) {
      setContainedBinding(containedBinding);
    }
    setRootTag(root);
    // Must be assigned before invalidateAll(), because M attaches it when bit 0x4 is set.
    clickListener = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Bit 0x4 means a full rebind, and it overwrites any pending bits rather than ORing with
      // them.
      mDirtyFlags = 4;
    }
    // The included toolbar is invalidated as well, because its bindings run from this binding's
    // executeBindings.
    toolbarContent.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A pending change in the included toolbar also counts, since executeBindings here is what
    // runs it.
    if (toolbarContent.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void setViewModel(@Nullable CancelSubscriptionViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // Bit 0x2 marks the view model as changed. executeBindings does not act on it, because the
      // click handler reads viewModel when a click happens.
      mDirtyFlags |= 0x2L;
    }
    // 39 is the same variable id that setVariable maps to the view model.
    notifyPropertyChanged(39);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeToolbarContent((ToolbarBasicBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbarContent(ToolbarBasicBinding toolbarBinding, int fieldId) {
    // Field id 0 means the toolbar binding as a whole changed. Other field ids return false, so no
    // rebind is requested for them.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshots and clears the flags under the lock, so any change made during this pass sets
      // fresh bits and schedules another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only a full invalidation attaches the listener; a view model change (0x2) or a toolbar
    // change (0x1) alone leaves it as it is.
    if ((dirtyFlags & 0x4L) != 0) {
      this.button.setOnClickListener(clickListener);
    }
    executeBindingsOn(this.toolbarContent);
  }

  // callback impls
  @Override
  public final void onItemClicked(int arg0) {
    CancelSubscriptionViewModel viewModel = this.viewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    // With a null view model, for example before setViewModel has been called, the click is
    // dropped.
    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {


      viewModel.getEvents().setValue(CancelSubscriptionViewModel.CancelSubscriptionEvent.OpenSubscriptions.INSTANCE);
    }
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (39 == variableId) {
            setViewModel((CancelSubscriptionViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
