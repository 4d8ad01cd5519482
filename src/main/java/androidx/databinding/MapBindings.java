package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * ViewDataBinding's mapBindings, which is protected, for the app's mapper (com.privatia.shield.DataBinderMapperImpl):
 * it assembles some bindings itself rather than through their classes.
 */
public final class MapBindings {
  private MapBindings() {}

  public static Object[] mapBindings(DataBindingComponent component, View root, int numBindings,
      ViewDataBinding.IncludedLayouts includes, SparseIntArray viewsWithIds) {
    return ViewDataBinding.mapBindings(component, root, numBindings, includes, viewsWithIds);
  }
}
