/*
 * Replaces the NavHostFragment's view with a CoordinatorLayout that fits system windows, so the
 * hosted destinations receive window insets.
 */
package com.privatia.shield.core.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.fragment.NavHostFragment

class FitSystemWindowNavHostFragment : NavHostFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context
        return CoordinatorLayout(context, null).apply {
            fitsSystemWindows = true
            // The layout takes the fragment's id, as the default container does, so that child
            // destinations are placed into it.
            id = this@FitSystemWindowNavHostFragment.id
        }
    }
}
