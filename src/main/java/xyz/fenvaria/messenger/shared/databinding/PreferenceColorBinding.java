/*
 * Wraps the preference_color layout, whose root is itself a CircleImageView; the same view object
 * serves as both the root and the color field, so bind does no child lookup.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.shared.R;

public final class PreferenceColorBinding implements ViewBinding {
  @NonNull
  private final CircleImageView rootView;

  @NonNull
  public final CircleImageView color;

  @NonNull
  public static PreferenceColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static PreferenceColorBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public CircleImageView getRootLayout() {
    return rootView;
  }

  private PreferenceColorBinding(@NonNull CircleImageView rootView, @NonNull CircleImageView color) {
    this.rootView = rootView;
    this.color = color;
  }

  @NonNull
  public static PreferenceColorBinding bind(@NonNull View rootView) {
    // Only null is rejected; any other root is cast, and one that is not a CircleImageView fails
    // with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CircleImageView color = (CircleImageView) rootView;

    // Passing color twice makes getRoot() and color return the same object, so a change made
    // through either one shows through the other.
    return new PreferenceColorBinding(color, color);
  }
}
