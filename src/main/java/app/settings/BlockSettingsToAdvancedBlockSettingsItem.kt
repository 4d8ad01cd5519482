/*
 * A navigation action to the advanced block settings item that carries the chosen settings type as
 * its single argument.
 */
package app.settings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.privatia.shield.R

data class BlockSettingsToAdvancedBlockSettingsItem(
    val settingsType: String
): NavDirections {
    override val actionId = R.id.block_settings_to_advanced_block_settings_item
    override val arguments: Bundle
        get() = Bundle().apply {
            // A new Bundle is built on every read, so it always reflects settingsType.
            putString("settings_type", settingsType)
        }
}
