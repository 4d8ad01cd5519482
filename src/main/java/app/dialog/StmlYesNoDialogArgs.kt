/*
 * Carries a yes/no dialog's four string resource ids and a tag through a navigation Bundle.
 * toBundle writes each field under its own name and fromBundle reads them back, so the two must
 * keep the same keys.
 */
package app.dialog

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.navigation.NavArgs

data class StmlYesNoDialogArgs(
        @param:StringRes val title: Int,
        @param:StringRes val body: Int,
        @param:StringRes val yes: Int,
        @param:StringRes val no: Int,
        val tag: String
) : NavArgs {
    /**
     * Stores every field, the tag included, so fromBundle on the result gives back an equal
     * object.
     */
    fun toBundle(): Bundle {

        val __result = Bundle()
        __result.putInt("title", this.title)
        __result.putInt("body", this.body)
        __result.putInt("yes", this.yes)
        __result.putInt("no", this.no)
        __result.putString("tag", this.tag)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StmlYesNoDialogArgs {
            // Sets the loader the Bundle uses when it unparcels its values.
            bundle.classLoader = StmlYesNoDialogArgs::class.java.classLoader
            // title, body, yes and no are each required, and they are checked in that order; the
            // first missing key raises IllegalArgumentException.
            return if (bundle.containsKey("title")) {
                val title = bundle.getInt("title")
                if (bundle.containsKey("body")) {
                    val body = bundle.getInt("body")
                    if (bundle.containsKey("yes")) {
                        val yes = bundle.getInt("yes")
                        if (bundle.containsKey("no")) {
                            val no = bundle.getInt("no")
                            // tag is optional: an absent key gives "NONE", but a key that is
                            // present with a null value is rejected.
                            val tag: String = if (bundle.containsKey("tag")) {
                                bundle.getString("tag")
                                        ?: throw IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.")
                            } else {
                                "NONE"
                            }
                            StmlYesNoDialogArgs(title, body, yes, no, tag)
                        } else {
                            throw IllegalArgumentException("Required argument \"no\" is missing and does not have an android:defaultValue")
                        }
                    } else {
                        throw IllegalArgumentException("Required argument \"yes\" is missing and does not have an android:defaultValue")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"body\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
