/*
 * Shows an onboarding message whose text is a string resource formatted with the view model's
 * email info. setViewModel (bit 0x2), a change to the email info LiveData (bit 0x1) and
 * invalidateAll (bit 0x4) each mark the binding dirty. executeBindings then reads the LiveData,
 * re-registers it as local field 0 so that its next change calls onFieldChange, and writes the
 * formatted text to messageView. The view model and messageView are inherited fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

import app.fragments.OnboardingEmailInfoViewModel;
import me.grantland.widget.AutofitTextView;

public final class OnboardingEmailInfoBinding extends ActionButtonBinding  {

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Only the two titles and the action button are found by id. Slots 0 and 1, the root and
    // messageView, come from binding tags.
    sViewsWithIds.put(R.id.OnboardingEmailInfoFragment_top_title, 2);
    sViewsWithIds.put(R.id.OnboardingEmailInfoFragment_top_title_2, 3);
    sViewsWithIds.put(R.id.OnboardingEmailInfoFragment_action, 4);
  }

  public long mDirtyFlags = -1L;

  public OnboardingEmailInfoBinding(@NonNull View root, DataBindingComponent bindingComponent) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private OnboardingEmailInfoBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
    super(bindingComponent, root, ((StmlButton) objects[4] ),((TextView) objects[1] ));
    AutofitTextView topTitle = (AutofitTextView) objects[2];
    AutofitTextView topTitle2 = (AutofitTextView) objects[3];
    messageView.setTag(null);
    ConstraintLayout rootLayout = (ConstraintLayout) objects[0];
    rootLayout.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // 4 marks a full rebind, which covers every dependency of the message text.
      mDirtyFlags = 4;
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
  public final void setViewModel(@Nullable OnboardingEmailInfoViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // 39 is the same id that setVariable maps to the view model.
    notifyPropertyChanged(39);
    requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the email info registration made by updateLiveDataRegistration(0, ...) in M.
        return onChangeViewModelEmailInfo((LiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelEmailInfo(LiveData ViewModelEmailInfo, int fieldId) {
    // fieldId 0 means the LiveData value changed. Returning true makes the runtime schedule a
    // rebind.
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    OnboardingEmailInfoViewModel viewModel = this.viewModel;
    java.lang.String ViewModelEmailInfo = null;
    java.lang.String messageViewAndroidStringOnboardingEmailInfoFragmentTitleViewModelEmailInfo = null;

    // Any of the three bits recomputes the text, since each can change either the LiveData
    // instance or its value.
    if ((dirtyFlags & 0x7L) != 0) {
        LiveData<String> viewModelEmailInfoLiveData;
        if (viewModel != null) {
          // read viewModel.emailInfo
          viewModelEmailInfoLiveData = viewModel.getEmailInfo();
        }
        else {
          viewModelEmailInfoLiveData = null;
        }
        // Called even with null, which drops the observer once the view model is removed. A new
        // LiveData replaces the old registration in slot 0.
        updateLiveDataRegistration(0, viewModelEmailInfoLiveData);
        if (viewModelEmailInfoLiveData != null) {
          // read viewModel.emailInfo.getValue()
          ViewModelEmailInfo = viewModelEmailInfoLiveData.getValue();
        }

      // read @string/OnboardingEmailInfoFragment_title
      messageViewAndroidStringOnboardingEmailInfoFragmentTitleViewModelEmailInfo = messageView.getResources().getString(R.string.OnboardingEmailInfoFragment_title, ViewModelEmailInfo);
    }
    // The text is set even when the view model or the email info is null; in that case the
    // resource was formatted with a null argument.
    if ((dirtyFlags & 0x7L) != 0) {
      TextViewBindingAdapter.setText(this.messageView, messageViewAndroidStringOnboardingEmailInfoFragmentTitleViewModelEmailInfo);
    }
  }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (39 == variableId) {
            setViewModel((OnboardingEmailInfoViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
