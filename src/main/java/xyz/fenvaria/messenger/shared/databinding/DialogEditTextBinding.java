/*
 * Holds the views of a one-field text dialog: a FrameLayout root and one EditText found by
 * edit_text. inflate passes the view to bind, which returns the binding or throws when edit_text
 * is absent.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class DialogEditTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is manual below, so a null parent with attachToParent true fails at addView.
    View view = inflater.inflate(R.layout.dialog_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return DialogEditTextBinding.bind(view);
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  private DialogEditTextBinding(@NonNull FrameLayout rootView, @NonNull EditText editText) {
    this.rootView = rootView;
    this.editText = editText;
  }

  @NonNull
  public static DialogEditTextBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // The same id name is used by the folder dialog, but each binding searches only below its
      // own root, so the two do not clash.
      id = R.id.edit_text;
      EditText editText = (EditText) ViewBindings.findChildViewById(view, id);
      if (editText == null) {
        break missingId;
      }

      // The root is cast without a check; a non-FrameLayout root throws a ClassCastException.
      return new DialogEditTextBinding((FrameLayout) view, editText);
    }
    // getResourceName turns the int id into a package:id/entry string.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
