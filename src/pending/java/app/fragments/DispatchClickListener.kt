/*
 * Sends one shared click handler to one of six targets, chosen by the integer id it is built with.
 */
package app.fragments

import android.view.View
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.activity.notification.ReplyLayoutInitializer
import xyz.fenvaria.messenger.fragment.bottom_sheet.MessageShareFragment
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentInitializer
import xyz.fenvaria.messenger.fragment.message.load.ViewInitializerDeferred

/**
 * The target is cast to the type that id expects, so a mismatched target throws ClassCastException
 * when clicked.
 */
class DispatchClickListener(private val target: Any, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            // Id 0 asks the onboarding fragment to request overlay permission.
            0 -> (target as OnboardingPermissionsFragment).requestOverlayPermission()
            1 -> MessengerActivity.j0(v, target as MessengerActivity)
            2 -> ReplyLayoutInitializer.a(target as ReplyLayoutInitializer, v)
            3 -> MessageShareFragment.o(target as MessageShareFragment, v)
            // Ids 1 to 4 go to their listed targets, and every other id, negative or above 4, goes
            // to the else branch, which treats the target as ViewInitializerDeferred.
            4 -> AttachmentInitializer.o(target as AttachmentInitializer, v)
            else -> ViewInitializerDeferred.a(target as ViewInitializerDeferred, v)
        }
    }
}
