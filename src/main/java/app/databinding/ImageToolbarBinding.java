/*
 * Declares an image-button toolbar's back and help images plus a ToolbarConfig presenter variable.
 * A concrete subclass implements setPresenter and the binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import toolbar.ToolbarConfig;

public abstract class ImageToolbarBinding extends ViewDataBinding {

  public final static int sViewsWithIds = 0;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView helpImage;

  /**
   * May hold null, since setPresenter accepts null.
   */
  public ToolbarConfig presenter;

  public ImageToolbarBinding(Object _bindingComponent, View _root, ImageView backImage,
      Toolbar toolbar, ImageView helpImage) {
    // Reserves no local observable field slots for change tracking.
    super(_bindingComponent, _root, 0);
    this.backImage = backImage;
    this.toolbar = toolbar;
    this.helpImage = helpImage;
  }

  public abstract void setPresenter(@Nullable ToolbarConfig presenter);
}
