/*
 * Wraps the dialog_recipient_edit_text layout, giving callers its root FrameLayout and its
 * RecipientEditTextView without looking them up by hand. Both inflate overloads inflate the layout
 * and pass the root to bind, which finds the edit_text child and only then calls the private
 * constructor. bind can also be called on a view that is already inflated.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.ex.chips.RecipientEditTextView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class DialogRecipientEditTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecipientEditTextView editText;

  @NonNull
  public static DialogRecipientEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static DialogRecipientEditTextBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, because attachToRoot is false; the addView below
    // does the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_recipient_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  private DialogRecipientEditTextBinding(@NonNull FrameLayout rootView,
      @NonNull RecipientEditTextView editText) {
    this.rootView = rootView;
    this.editText = editText;
  }

  @NonNull
  public static DialogRecipientEditTextBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.edit_text;
      RecipientEditTextView editText =
          (RecipientEditTextView) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The root itself is cast, not searched for, so a root that is not a FrameLayout throws
      // ClassCastException.
      return new DialogRecipientEditTextBinding((FrameLayout) rootView, editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
