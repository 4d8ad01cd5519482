/*
 * Moves stored user preferences from version 1 to version 2. It reads the two fixed slots of
 * filter settings (main and secondary) as JSON and converts them to the V2 form. It then writes
 * them back as a single list under one key, and re-keys each slot's last-filter timestamp by the
 * account's uuid. The migrations map keys each step by its version pair, so a caller can look up
 * the function to run on a SharedPreferences instance.
 */
package app.preferences

import android.content.SharedPreferences
import app.mail.helpers.JsonHelper
import app.mail.helpers.Serializer
import com.privatia.shield.core.domain.model.EmailFilteringInfo
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import com.privatia.shield.core.domain.model.EmailFilteringInfos
import com.privatia.shield.email.domain.model.AccountType

/**
 * Responsible for handling migration of users preferences.
 *
 * @param serializer used to read and write the stored filter entries
 * @constructor Create new instance of [PreferencesMigrator]
 */
class PreferencesMigrator(serializer: JsonHelper) {
    /**
     * Exposed as the Serializer interface, though the constructor takes a JsonHelper; both reads
     * and the single write go through it.
     */
    val serializer: Serializer = serializer

    /**
     * `1 to 2 to ::migrate1to2` groups as `(1 to 2) to function`, so the key is Pair(1, 2) and the
     * value is the step that upgrades version 1 to 2.
     */
    val migrations: Map<Pair<Int, Int>, (SharedPreferences) -> Unit> = mapOf(
        1 to 2 to ::migrate1to2
    )

    /**
     * Migrate preferences from version 1 to 2.
     *
     * @param preferences [SharedPreferences] access to user's preferences
     */
    private fun migrate1to2(preferences: SharedPreferences) {
        val filterPreferencesKey = "account_email_filter_main_account"
        val filterAdditionalPreferencesKey = "account_email_filter_secondary_account"

        // A slot that is missing, or whose fromJson result is null, is skipped, so this list holds
        // zero, one or two entries, in main-then-secondary order.
        val filterLegacyEntities = mutableListOf<EmailFilteringInfo>().apply {
            preferences.getString(filterPreferencesKey, null)?.let { jsonInf ->
                serializer.fromJson(EmailFilteringInfo::class.java, jsonInf)?.let { inf ->
                    this.add(inf)
                }
            }
            preferences.getString(filterAdditionalPreferencesKey, null)?.let { jsonInf ->
                serializer.fromJson(EmailFilteringInfo::class.java, jsonInf)?.let { inf ->
                    this.add(inf)
                }
            }
        }

        val filterEntities = filterLegacyEntities.map { EmailFilteringInfoV2.from(it) }

        val filterInfo = EmailFilteringInfos(filterEntities)

        val mainLastFiltered = "account_email_last_filter_main_account"
        // -1 marks an absent key, and no timestamp is copied for it.
        val mainUnixTimeStamp = preferences.getLong(mainLastFiltered, -1L)
        val secondaryLastFiltered = "account_email_last_filter_secondary_account"
        val secondaryUnixTimestamp = preferences.getLong(secondaryLastFiltered, -1L)

        // All new keys, removals and the version bump are queued on one editor and land together
        // on apply().
        with(preferences.edit()) {
            putString(
                "account_email_filter_accounts",
                serializer.toJson(EmailFilteringInfos::class.java, filterInfo)
            )
            // The timestamp is chosen by each entry's accountType, not by the slot it was read
            // from. For example, a MAIN_ACCOUNT entry with uuid abc and main timestamp 1000 gets
            // key_last_filtered_abc = 1000.
            filterLegacyEntities.forEach { entity ->
                when (entity.accountType) {
                    AccountType.MAIN_ACCOUNT -> {
                        if (mainUnixTimeStamp != -1L) {
                            this.putLong("key_last_filtered_${entity.accountUuid}", mainUnixTimeStamp)
                        }
                    }

                    AccountType.ADDITIONAL_ACCOUNT -> {
                        if (secondaryUnixTimestamp != -1L) {
                            this.putLong("key_last_filtered_${entity.accountUuid}", secondaryUnixTimestamp)
                        }
                    }

                }
            }
            // The old keys are removed only after their values were read above, within the same
            // edit.
            remove(filterPreferencesKey)
            remove(filterAdditionalPreferencesKey)
            remove(mainLastFiltered)
            remove(secondaryLastFiltered)

            // Once we've got here. Bump the version number.
            putInt(
                "key_preferences_version",
                2
            )
            apply()
        }
    }
}
