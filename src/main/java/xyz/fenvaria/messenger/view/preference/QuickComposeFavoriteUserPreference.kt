package xyz.fenvaria.messenger.view.preference

import android.content.Context
import android.preference.Preference
import com.android.ex.chips.RecipientEditTextView

/** The quick-compose favourites setting, written from the runnable that fills its recipient field. */
@Suppress("DEPRECATION")
class QuickComposeFavoriteUserPreference(context: Context) : Preference(context) {
    companion object {
        /** A favourite shows as a chip of its name and number. */
        @JvmStatic fun fillRecipientView(view: RecipientEditTextView, name: String, number: String) = view.submitItem(name, number)
    }
}
