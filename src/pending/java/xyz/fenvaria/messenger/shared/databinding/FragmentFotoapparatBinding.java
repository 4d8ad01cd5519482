/*
 * Binds the fragment_fotoapparat layout inside a FrameLayout root. The views are a CameraView,
 * three ImageButtons (flip_picture, fullscreen and picture) and a loading ProgressBar. Both
 * inflate methods create the tree and pass it to bind, which also accepts a tree inflated
 * elsewhere. bind looks up the five ids in order. It either builds the binding or throws with the
 * name of the first absent view.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import io.fotoapparat.view.CameraView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentFotoapparatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the io.fotoapparat CameraView. The generic lookup's result is cast on assignment, so
   * a view of another class under camera_view fails with ClassCastException rather than returning
   * null.
   */
  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ImageButton flipPicture;

  @NonNull
  public final ImageButton fullscreen;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageButton picture;

  @NonNull
  public static FragmentFotoapparatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFotoapparatBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching is done by hand below, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_fotoapparat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FragmentFotoapparatBinding.bind(root);
  }

  private FragmentFotoapparatBinding(@NonNull FrameLayout rootView, @NonNull CameraView cameraView,
      @NonNull ImageButton flipPicture, @NonNull ImageButton fullscreen,
      @NonNull ProgressBar loading, @NonNull ImageButton picture) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.flipPicture = flipPicture;
    this.fullscreen = fullscreen;
    this.loading = loading;
    this.picture = picture;
  }

  @NonNull
  public static FragmentFotoapparatBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so its id can be reported.
    int id;
    // The order camera_view, flip_picture, fullscreen, loading, picture decides which id is
    // reported when several are missing.
    missingId: {
      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.flip_picture;
      ImageButton flipPicture = ViewBindings.findChildViewById(rootView, id);
      if (flipPicture == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageButton fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageButton picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // Runs only when all five views are non-null. A root that is not a FrameLayout fails this
      // cast.
      return new FragmentFotoapparatBinding((FrameLayout) rootView, cameraView, flipPicture,
          fullscreen, loading, picture);
    }
    // Reached only through a break; id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
