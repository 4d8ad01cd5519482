/*
 * Wraps the attachment menu layout and exposes eleven child views plus the root itself as
 * attachLayout. The two inflate methods create the tree and pass it to bind. bind looks up the
 * eleven children in a fixed order, breaks to an exception on the first one absent, and otherwise
 * builds the holder. Because attachLayout is taken from the root rather than searched for,
 * getRoot() and attachLayout return the same object, and only the eleven looked-up views can
 * trigger the missing-view error.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ViewAttachMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton applyTemplate;

  @NonNull
  public final LinearLayout attachButtonHolder;

  @NonNull
  public final ImageButton attachContact;

  @NonNull
  public final ImageButton attachGif;

  @NonNull
  public final FrameLayout attachHolder;

  @NonNull
  public final ImageButton attachImage;

  /**
   * Holds the same LinearLayout as rootView; see bind.
   */
  @NonNull
  public final LinearLayout attachLayout;

  @NonNull
  public final ImageButton attachLocation;

  @NonNull
  public final ImageButton attachSticker;

  @NonNull
  public final ImageButton captureImage;

  @NonNull
  public final ImageButton recordAudio;

  @NonNull
  public final ImageButton recordVideo;

  @NonNull
  public static ViewAttachMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAttachMenuBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the value handed to bind is the menu's root, not the parent; parent
    // only provides layout params.
    View root = inflater.inflate(R.layout.view_attach_menu, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Twelve arguments in field order, eight of them ImageButton; a swapped pair compiles and
   * quietly wires the wrong button to a field.
   */
  private ViewAttachMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton applyTemplate, @NonNull LinearLayout attachButtonHolder,
      @NonNull ImageButton attachContact, @NonNull ImageButton attachGif,
      @NonNull FrameLayout attachHolder, @NonNull ImageButton attachImage,
      @NonNull LinearLayout attachLayout, @NonNull ImageButton attachLocation,
      @NonNull ImageButton attachSticker, @NonNull ImageButton captureImage,
      @NonNull ImageButton recordAudio, @NonNull ImageButton recordVideo) {
    this.rootView = rootView;
    this.applyTemplate = applyTemplate;
    this.attachButtonHolder = attachButtonHolder;
    this.attachContact = attachContact;
    this.attachGif = attachGif;
    this.attachHolder = attachHolder;
    this.attachImage = attachImage;
    this.attachLayout = attachLayout;
    this.attachLocation = attachLocation;
    this.attachSticker = attachSticker;
    this.captureImage = captureImage;
    this.recordAudio = recordAudio;
    this.recordVideo = recordVideo;
  }

  @NonNull
  public static ViewAttachMenuBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // Checks run in declaration order from apply_template to record_video. For example, if both
    // attach_gif and record_audio are absent, the break happens at attach_gif and only that view
    // is named.
    missingId: {
      id = R.id.apply_template;
      ImageButton applyTemplate = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (applyTemplate == null) {
        break missingId;
      }

      id = R.id.attach_button_holder;
      LinearLayout attachButtonHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachButtonHolder == null) {
        break missingId;
      }

      id = R.id.attach_contact;
      ImageButton attachContact = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (attachContact == null) {
        break missingId;
      }

      id = R.id.attach_gif;
      ImageButton attachGif = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (attachGif == null) {
        break missingId;
      }

      id = R.id.attach_holder;
      FrameLayout attachHolder = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachHolder == null) {
        break missingId;
      }

      id = R.id.attach_image;
      ImageButton attachImage = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (attachImage == null) {
        break missingId;
      }

      // No lookup is done here. ViewBindings.findChildViewById searches only the root's children,
      // so the root is cast and used directly, and id is left unchanged.
      LinearLayout attachLayout = (LinearLayout) rootView;

      id = R.id.attach_location;
      ImageButton attachLocation = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (attachLocation == null) {
        break missingId;
      }

      id = R.id.attach_sticker;
      ImageButton attachSticker = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (attachSticker == null) {
        break missingId;
      }

      id = R.id.capture_image;
      ImageButton captureImage = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (captureImage == null) {
        break missingId;
      }

      id = R.id.record_audio;
      ImageButton recordAudio = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (recordAudio == null) {
        break missingId;
      }

      id = R.id.record_video;
      ImageButton recordVideo = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (recordVideo == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts throw ClassCastException if the root is
      // not a LinearLayout, the first one already inside the block.
      return new ViewAttachMenuBinding((LinearLayout) rootView, applyTemplate, attachButtonHolder,
          attachContact, attachGif, attachHolder, attachImage, attachLayout, attachLocation,
          attachSticker, captureImage, recordAudio, recordVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, with id naming the first missing child view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
