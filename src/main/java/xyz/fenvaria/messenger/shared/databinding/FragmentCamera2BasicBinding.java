/*
 * Wraps the fragment_camera2_basic layout: a FrameLayout root with three ImageButtons
 * (flipPicture, fullscreen and picture), a ProgressBar named loading, and an AutoFitTextureView
 * named texture. The inflate overloads inflate the layout and hand the root to bind. bind resolves
 * each child by id and builds the binding only when all five are present, throwing a
 * NullPointerException naming the first missing one otherwise. The binding holds no camera state,
 * only references to these views.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.view.AutoFitTextureView;

public final class FragmentCamera2BasicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton flipPicture;

  @NonNull
  public final ImageButton fullscreen;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageButton picture;

  @NonNull
  public final AutoFitTextureView texture;

  @NonNull
  public static FragmentCamera2BasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public View getRoot() {
    // Returns the same root as getRootView, widened to View for the ViewBinding interface.
    return getRootView();
  }

  @NonNull
  public static FragmentCamera2BasicBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; with attachToParent true, the addView below
    // attaches the view and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_camera2_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  private FragmentCamera2BasicBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton flipPicture, @NonNull ImageButton fullscreen,
      @NonNull ProgressBar loading, @NonNull ImageButton picture,
      @NonNull AutoFitTextureView texture) {
    this.rootView = rootView;
    this.flipPicture = flipPicture;
    this.fullscreen = fullscreen;
    this.loading = loading;
    this.picture = picture;
    this.texture = texture;
  }

  @NonNull
  public static FragmentCamera2BasicBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The lookups run flipPicture, fullscreen, loading, picture and texture in that order. For
    // example, with loading absent, id is R.id.loading at the break, and picture and texture are
    // never searched.
    missingId: {
      id = R.id.flip_picture;
      ImageButton flipPicture = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (flipPicture == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageButton fullscreen = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageButton picture = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.texture;
      // The texture id must belong to an AutoFitTextureView from xyz.fenvaria.messenger.view or a
      // subclass of it; any other view type, even a plain TextureView, makes this cast throw
      // ClassCastException.
      AutoFitTextureView texture = (AutoFitTextureView) ViewBindings.findChildViewById(rootView, id);
      if (texture == null) {
        break missingId;
      }

      return new FragmentCamera2BasicBinding((FrameLayout) rootView, flipPicture, fullscreen,
          loading, picture, texture);
    }
    // The message carries the package-qualified resource name of the id checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
