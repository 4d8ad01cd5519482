/*
 * Wraps the quick-text favorites preference layout and exposes its three recipient entry fields.
 * Both inflate methods build the view tree and pass it to bind. bind finds each recipient field by
 * id, throws on the first one absent, and otherwise builds the holder around the LinearLayout
 * root.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.ex.chips.RecipientEditTextView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class PreferenceQuickTextFavoritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecipientEditTextView contactOne;

  @NonNull
  public final RecipientEditTextView contactThree;

  @NonNull
  public final RecipientEditTextView contactTwo;

  @NonNull
  public static PreferenceQuickTextFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceQuickTextFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, not the parent;
    // passing parent still lets the root's layout params come from it.
    View root = inflater.inflate(R.layout.preference_quick_text_favorites, parent, false);
    if (attachToParent) {
      // parent must be non-null here, as addView is called on it when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * All three contact arguments share one type, so their order must match the field names; a swap
   * would compile without complaint.
   */
  private PreferenceQuickTextFavoritesBinding(@NonNull LinearLayout rootView,
      @NonNull RecipientEditTextView contactOne, @NonNull RecipientEditTextView contactThree,
      @NonNull RecipientEditTextView contactTwo) {
    this.rootView = rootView;
    this.contactOne = contactOne;
    this.contactThree = contactThree;
    this.contactTwo = contactTwo;
  }

  @NonNull
  public static PreferenceQuickTextFavoritesBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // Fields are checked in the order one, three, two. When several are absent the error names the
    // first in that order, e.g. contact_three is reported ahead of contact_two.
    missingId: {
      id = R.id.contact_one;
      RecipientEditTextView contactOne = (RecipientEditTextView) ViewBindings.findChildViewById(rootView, id);
      if (contactOne == null) {
        break missingId;
      }

      id = R.id.contact_three;
      RecipientEditTextView contactThree = (RecipientEditTextView) ViewBindings.findChildViewById(rootView, id);
      if (contactThree == null) {
        break missingId;
      }

      id = R.id.contact_two;
      RecipientEditTextView contactTwo = (RecipientEditTextView) ViewBindings.findChildViewById(rootView, id);
      if (contactTwo == null) {
        break missingId;
      }

      // The root is cast to LinearLayout unchecked; any other root type throws ClassCastException.
      return new PreferenceQuickTextFavoritesBinding((LinearLayout) rootView, contactOne,
          contactThree, contactTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
