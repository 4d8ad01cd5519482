package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewLookup;

import binding.BindingContract;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView;

/**
 * Typed references to the views of contact_list_item; bind either fills every field or throws, so
 * none is ever null.
 */
public final class ContactListItemBinding implements BindingContract {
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

  /**
   * With no parent the root gets no layout params from one and is not attached.
   */
  @NonNull
  public static ContactListItemBinding inflate(@NonNull LayoutInflater inflater) {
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
    // Inflating detached and adding afterwards keeps the returned view this layout's root even
    // when it is attached.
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
    // Lookups run in field order and stop at the first null, so only the first missing view is
    // reported, through the id set just before it.
    missingId: {
      id = R.ViewIds.group_icon;
      ImageView groupIcon = (ImageView) ViewLookup.findView(id, view);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.ViewIds.image;
      CircleImageView image = (CircleImageView) ViewLookup.findView(id, view);
      if (image == null) {
        break missingId;
      }

      id = R.ViewIds.image_letter;
      TextView imageLetter = (TextView) ViewLookup.findView(id, view);
      if (imageLetter == null) {
        break missingId;
      }

      id = R.ViewIds.name;
      // The found view must really be an EmojiableTextView; any other type throws
      // ClassCastException rather than a missing-view error.
      EmojiableTextView name = (EmojiableTextView) ViewLookup.findView(id, view);
      if (name == null) {
        break missingId;
      }

      id = R.ViewIds.summary;
      EmojiableTextView summary = (EmojiableTextView) ViewLookup.findView(id, view);
      if (summary == null) {
        break missingId;
      }

      return new ContactListItemBinding((LinearLayout) view, groupIcon, image, imageLetter, name,
          summary);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
