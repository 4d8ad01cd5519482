/*
 * Gives typed access to the fragment_image_viewer layout inside a FrameLayout root. It holds an
 * ImageView under audio, a PhotoView under photo and an EasyVideoPlayer under player. Freshly
 * inflated and external trees both go through bind. bind requires all three ids and throws on the
 * first one missing.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.senab.photoview.PhotoView;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentImageViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView audio;

  @NonNull
  public final PhotoView photo;

  @NonNull
  public final EasyVideoPlayer player;

  @NonNull
  public static FragmentImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToParent true calls addView on it, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FragmentImageViewerBinding.bind(root);
  }

  private FragmentImageViewerBinding(@NonNull FrameLayout rootView, @NonNull ImageView audio,
      @NonNull PhotoView photo, @NonNull EasyVideoPlayer player) {
    this.rootView = rootView;
    this.audio = audio;
    this.photo = photo;
    this.player = player;
  }

  @NonNull
  public static FragmentImageViewerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so its id can be reported.
    int id;
    // Checks run audio, photo, player. If photo is missing, player is never looked up and the
    // exception names photo.
    missingId: {
      id = R.id.audio;
      ImageView audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.photo;
      PhotoView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.player;
      // The result is assigned to EasyVideoPlayer, so a view of another class with this id throws
      // ClassCastException here instead of being reported as missing.
      EasyVideoPlayer player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      // The FrameLayout cast comes only after the three lookups pass.
      return new FragmentImageViewerBinding((FrameLayout) rootView, audio, photo, player);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
