package app.databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

// The spam calls page builds the binding with these argument names (its separator is looked up only, not kept).
fun CoordinatorBinding(
    root: CoordinatorLayout, emptyText: TextView, scrollView: NestedScrollView, linearLayout: LinearLayoutCompat,
    recyclerView: RecyclerView, separator: View, group: Group, appBar: AppBarLayout,
) = CoordinatorBinding(root, emptyText, scrollView, recyclerView, group, appBar, linearLayout, root)
