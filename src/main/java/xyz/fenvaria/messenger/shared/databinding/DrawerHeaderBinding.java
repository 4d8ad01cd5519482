/*
 * Wraps the drawer_header layout: a RelativeLayout root with eight looked-up children. These are
 * the LinearLayouts header and headerReveal, the TextViews drawerHeaderMyName,
 * drawerHeaderMyPhoneNumber, drawerHeaderRevealName and drawerHeaderRevealPhoneNumber, the
 * CircleImageView drawerHeaderRevealImage and the ImageButton snooze. Both inflate overloads
 * inflate the layout and hand the root to bind. bind resolves the children one by one and calls
 * the private constructor only when all eight are present, so each public field of a returned
 * binding is non-null. The binding only stores references; it sets no text, image or listener.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.hdodenhof.circleimageview.CircleImageView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class DrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView drawerHeaderMyName;

  @NonNull
  public final TextView drawerHeaderMyPhoneNumber;

  @NonNull
  public final CircleImageView drawerHeaderRevealImage;

  @NonNull
  public final TextView drawerHeaderRevealName;

  @NonNull
  public final TextView drawerHeaderRevealPhoneNumber;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout headerReveal;

  @NonNull
  public final ImageButton snooze;

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public View getRoot() {
    // Gives the same RelativeLayout as getRootView, typed as View for the ViewBinding interface.
    return getRootView();
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is used for layout params only; attaching, when requested, happens through the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  private DrawerHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView drawerHeaderMyName, @NonNull TextView drawerHeaderMyPhoneNumber,
      @NonNull CircleImageView drawerHeaderRevealImage,
      @NonNull TextView drawerHeaderRevealName, @NonNull TextView drawerHeaderRevealPhoneNumber,
      @NonNull LinearLayout header, @NonNull LinearLayout headerReveal,
      @NonNull ImageButton snooze) {
    this.rootView = rootView;
    this.drawerHeaderMyName = drawerHeaderMyName;
    this.drawerHeaderMyPhoneNumber = drawerHeaderMyPhoneNumber;
    this.drawerHeaderRevealImage = drawerHeaderRevealImage;
    this.drawerHeaderRevealName = drawerHeaderRevealName;
    this.drawerHeaderRevealPhoneNumber = drawerHeaderRevealPhoneNumber;
    this.header = header;
    this.headerReveal = headerReveal;
    this.snooze = snooze;
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The eight lookups follow the order in which the fields are declared; whichever lookup is in
    // progress at a break decides which id the error names.
    missingId: {
      id = R.id.drawer_header_my_name;
      TextView drawerHeaderMyName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawerHeaderMyName == null) {
        break missingId;
      }

      id = R.id.drawer_header_my_phone_number;
      TextView drawerHeaderMyPhoneNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawerHeaderMyPhoneNumber == null) {
        break missingId;
      }

      id = R.id.drawer_header_reveal_image;
      // The cast ties this id to the CircleImageView class from the de.hdodenhof library; if the
      // layout puts a plain ImageView under this id, a ClassCastException is thrown here instead
      // of the missing-view error.
      CircleImageView drawerHeaderRevealImage =
          (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (drawerHeaderRevealImage == null) {
        break missingId;
      }

      id = R.id.drawer_header_reveal_name;
      TextView drawerHeaderRevealName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawerHeaderRevealName == null) {
        break missingId;
      }

      id = R.id.drawer_header_reveal_phone_number;
      TextView drawerHeaderRevealPhoneNumber =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawerHeaderRevealPhoneNumber == null) {
        break missingId;
      }

      // For example, if header is missing, the five views before it have been found, id is
      // R.id.header at the break, and headerReveal and snooze are never searched.
      id = R.id.header;
      LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_reveal;
      LinearLayout headerReveal = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerReveal == null) {
        break missingId;
      }

      id = R.id.snooze;
      ImageButton snooze = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (snooze == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws after all children have been found.
      return new DrawerHeaderBinding((RelativeLayout) rootView, drawerHeaderMyName,
          drawerHeaderMyPhoneNumber, drawerHeaderRevealImage, drawerHeaderRevealName,
          drawerHeaderRevealPhoneNumber, header, headerReveal, snooze);
    }
    // id holds the id that was checked last, so the message names exactly the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
