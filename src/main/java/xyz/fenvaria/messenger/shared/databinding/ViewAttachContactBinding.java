/*
 * Wraps the contact attachment layout and exposes its recipient entry field and list view.
 * Inflation and binding both end in bind. bind searches only this root's descendants for each id,
 * so the same id used in another layout does not interfere, and it throws on the first view not
 * found.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ex.chips.RecipientEditTextView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ViewAttachContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecipientEditTextView contactEntry;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public static ViewAttachContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAttachContactBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached so that bind gets the layout root; parent, if given, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.view_attach_contact, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  private ViewAttachContactBinding(@NonNull LinearLayout rootView,
      @NonNull RecipientEditTextView contactEntry, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contactEntry = contactEntry;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ViewAttachContactBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // contact_entry is looked up first, so it is the one reported when both views are absent.
    missingId: {
      id = R.id.contact_entry;
      RecipientEditTextView contactEntry = (RecipientEditTextView) ViewBindings.findChildViewById(rootView, id);
      if (contactEntry == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ViewAttachContactBinding((LinearLayout) rootView, contactEntry, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
