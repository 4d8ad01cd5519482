/*
 * Shows a bottom-sheet menu of seven entries: account, email accounts, premium, block settings,
 * support, about and log out. Each entry either navigates through the host NavController, starts
 * an activity, or launches logout on the activity-scoped view model. The view binding is created
 * in onCreateView, filled in onViewCreated and released in onDestroyView, so it is only valid
 * between those calls. When the dialog is shown it is forced to the expanded state. Each time it
 * reaches that state, its background is swapped for a drawable with a custom shape that copies
 * colours, elevation and stroke from the current one.
 */
package com.privatia.shield.more

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.contacts.AppLinksProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.privatia.shield.R
import com.privatia.shield.core.MainViewModel
import com.privatia.shield.onboarding.ui.PolicyViewerActivity
import app.databinding.RecyclerViewBinding
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import javax.inject.Inject
import androidx.navigation.fragment.NavHostFragment
import main.LogoutCoroutine
import menuitem.MoreMenuItem
import app.ui.moremenu.HiltBottomSheet
import moremenu.MoreMenuAdapter
import app.mail.helpers.UiUtils
import kotlinx.coroutines.launch

class MoreMenuListBottomSheet : HiltBottomSheet() {

    /**
     * Scoped to the host activity, so its coroutine scope outlives this sheet; the log-out entry
     * relies on that.
     */
    private val viewModel: MainViewModel by activityViewModels()
    /**
     * Nullable so the view hierarchy is not kept after onDestroyView clears it.
     */
    private var binding: RecyclerViewBinding? = null

    /**
     * Used only by the Support entry.
     */
    @Inject
    lateinit var appLinks: AppLinksProvider


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerViewBinding.inflate(inflater, container, false).also {
            binding = it
        }.root


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The !! throws if this runs outside the window between onCreateView and onDestroyView.
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)

        // The list order is the row order; each item pairs a label string, an icon and the click
        // action run when the row is tapped.
        binding!!.recyclerView.adapter = MoreMenuAdapter(
            listOf(
                MoreMenuItem(
                    R.string.MoreMenu_My_account,
                    R.drawable.ic_my_account,
                    {
                        // Single-top avoids stacking a second account screen on top of the first.
                        // popUpTo the graph's start destination (not inclusive, saving state)
                        // clears everything above start. With restoreState false, the account
                        // screen always opens fresh.
                        NavHostFragment.findNavController(this).navigate(
                            R.id.account,
                            null,
                            NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(false).setPopUpTo(NavHostFragment.findNavController(this).graph.findStartDestination().id, false, true).build()
                        )
                        // Changes the window animation before dismissal; the dismiss itself is
                        // posted to the view's queue so it runs after this click handler returns.
                        dialog?.window?.setWindowAnimations(-1)
                        view.post { dismiss() }
                    }),
                MoreMenuItem(
                    R.string.MoreMenu_Email_accounts,
                    R.drawable.ic_email,
                    {
                        UiUtils.navigate(
                            NavHostFragment.findNavController(this),
                            R.id.email_accounts,
                            null
                        )
                        dialog?.window?.setWindowAnimations(-1)
                        view.post { dismiss() }
                    }),
                MoreMenuItem(
                    R.string.MoreMenu_Premium,
                    R.drawable.ic_premium_menu_icon,
                    {
                        // Same options as the account entry except restoreState is true, so a
                        // saved subscriptions back stack is brought back.
                        NavHostFragment.findNavController(this).navigate(
                            R.id.subscriptions_pager,
                            null,
                            NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true).setPopUpTo(NavHostFragment.findNavController(this).graph.findStartDestination().id, false, true).build()
                        )
                        dismiss()
                    }),
                MoreMenuItem(
                    R.string.MoreMenu_Block_settings,
                    R.drawable.ic_block_settings,
                    {
                        UiUtils.safeNavigate(
                            NavHostFragment.findNavController(this),
                            R.id.block_settings,
                            null
                        )
                        dismiss()
                    }),
                MoreMenuItem(
                    R.string.MoreMenu_Support,
                    R.drawable.ic_feedback, {
                        // activity is null once the fragment is detached; in that case nothing is
                        // launched, but the sheet still dismisses below.
                        val context = activity
                        if (context != null) {
                            appLinks.buildAppLinks()
                            val appBarTitle = resources.getString(R.string.MoreMenu_Support)
                            // Passes the help page address, a flag to show an app bar and the
                            // Support label as the app bar title.
                            val intent2 = Intent(context, PolicyViewerActivity::class.java)
                            intent2.putExtra(
                                "linkKey",
                                "https://help.example/"
                            )
                            intent2.putExtra("showAppBarKey", true)
                            intent2.putExtra("appBarTitleKey", appBarTitle)
                            context.startActivity(intent2)
                        }
                        dismiss()
                    }
                ),
                MoreMenuItem(
                    R.string.MoreMenu_About,
                    R.drawable.ic_about,
                    {
                        UiUtils.navigate(
                            NavHostFragment.findNavController(this),
                            R.id.nav_about,
                            null
                        )
                        dismiss()
                    }
                ),
                MoreMenuItem(
                    R.string.MoreMenu_Log_out,
                    R.drawable.ic_logout,
                    {
                        // Runs in the view model's scope, not the fragment's, so logout continues
                        // if the sheet goes away; this entry does not dismiss the sheet itself.
                        viewModel.scope.launch { LogoutCoroutine.logout(viewModel) }
                    }
                )
            )
        )
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast below assumes the base class returns a BottomSheetDialog; any other dialog type
        // throws ClassCastException.
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as BottomSheetDialog).behavior
            .addBottomSheetCallback(
                object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(newView: View, newState: Int) {
                        // Runs on every transition into expanded, so a new drawable is built each
                        // time the sheet expands again.
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            // Swap in a background with the custom shape appearance, carrying over the current drawable's state
                            val shapeAppearanceModel = ShapeAppearanceModel.builder(
                                context, 0, R.style.CustomShapeAppearanceBottomSheetDialog
                            ).build()
                            // Assumes the sheet's current background is a MaterialShapeDrawable;
                            // any other background throws here.
                            val currentDrawable = newView.background as MaterialShapeDrawable
                            val newDrawable = MaterialShapeDrawable(shapeAppearanceModel)
                            // Set before copying elevation so the copied elevation can drive the
                            // overlay colour in the new drawable.
                            newDrawable.initializeElevationOverlay(context)
                            newDrawable.fillColor = currentDrawable.fillColor
                            newDrawable.setTintList(currentDrawable.tintList)
                            newDrawable.elevation = currentDrawable.elevation
                            newDrawable.strokeWidth = currentDrawable.strokeWidth
                            newDrawable.strokeColor = currentDrawable.strokeColor
                            newView.background = newDrawable
                        }
                    }

                    // Slide offsets are ignored; only state changes matter.
                    override fun onSlide(view: View, v: Float) {
                    }
                })
        // Expands as soon as the dialog shows, skipping the collapsed peek state; this also fires
        // the callback above, so the custom background applies on first display.
        dialog.setOnShowListener { dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED }
        return dialog
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Called after super so the views are gone before the reference is dropped; any later
        // binding!! access will throw.
        binding = null
    }
}
