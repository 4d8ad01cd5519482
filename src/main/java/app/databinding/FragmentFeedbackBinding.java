/*
 * Declares the feedback screen's text and image views. inflate builds FeedbackBinding directly
 * over the inflated layout instead of going through the data binding runtime's layout lookup.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentFeedbackBinding extends ViewDataBinding {

  public final static int ImageTextBinding2_id = 0;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView imageView;

  public FragmentFeedbackBinding(View _root, ImageView imageView, TextView textView,
      Object _bindingComponent) {
    super(_bindingComponent, _root, 0);
    this.textView = textView;
    this.imageView = imageView;
  }

  /** The feedback screen (fragment_feedback). */
  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    // A null binding component is passed, so no custom binding component is supplied.
    return new FeedbackBinding(inflater.inflate(com.privatia.shield.R.layout.fragment_feedback, root, attachToRoot), null);
  }
}
