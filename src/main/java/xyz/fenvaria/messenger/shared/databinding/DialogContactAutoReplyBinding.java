/*
 * Holds the views of the contact auto-reply dialog: a LinearLayout root with a
 * RecipientEditTextView at the id contact and an EditText at the id response. inflate hands the
 * inflated view to bind. bind looks up contact first, then response, and builds the binding only
 * when both are present. Otherwise it throws, naming the first id that is missing.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.ex.chips.RecipientEditTextView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class DialogContactAutoReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * RecipientEditTextView comes from the chips library. The cast in bind needs the layout's
   * contact view to be that class or a subclass.
   */
  @NonNull
  public final RecipientEditTextView contact;

  @NonNull
  public final EditText response;

  @NonNull
  public static DialogContactAutoReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static DialogContactAutoReplyBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below. If attachToParent is true, parent must be non-null.
    View view = inflater.inflate(R.layout.dialog_contact_auto_reply, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return DialogContactAutoReplyBinding.bind(view);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  private DialogContactAutoReplyBinding(@NonNull LinearLayout rootView,
      @NonNull RecipientEditTextView contact, @NonNull EditText response) {
    this.rootView = rootView;
    this.contact = contact;
    this.response = response;
  }

  @NonNull
  public static DialogContactAutoReplyBinding bind(@NonNull View view) {
    int id;
    // Each step sets id before its lookup. If contact is absent, response is never searched and
    // the message names contact.
    missingId: {
      id = R.id.contact;
      RecipientEditTextView contact = (RecipientEditTextView) ViewBindings.findChildViewById(view, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.response;
      EditText response = (EditText) ViewBindings.findChildViewById(view, id);
      if (response == null) {
        break missingId;
      }

      // An unchecked cast: a non-LinearLayout root throws a ClassCastException here.
      return new DialogContactAutoReplyBinding((LinearLayout) view, contact, response);
    }
    // getResourceName turns the int id into a readable package:id/entry string for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
