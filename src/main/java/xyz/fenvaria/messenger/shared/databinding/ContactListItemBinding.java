/*
 * Holds the views of one contact row: a LinearLayout root with a group icon, a circular image, a
 * letter label, and name and summary text views. inflate creates the row and hands it to bind.
 * bind looks up the five children in a fixed order and builds the binding only once all five are
 * found, so each public field refers to a real view. If any child is absent, bind throws, naming
 * the first missing id in that order.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.hdodenhof.circleimageview.CircleImageView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView;

public final class ContactListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final TextView imageLetter;

  @NonNull
  public final EmojiableTextView name;

  @NonNull
  public final EmojiableTextView summary;

  @NonNull
  public static ContactListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached. Use the
    // three-argument overload when the row goes into a list or other parent.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static ContactListItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to the addView call below. The parent is only used to build layout params,
    // so attachToParent true with a null parent throws at addView.
    View view = inflater.inflate(R.layout.contact_list_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return ContactListItemBinding.bind(view);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  private ContactListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView groupIcon,
      @NonNull CircleImageView image, @NonNull TextView imageLetter,
      @NonNull EmojiableTextView name, @NonNull EmojiableTextView summary) {
    this.rootView = rootView;
    this.groupIcon = groupIcon;
    this.image = image;
    this.imageLetter = imageLetter;
    this.name = name;
    this.summary = summary;
  }

  @NonNull
  public static ContactListItemBinding bind(@NonNull View view) {
    int id;
    // A worked case: if image_letter is absent, group_icon and image are found, id stays
    // R.id.image_letter at the break, and name and summary are never searched.
    missingId: {
      id = R.id.group_icon;
      ImageView groupIcon = (ImageView) ViewBindings.findChildViewById(view, id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.image;
      CircleImageView image = (CircleImageView) ViewBindings.findChildViewById(view, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_letter;
      TextView imageLetter = (TextView) ViewBindings.findChildViewById(view, id);
      if (imageLetter == null) {
        break missingId;
      }

      id = R.id.name;
      // The cast requires the layout to declare an EmojiableTextView at this id. A plain TextView
      // here would throw a ClassCastException instead of the missing-id exception.
      EmojiableTextView name = (EmojiableTextView) ViewBindings.findChildViewById(view, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.summary;
      EmojiableTextView summary = (EmojiableTextView) ViewBindings.findChildViewById(view, id);
      if (summary == null) {
        break missingId;
      }

      return new ContactListItemBinding((LinearLayout) view, groupIcon, image, imageLetter, name,
          summary);
    }
    // getResourceName turns the int id into a readable string of the form package:id/entry, which
    // becomes the end of the exception message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
