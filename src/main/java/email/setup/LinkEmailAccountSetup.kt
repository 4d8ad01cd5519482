/*
 * Navigation action that opens email account setup with an account string and an
 * InitialAccountSettings object. The public constructor fixes makeDefault to false. The account
 * and initialAccountSettings keys match the ones EmailAccountSetupFragmentArgs.fromBundle
 * requires. fromBundle does not read makeDefault.
 */
package email.setup

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.example.mailantispamtest.model.InitialAccountSettings
import com.privatia.shield.R
import java.io.Serializable

data class LinkEmailAccountSetup private constructor(
    val account: String,
    val makeDefault: Boolean,
    val initialAccountSettings: InitialAccountSettings,
) : NavDirections {
    constructor(account: String, initialAccountSettings: InitialAccountSettings) :
        this(account, false, initialAccountSettings)

    override val actionId: Int
        get() = R.id.link_email_account_setup

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("account", this.account)
            result.putBoolean("makeDefault", this.makeDefault)
            // Parcelable is tried before Serializable, so a type that implements both is stored as
            // a parcel. The check is made on the declared class, so every call takes the same
            // branch.
            if (Parcelable::class.java.isAssignableFrom(InitialAccountSettings::class.java)) {
                result.putParcelable("initialAccountSettings", this.initialAccountSettings as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(InitialAccountSettings::class.java)) {
                result.putSerializable("initialAccountSettings", this.initialAccountSettings as Serializable)
            } else {
                throw UnsupportedOperationException(InitialAccountSettings::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
}
