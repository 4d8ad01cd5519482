/*
 * Inflates the item_attached_image layout, or adopts an existing view from it, and exposes its
 * FrameLayout root, an ImageView, two FrameLayout children and two ImageFilterView children as
 * typed final fields. inflate delegates to bind, which looks each child up by id in a fixed order
 * and either returns a fully populated binding or throws naming the first id that is absent.
 * Beyond holding these references the binding does no work; callers read the public fields after
 * construction.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ItemAttachedImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView attachedImage;

  @NonNull
  public final FrameLayout editImage;

  @NonNull
  public final ImageFilterView editImageBackground;

  @NonNull
  public final FrameLayout removeImage;

  @NonNull
  public final ImageFilterView removeImageBackground;

  private ItemAttachedImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView attachedImage,
      @NonNull FrameLayout editImage, @NonNull ImageFilterView editImageBackground,
      @NonNull FrameLayout removeImage, @NonNull ImageFilterView removeImageBackground) {
    this.rootView = rootView;
    this.attachedImage = attachedImage;
    this.editImage = editImage;
    this.editImageBackground = editImageBackground;
    this.removeImage = removeImage;
    this.removeImageBackground = removeImageBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachedImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attachment, so the root is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachedImageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make matching layout params; the root joins
    // parent through addView when attachToParent is true, which then requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.item_attached_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachedImageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    // Five ids are tried in declaration order; if edit_image_background and remove_image are both
    // missing, edit_image_background is the one reported because the block exits at the first
    // null.
    missingId: {
      id = R.id.attached_image;
      ImageView attachedImage = ViewBindings.findChildViewById(rootView, id);
      if (attachedImage == null) {
        break missingId;
      }

      id = R.id.edit_image;
      FrameLayout editImage = ViewBindings.findChildViewById(rootView, id);
      if (editImage == null) {
        break missingId;
      }

      id = R.id.edit_image_background;
      ImageFilterView editImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (editImageBackground == null) {
        break missingId;
      }

      id = R.id.remove_image;
      FrameLayout removeImage = ViewBindings.findChildViewById(rootView, id);
      if (removeImage == null) {
        break missingId;
      }

      id = R.id.remove_image_background;
      ImageFilterView removeImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (removeImageBackground == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the root itself to be a
      // FrameLayout, otherwise ClassCastException is thrown.
      return new ItemAttachedImageBinding((FrameLayout) rootView, attachedImage, editImage,
          editImageBackground, removeImage, removeImageBackground);
    }
    // id still holds the value of the lookup that failed, and getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
