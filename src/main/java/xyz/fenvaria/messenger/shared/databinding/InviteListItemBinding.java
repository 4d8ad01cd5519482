/*
 * Inflates the invite_list_item layout, or adopts a view already inflated from it, and keeps typed
 * references to its LinearLayout root and five child views so callers need no repeated lookups.
 * Both inflate overloads funnel into bind, which resolves every child by id and builds the
 * instance. The fields are final and set once in the private constructor, so a binding keeps
 * pointing at the view tree it was built from.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.hdodenhof.circleimageview.CircleImageView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class InviteListItemBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which returns it under its concrete LinearLayout
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final TextView imageLetter;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView summary;

  private InviteListItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull CircleImageView image, @NonNull TextView imageLetter, @NonNull TextView name,
      @NonNull TextView summary) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.image = image;
    this.imageLetter = imageLetter;
    this.name = name;
    this.summary = summary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static InviteListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteListItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent, while attachment is left to the explicit addView below; attachToParent true with a
    // null parent fails on addView with a NullPointerException.
    View root = inflater.inflate(R.layout.invite_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteListItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    // Lookups run in a fixed order and exit at the first null, so only the first absent view is
    // reported: with checkbox present but image and summary missing, the message names image.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image;
      CircleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_letter;
      TextView imageLetter = ViewBindings.findChildViewById(rootView, id);
      if (imageLetter == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, as when bind is
      // handed a view from another layout.
      return new InviteListItemBinding((LinearLayout) rootView, checkbox, image, imageLetter, name,
          summary);
    }
    // getResourceName turns the numeric id of the failed lookup into its readable resource name,
    // so the exception names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
