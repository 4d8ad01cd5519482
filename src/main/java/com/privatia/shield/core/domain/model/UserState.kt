/*
 * Holds a snapshot of the user's account state: new-user flag, email info, onboarding and
 * filtering flags, and subscription info. requiresOnboarding combines this state with runtime
 * permissions and the call-screening role. The class writes itself to a Parcel by hand. Each
 * nullable nested object is preceded by a 0/1 presence int, so createFromParcel must read the
 * fields in exactly the order writeToParcel writes them.
 */
package com.privatia.shield.core.domain.model

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

data class UserState(
    val isNewUser: Boolean,
    val emailInfo: EmailInfo?,
    val onboardingCompleted: Boolean = false,
    val filteringSettingsSet: Boolean = false,
    val subscriptionsInfo: SubscriptionInfo?,
) : Parcelable {
    /**
     * True as soon as any check fails. A null subscriptionsInfo does not trigger it on its own,
     * but a present non-premium one does, as does any of the five denied permissions.
     */
    fun requiresOnboarding(context: Context): Boolean =
        isNewUser ||
            (subscriptionsInfo != null && !subscriptionsInfo.isPremium()) ||
            context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED ||
            context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
            context.checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
            context.checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED ||
            context.checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED ||
            emailInfo == null ||
            emailInfo.status == EmailInfo.EmailStatus.ABSENT ||
            !filteringSettingsSet ||
            (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        !(context.getSystemService(Context.ROLE_SERVICE) as RoleManager).isRoleHeld(RoleManager.ROLE_CALL_SCREENING)
            )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Booleans are stored as ints, 1 for true and 0 for false.
            writeInt(if (isNewUser) 1 else 0)
            if (emailInfo == null) {
                // The 0 marks a missing emailInfo, so the reader skips EmailInfo parsing.
                writeInt(0)
            } else {
                writeInt(1)
                emailInfo.writeToParcel(dest, flags)
            }
            writeInt(if (onboardingCompleted) 1 else 0)
            writeInt(if (filteringSettingsSet) 1 else 0)
            if (subscriptionsInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                subscriptionsInfo.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<UserState> {
        /**
         * The positional arguments follow the write order: isNewUser, email flag and email,
         * onboardingCompleted, filteringSettingsSet, subscription flag and subscription.
         */
        override fun createFromParcel(parcel: Parcel) = UserState(
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else EmailInfo.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() != 0) SubscriptionInfo.CREATOR.createFromParcel(parcel) else null,
        )

        override fun newArray(size: Int): Array<UserState?> = arrayOfNulls(size)
    }
}
