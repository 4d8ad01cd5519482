/*
 * Holds the views of the tablet bottom sheet layout: a LinearLayout root and one FrameLayout found
 * by the id sheet_content. Both inflate overloads inflate the layout and pass the result to bind.
 * bind looks up the content slot and either builds the binding or throws, naming the id it could
 * not find.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class BottomSheetTabletOptimizedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout sheetContent;

  @NonNull
  public static BottomSheetTabletOptimizedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static BottomSheetTabletOptimizedBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, and attaching is
    // done by hand below. If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View view = inflater.inflate(R.layout.bottom_sheet_tablet_optimized, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return BottomSheetTabletOptimizedBinding.bind(view);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  private BottomSheetTabletOptimizedBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout sheetContent) {
    this.rootView = rootView;
    this.sheetContent = sheetContent;
  }

  @NonNull
  public static BottomSheetTabletOptimizedBinding bind(@NonNull View view) {
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id holding the
    // view that was missing.
    missingId: {
      id = R.id.sheet_content;
      FrameLayout sheetContent = (FrameLayout) ViewBindings.findChildViewById(view, id);
      if (sheetContent == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a LinearLayout fails here
      // with a ClassCastException.
      return new BottomSheetTabletOptimizedBinding((LinearLayout) view, sheetContent);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
