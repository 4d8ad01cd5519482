/*
 * Wraps the dialog_select_purchase layout, exposing four LinearLayout children, lifetime, monthly,
 * threeMonths and yearly, beside the root LinearLayout. inflate passes the newly inflated root to
 * bind. bind looks the four children up in that order and builds the binding only when all are
 * found; otherwise it throws a NullPointerException that names the first absent one. The binding
 * keeps no other state, so each call yields a separate holder over the views it is given.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class DialogSelectPurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lifetime;

  @NonNull
  public final LinearLayout monthly;

  @NonNull
  public final LinearLayout threeMonths;

  @NonNull
  public final LinearLayout yearly;

  @NonNull
  public static DialogSelectPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static DialogSelectPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params taken from parent;
    // attaching is left to the addView below.
    View root = inflater.inflate(R.layout.dialog_select_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  private DialogSelectPurchaseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lifetime, @NonNull LinearLayout monthly,
      @NonNull LinearLayout threeMonths, @NonNull LinearLayout yearly) {
    this.rootView = rootView;
    this.lifetime = lifetime;
    this.monthly = monthly;
    this.threeMonths = threeMonths;
    this.yearly = yearly;
  }

  @NonNull
  public static DialogSelectPurchaseBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.lifetime;
      LinearLayout lifetime = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (lifetime == null) {
        break missingId;
      }

      id = R.id.monthly;
      LinearLayout monthly = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (monthly == null) {
        break missingId;
      }

      // For example, if monthly is found but three_months is not, id is left as R.id.three_months
      // at the break, and yearly is never looked up.
      id = R.id.three_months;
      LinearLayout threeMonths = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (threeMonths == null) {
        break missingId;
      }

      id = R.id.yearly;
      LinearLayout yearly = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (yearly == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four children
      // have already been found.
      return new DialogSelectPurchaseBinding((LinearLayout) rootView, lifetime, monthly,
          threeMonths, yearly);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
