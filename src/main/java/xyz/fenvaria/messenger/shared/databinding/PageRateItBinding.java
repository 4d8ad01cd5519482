/*
 * Wraps the page_rate_it layout: a top TextView, five star ImageViews and two bottom TextViews
 * under a LinearLayout root. Both inflate overloads funnel into bind, which finds the eight
 * children by id and checks each for null as it goes. Once all are found, bind builds the binding
 * in one constructor call. A missing id stops binding with a NullPointerException whose message
 * carries that id's resource name.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class PageRateItBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomText1;

  @NonNull
  public final TextView bottomText2;

  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final TextView topText;

  @NonNull
  public static PageRateItBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form leaves the root unattached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static PageRateItBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false here means the root is returned instead of parent; attachToParent then decides whether
    // the root is added, and true requires a non-null parent.
    View root = inflater.inflate(R.layout.page_rate_it, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  private PageRateItBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomText1,
      @NonNull TextView bottomText2, @NonNull ImageView star1, @NonNull ImageView star2,
      @NonNull ImageView star3, @NonNull ImageView star4, @NonNull ImageView star5,
      @NonNull TextView topText) {
    this.rootView = rootView;
    this.bottomText1 = bottomText1;
    this.bottomText2 = bottomText2;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.topText = topText;
  }

  @NonNull
  public static PageRateItBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so the error can name the missing view
    int id;
    // Checks run bottom_text_1, bottom_text_2, star_1 to star_5, then top_text, and id is
    // reassigned before each lookup so that after a break it holds the failing one. For example, a
    // missing star_3 yields a message with star_3's name, and star_4, star_5 and top_text are
    // never looked up.
    missingId: {
      id = R.id.bottom_text_1;
      TextView bottomText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomText1 == null) {
        break missingId;
      }

      id = R.id.bottom_text_2;
      TextView bottomText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomText2 == null) {
        break missingId;
      }

      id = R.id.star_1;
      ImageView star1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star_2;
      ImageView star2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star_3;
      ImageView star3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star_4;
      ImageView star4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star_5;
      ImageView star5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.top_text;
      TextView topText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null, which is what backs the @NonNull
      // marks on the public fields.
      return new PageRateItBinding((LinearLayout) rootView, bottomText1, bottomText2, star1, star2,
          star3, star4, star5, topText);
    }
    // Reached only through a break, so id always holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
