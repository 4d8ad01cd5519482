/*
 * Wraps the page_account_intro layout: inflate builds the view tree and hands it to bind, which
 * looks up the five icon ImageViews and the try_it LinearLayout, then stores them with the root in
 * final fields. A caller either inflates the layout fresh or calls bind on a view tree it already
 * has. Both paths end in bind, so a missing required id fails the same way, with a
 * NullPointerException naming that id. The root must be a LinearLayout, since bind casts it
 * without a check.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class PageAccountIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconComputer;

  @NonNull
  public final ImageView iconNotify;

  @NonNull
  public final ImageView iconPhone;

  @NonNull
  public final ImageView iconTablet;

  @NonNull
  public final ImageView iconWatch;

  @NonNull
  public final LinearLayout initialLayout;

  @NonNull
  public final LinearLayout tryIt;

  @NonNull
  public static PageAccountIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static PageAccountIntroBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than parent, while parent still
    // supplies layout params. When attachToParent is true, parent must be non-null, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.page_account_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  private PageAccountIntroBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconComputer, @NonNull ImageView iconNotify, @NonNull ImageView iconPhone,
      @NonNull ImageView iconTablet, @NonNull ImageView iconWatch,
      @NonNull LinearLayout initialLayout, @NonNull LinearLayout tryIt) {
    this.rootView = rootView;
    this.iconComputer = iconComputer;
    this.iconNotify = iconNotify;
    this.iconPhone = iconPhone;
    this.iconTablet = iconTablet;
    this.iconWatch = iconWatch;
    this.initialLayout = initialLayout;
    this.tryIt = tryIt;
  }

  @NonNull
  public static PageAccountIntroBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so the error can name the missing view
    int id;
    // Each lookup in turn breaks out of this block on the first null, which skips the return and
    // lands on the throw below. For example, if icon_phone is absent, id holds icon_phone's id and
    // the checks for tablet, watch and try_it never run.
    missingId: {
      id = R.id.icon_computer;
      ImageView iconComputer = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconComputer == null) {
        break missingId;
      }

      id = R.id.icon_notify;
      ImageView iconNotify = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconNotify == null) {
        break missingId;
      }

      id = R.id.icon_phone;
      ImageView iconPhone = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconPhone == null) {
        break missingId;
      }

      id = R.id.icon_tablet;
      ImageView iconTablet = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconTablet == null) {
        break missingId;
      }

      id = R.id.icon_watch;
      ImageView iconWatch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconWatch == null) {
        break missingId;
      }

      // initialLayout is the root itself, not a child lookup, so it needs no null check and the
      // constructor receives the same object twice.
      LinearLayout initialLayout = (LinearLayout) rootView;

      id = R.id.try_it;
      LinearLayout tryIt = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tryIt == null) {
        break missingId;
      }

      return new PageAccountIntroBinding((LinearLayout) rootView, iconComputer, iconNotify,
          iconPhone, iconTablet, iconWatch, initialLayout, tryIt);
    }
    // Turns the numeric id of the failed lookup into its resource name so the message says which
    // view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
