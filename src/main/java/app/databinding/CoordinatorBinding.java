/*
 * Holds view references for a coordinator layout screen with an app bar, a title, a nested scroll
 * view and a recycler view. It implements ViewBinding directly and runs no data binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

public final class CoordinatorBinding implements ViewBinding {

  @NonNull
  public final TextView titleText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Group group;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  @NonNull
  public final View rootView;

  /**
   * The CoordinatorLayout passed first is not stored. The root reported by getRoot is the last
   * argument, rootView1.
   */
  public CoordinatorBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final TextView titleText, @NonNull final NestedScrollView scrollView,
      @NonNull final RecyclerView recyclerView, @NonNull final Group group,
      @NonNull final AppBarLayout appBar,
      @NonNull final LinearLayoutCompat linearLayout, @NonNull final View rootView1) {
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.recyclerView = recyclerView;
    this.group = group;
    this.appBar = appBar;
    this.linearLayout = linearLayout;
    // getRoot returns this field, so callers see rootView1 as the binding's root.
    this.rootView = rootView1;
  }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
