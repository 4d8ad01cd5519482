/*
 * Stores the app's user, tokens, settings and email-filtering data in one encrypted
 * SharedPreferences file, turning objects into JSON and back with the injected Serializer. The
 * file is opened lazily. Before first use, its stored version number is compared with 2, and the
 * matching migration from the PreferencesMigrator is run on it. Most writes go through a private
 * edit helper that commits synchronously; two methods use the core-ktx edit, which applies
 * instead. A registered change listener republishes each changed key on a shared flow and reloads
 * the user into authState whenever the user entry changes, so login and logout writes show up
 * there with no extra call.
 */
package com.privatia.shield.core.data.preferences

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import logging.AppLogger
import app.mail.helpers.Serializer
import serialization.fromJson
import serialization.toJson
import app.preferences.PreferenceStore
import app.preferences.PreferencesMigrator
import com.privatia.shield.core.data.preferences.model.AccountUserInfo
import com.privatia.shield.core.domain.model.AppUser
import com.privatia.shield.core.domain.model.EmailFilteringInfoCacheItem
import com.privatia.shield.core.domain.model.EmailFilteringInfoCacheItemV2
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import com.privatia.shield.core.domain.model.EmailFilteringInfos
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.core.domain.model.MembershipInfo
import com.privatia.shield.core.domain.model.SubscriptionInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import java.io.IOException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.spec.RSAKeyGenParameterSpec
import java.util.UUID

private const val KEY_FILTERING_DB_LAST_UPDATE = "filtering_db_last_update"
private const val KEY_USER = "user"
private const val KEY_ACCESS_TOKEN = "access_token"
private const val KEY_REFRESH_TOKEN = "refresh_token"
private const val KEY_ONBOARDING_COMPLETED = "onboarding_completed"
private const val KEY_APP_LANGUAGE = "app_language"
private const val KEY_EMAIL_INFO = "email_info"
private const val KEY_FILTERING_SETTINGS = "filtering_settings"
private const val KEY_ACCOUNT_USER_INFO = "account_user_info"
private const val KEY_LAST_CONTACTS_SYNC = "last_contacts_sync"
private const val KEY_TOKEN_TYPE = "tokenType"
private const val KEY_TOKEN_EXPIRATION_TIME = "tokenExpirationTime"

/**
 * Joined with an account UUID to give one key per account, so account "abc" is stored under
 * "key_last_filtered_abc".
 */
private const val KEY_LAST_FILTERED_PREFIX = "key_last_filtered_"
private const val KEY_ACCOUNT_EMAIL_LAST_FILTER_MAIN_ACCOUNT = "account_email_last_filter_main_account"
private const val KEY_ACCOUNT_EMAIL_LAST_FILTER_SECONDARY_ACCOUNT =
    "account_email_last_filter_secondary_account"
private const val KEY_ACCOUNT_EMAIL_FILTERING_INFO_ACCOUNTS = "account_email_filter_accounts"

private const val KEY_PS = "key_ps"
private const val KEY_DEVICE_ID = "device_id"

private const val KEY_PREFERENCES_VERSION = "key_preferences_version"

private const val KEY_USER_SESSION_EXPIRED = "user_session_expired"

/**
 * Internal rather than private, so other code in the same module can refer to this key name.
 */
internal const val KEY_NOTIFICATION_PERMISSION_REQUESTED = "key_notification_permission_requested"

internal const val KEY_SIGNUP_PROMOTION_SCHEDULED = "key_signup_promotion_scheduled"
/**
 * Shared preferences setup with encryption using Android's security suite:
 * [EncryptedSharedPreferences] with a master key kept in the AndroidKeyStore.
 */

class StmlPreferences(
    context: Context,
    private val serializer: Serializer,
    private val migration: PreferencesMigrator,
) : PreferenceStore {
    /**
     * Creating EncryptedSharedPreferences gets or creates the AES-256-GCM master key in the
     * AndroidKeyStore. Names are encrypted deterministically with AES-SIV, so the same key name
     * always maps to the same stored entry. Values are encrypted with AES-GCM.
     */
    private val preferencesLazy = lazy {
        val encryptedPreferences = EncryptedSharedPreferences.create(
            PREFERENCES_NAME,
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
        // A file with no version entry, such as a fresh install, reads as version 1 and so goes
        // through the (1, 2) migration.
        val currentVersion = encryptedPreferences.getInt(
            KEY_PREFERENCES_VERSION, 1
        )
        val latestVersion = 2
        // Stored data from an older version is migrated before first use
        if (currentVersion != latestVersion) {
            // The !! throws a NullPointerException if the migrator has no function for this exact
            // version pair, and then the preferences cannot be opened.
            val migrateFunction =
                migration.migrations[Pair(currentVersion, latestVersion)]!!
            migrateFunction(encryptedPreferences)
        }

        encryptedPreferences
    }

    /**
     * Every read and write below goes through this delegate. The first access, made by the
     * _authState initializer during construction, creates the file and runs any migration.
     */
    private val preferences by preferencesLazy

    /**
     * Returns null when no user entry exists; otherwise the stored JSON is decoded into an
     * AppUser.
     */
    override fun getAppUser(): AppUser? = run {
            AppLogger.info("StmlPreferences. Get app user")
            preferences.getString(KEY_USER, null)?.let {
                serializer.fromJson<AppUser>(it)
            }
        }
    /**
     * Seeded from storage when the object is built. From then on, only the change listener updates
     * it, when the user key changes.
     */
    private val _authState = MutableStateFlow(getAppUser())
    val authState: StateFlow<AppUser?> = _authState

    /**
     * The flow has no replay and a spare buffer slot of one, so listeners only see keys changed
     * after they subscribe. With the slot full, tryEmit fails and the key is only logged.
     */
    private val preferenceChangeEvent = MutableSharedFlow<String?>(extraBufferCapacity = 1)

    override fun getPreferenceChangeEvent(): MutableSharedFlow<String?> = preferenceChangeEvent

    /**
     * Held in a field because SharedPreferences keeps listeners only weakly. A listener created
     * inline could be garbage-collected and stop receiving changes.
     */
    private val preferenceListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, changedPreferenceKey ->
            AppLogger.info("StmlPreferences. Preference updated: $changedPreferenceKey")
            if (preferenceChangeEvent.tryEmit(changedPreferenceKey))
                AppLogger.info("StmlPreferences. Preference emited")
            else
                AppLogger.info("StmlPreferences. Preference not emited")

            // Keys other than the user key, and a null key, only produce the flow event above. The
            // key is null when the file has been cleared on newer Android versions.
            when(changedPreferenceKey){
                KEY_USER -> {
                    AppLogger.debug("StmlPreferences. Preferences updated: $KEY_USER")
                    _authState.value = getAppUser()
                }
            }
        }

    init {
        AppLogger.info("Init StmlPreferences")
        // Registered after _authState and the listener field are set, because the listener uses
        // both as soon as a change arrives.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun getNotificationPermissionRequested(): Boolean {
            return preferences.getBoolean(KEY_NOTIFICATION_PERMISSION_REQUESTED, false)
        }

    override fun getSignupPromotionScheduled(): Boolean {
            return preferences.getBoolean(KEY_SIGNUP_PROMOTION_SCHEDULED, false)
        }


    /**
     * With no stored value, this returns the current time, so an account never filtered reads as
     * filtered just now.
     */
    override fun getEmailAccountLastFilteredDate(accountUuid: String) =
        preferences.getLong(KEY_LAST_FILTERED_PREFIX + accountUuid, System.currentTimeMillis())


    /**
     * Returns an empty list when nothing is stored, or when the decoded wrapper has no accounts.
     */
    override fun getEmailFilteringAccounts(): List<EmailFilteringInfoV2> {
        val emailFilteringInfoJson = preferences.getString(KEY_ACCOUNT_EMAIL_FILTERING_INFO_ACCOUNTS, null)

        return (emailFilteringInfoJson?.let {
            serializer.fromJson<EmailFilteringInfos>(emailFilteringInfoJson)
        }?.emailAccounts) ?: emptyList()
    }

    override fun putEmailAccountLastFilteredDate(accountUuid: String, date: Long) = edit {
        putLong(KEY_LAST_FILTERED_PREFIX + accountUuid, date)
    }

    /**
     * All five values go into one editor and are written by a single commit, so they are saved
     * together. Because the user key changes, the listener then refreshes authState. The new user
     * has no membership info yet.
     */
    fun putInfoAfterLogin(
        phoneNumber: String,
        isNewUser: Boolean,
        accessToken: String,
        refreshToken: String,
        tokenType: String,
        expirationTime: Long
    ) {
        AppLogger.info("StmlPreferences. Put user info after login")
        val editor = preferences.edit()
        val appUser = AppUser(
            isNewUser,
            phoneNumber,
            null
        )
        val serializedAppUser = serializer.toJson(appUser)
        serializedAppUser.let { AppLogger.debug("StmlPreferences. Serialized user: $it") }
        editor.putString(
            KEY_USER,
            serializedAppUser
        )
        editor.putString(
            KEY_ACCESS_TOKEN,
            accessToken
        )
        editor.putString(
            KEY_REFRESH_TOKEN,
            refreshToken
        )
        editor.putString(
            KEY_TOKEN_TYPE,
            tokenType
        )
        editor.putLong(
            KEY_TOKEN_EXPIRATION_TIME,
            expirationTime
        )
        editor.commit()
    }

    /**
     * Requires a stored user, else it throws IllegalStateException. It keeps the user's flags,
     * phone number and memberSince date, and replaces only the subscription.
     */
    override fun putPremiumStatus(subscriptionInfo: SubscriptionInfo) {
        val editor = preferences.edit()
        val oldAppUser = getAppUser()
        if (oldAppUser == null) throw IllegalStateException("App user must have been set before premium status")
        val newMembershipInfo = MembershipInfo(
            memberSince = oldAppUser.membershipInfo?.memberSince,
            subscriptionInfo = subscriptionInfo
        )
        val appUser = AppUser(
            oldAppUser.isNewUser,
            oldAppUser.phoneNumber,
            newMembershipInfo
        )
        val serializedAppUser = serializer.toJson(appUser)
        serializedAppUser.let { AppLogger.debug("StmlPreferences. Serialized user: $it") }
        editor.putString(
            KEY_USER,
            serializedAppUser
        )
        editor.commit()
    }

    /**
     * commit() writes to disk synchronously before returning, so a read right after any edit { }
     * call sees the new values. The blocking call should be kept off the main thread.
     */
    private inline fun edit(crossinline block: SharedPreferences.Editor.() -> Unit) {
        with(preferences.edit()) {
            block()
            commit()
        }
    }

    /**
     * An empty string means no access token is stored.
     */
    override fun getToken(): String {
        return preferences.getString(KEY_ACCESS_TOKEN, "") ?: ""
    }

    fun getTokenType(): String {
        return preferences.getString(KEY_TOKEN_TYPE, "") ?: ""
    }

    /**
     * -1 means no expiration time is stored.
     */
    override fun getTokenExpirationTime(): Long {
        return preferences.getLong(KEY_TOKEN_EXPIRATION_TIME, -1)
    }

    /**
     * If an entry already has the new UUID, each entry matching the new UUID or oldAccountUuid is
     * replaced by the new settings. For example, [A, B] with new B and old A gives [B', B'].
     * Otherwise the new settings are appended and any entry under oldAccountUuid stays: [A, B]
     * with new C and old B gives [A, B, C].
     */
    private fun getUpdatedEmailFilteringInfosWithNewSettings(
        oldAccountUuid: String?,
        newEmailFilteringInfoV2: EmailFilteringInfoV2
    ): EmailFilteringInfos {
        return if (getEmailFilteringAccounts().any { it.accountUuid == newEmailFilteringInfoV2.accountUuid }) {
            val newFilteringInfoList = getEmailFilteringAccounts().map {
                if (it.accountUuid == newEmailFilteringInfoV2.accountUuid || oldAccountUuid != null && it.accountUuid == oldAccountUuid) newEmailFilteringInfoV2
                else it
            }
            EmailFilteringInfos(newFilteringInfoList)
        } else {
            val newFilteringInfoList = getEmailFilteringAccounts().toMutableList()
            newFilteringInfoList.add(newEmailFilteringInfoV2)
            EmailFilteringInfos(newFilteringInfoList)
        }
    }

    /**
     * Removes only the access-token fields; the refresh token and the user entry stay.
     */
    fun deleteTokenInfo() {
        edit {
            remove(KEY_ACCESS_TOKEN)
            remove(KEY_TOKEN_EXPIRATION_TIME)
            remove(KEY_TOKEN_TYPE)
        }
    }

    /**
     * True once any filtering settings JSON has been stored, whether or not it decodes.
     */
    fun filteringSettingsSet(): Boolean {
        return preferences.getString(KEY_FILTERING_SETTINGS, null) != null
    }

    override fun getAccountUserInfo(): AccountUserInfo? {
        return preferences.getString(KEY_ACCOUNT_USER_INFO, null)
            ?.let { serializer.fromJson<AccountUserInfo>(it) }
    }

    /**
     * On the first call, a random UUID is committed and then read back. Later calls return the
     * same ID until the entry is removed.
     */
    override fun getDeviceId(): String {
        var id = preferences.getString(KEY_DEVICE_ID, null)
        if (id == null) {
            edit {
                putString(KEY_DEVICE_ID, UUID.randomUUID().toString())
            }
            id = preferences.getString(KEY_DEVICE_ID, null)!!
        }
        return id
    }

    override fun getEmailInfo(): EmailInfo? {
       return preferences.getString(KEY_EMAIL_INFO, null)?.let { serializer.fromJson<EmailInfo>(it) }
    }

    /**
     * Null when nothing is stored. If stored JSON decodes to null, a default FilteringSettings()
     * is returned instead.
     */
    override fun getFilteringSettings(): FilteringSettings? {
        return preferences.getString(KEY_FILTERING_SETTINGS, null)?.let {
            serializer.fromJson<FilteringSettings>(it) ?: FilteringSettings()
        }
    }

    override fun getLanguage(): String? {
        return preferences.getString(KEY_APP_LANGUAGE, null)
    }

    override fun getLastContactsSync(): Long {
        return preferences.getLong(KEY_LAST_CONTACTS_SYNC, -1)
    }

    /**
     * The stored -1 default is turned into null, so callers can tell "never updated" from a real
     * timestamp.
     */
    override fun getLastSuccessFilteringDbUpdate(): Long? {
        val lastUpdatedAt = preferences.getLong(KEY_FILTERING_DB_LAST_UPDATE, -1)
        return if (lastUpdatedAt == -1L) null else lastUpdatedAt
    }


    /**
     * The cache entry is stored under the user's phone number itself as the key. It is first read
     * in the V2 format. If that throws IOException, it is read as the older item, converted, and
     * written back as V2 JSON, so later reads take the first path. If conversion gives null, null
     * is returned and the old entry is left as it is.
     */
    override fun getLocalEmailFilteringFromCache(userPhoneNumber: String): EmailFilteringInfoCacheItemV2? {
        val serializedEmailFilteringInfoCacheItem = preferences.getString(userPhoneNumber, null)
        if (serializedEmailFilteringInfoCacheItem != null) {
            return try {
                serializer.fromJson<EmailFilteringInfoCacheItemV2>(
                    serializedEmailFilteringInfoCacheItem
                )
            } catch (e: IOException) {
                serializer.fromJson<EmailFilteringInfoCacheItem>(
                    serializedEmailFilteringInfoCacheItem
                )?.let {
                    val convertedValue =
                        EmailFilteringInfoCacheItemV2.from(it)
                    if (convertedValue != null) {
                        val upgradedEmailFilteringInfoCacheItem = serializer.toJson(convertedValue)
                        edit {
                            putString(
                                userPhoneNumber,
                                upgradedEmailFilteringInfoCacheItem
                            )
                        }
                        convertedValue
                    } else {
                        null
                    }
                }
            }
        } else {
            return null
        }
    }


    val onboardingCompleted: Boolean
        get() {
            return preferences.getBoolean(KEY_ONBOARDING_COMPLETED, false).also {
                AppLogger.debug("StmlPreferences. Onboarding complete debug: getOnboardingCompleted: $it")
            }
        }

    /**
     * Synchronized so that two threads that both find no stored value cannot each generate and
     * store a different passphrase.
     */
    @Synchronized
    override fun getOrCreatePs(): String {
        // The returned passphrase is 32 bytes from SecureRandom, encoded as Base64 with no line
        // breaks: 32 bytes make 11 groups of three, so 44 characters with one padding sign. It is
        // generated once and then reused.
        var existingPsKey = preferences.getString(KEY_PS, null)
        if (existingPsKey == null) {
            edit {
                val keyGen = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
                val builder =
                    KeyGenParameterSpec.Builder("STML", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                keyGen.initialize(builder
                    .setAlgorithmParameterSpec(RSAKeyGenParameterSpec(1024, RSAKeyGenParameterSpec.F4))
                    .setBlockModes("CBC")
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384, KeyProperties.DIGEST_SHA512)
                    .build())
                val keyPair: KeyPair = keyGen.generateKeyPair()
                // The key pair stays in the key store; the passphrase is random bytes of its own.
                val generatedPsKey = android.util.Base64.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) }, android.util.Base64.NO_WRAP)
                putString(KEY_PS, generatedPsKey)
            }
            // Read back after the commit, so the value returned is the one that was actually
            // stored.
            existingPsKey = preferences.getString(KEY_PS, null)!!
        }
        return existingPsKey
    }

    override fun getRefreshToken(): String {
        return preferences.getString(KEY_REFRESH_TOKEN, "") ?: ""
    }

    val userSessionExpired: Boolean
        get() {
            return preferences.getBoolean(KEY_USER_SESSION_EXPIRED, false)
        }

    /**
     * True only when a user entry exists and is not empty. Tokens are not checked.
     */
    val isUserLoggedIn: Boolean
        get() {
            val user = preferences.getString(KEY_USER, null)
            return !(user == null || user.isEmpty())
        }

    override fun putAccessToken(token: String) {
        edit {
            putString(KEY_ACCESS_TOKEN, token)
        }
    }


    override fun putAccountUserInfo(accountUserInfo: AccountUserInfo) {
        edit {
            putString(KEY_ACCOUNT_USER_INFO, serializer.toJson(accountUserInfo))
        }
    }

    /**
     * The whole account list is read, changed in memory and stored again as one JSON entry. Two
     * overlapping calls can therefore each write a list built from the same starting state.
     */
    override fun putEmailFilteringSettings(
        oldAccountUuid: String?,
        settings: EmailFilteringInfoV2
    ) {
        val updatedEmailFilteringInfos = getUpdatedEmailFilteringInfosWithNewSettings(
            oldAccountUuid,
            settings
        )
        edit {
            putString(
                KEY_ACCOUNT_EMAIL_FILTERING_INFO_ACCOUNTS,
                serializer.toJson(updatedEmailFilteringInfos)
            )
        }
    }

    fun putEmailInfo(email: EmailInfo) {
        val serializedEmailInfo = serializer.toJson(email)
        edit {
            putString(KEY_EMAIL_INFO, serializedEmailInfo)
        }
    }

    override fun putFilteringSettings(filteringSettings: FilteringSettings) {
        AppLogger.debug("StmlPreferences. Filtering settings will be saved in preferences: $filteringSettings")
        edit {
            putString(KEY_FILTERING_SETTINGS, serializer.toJson(filteringSettings))
        }
    }

    fun putLanguage(appLanguage: String) {
        edit {
            putString(KEY_APP_LANGUAGE, appLanguage)
        }
    }

    override fun putLastContactsSync(timeMillis: Long) {
        edit {
            putLong(KEY_LAST_CONTACTS_SYNC, timeMillis)
        }
    }

    override fun putLastSuccessFilteringDbUpdate(date: Long) {
        edit { putLong(KEY_FILTERING_DB_LAST_UPDATE, date) }
    }

    fun putLoggedIn(user: AppUser) {
        AppLogger.debug("StmlPreferences. putLoggedIn $user")
        val appUserSerialized = serializer.toJson(user)
        edit {
            putString(KEY_USER, appUserSerialized)
        }
    }

    override fun putNotificationPermissionRequested() {
        edit {
            putBoolean(KEY_NOTIFICATION_PERMISSION_REQUESTED, true)
        }
    }

    fun putOnboardingCompleted(completed: Boolean) {
        edit {
            putBoolean(KEY_ONBOARDING_COMPLETED, completed)
        }
        AppLogger.debug("StmlPreferences. Onboarding complete debug: putOnboardingCompleted: $completed")
    }

    override fun putRefreshToken(refreshToken: String) {
        edit {
            putString(KEY_REFRESH_TOKEN, refreshToken)
        }
    }

    override fun putTokenExpirationTime(time: Long) {
        edit {
            putLong(KEY_TOKEN_EXPIRATION_TIME, time)
        }
    }

    override fun putTokenType(tokenType: String) {
        edit {
            putString(KEY_TOKEN_TYPE, tokenType)
        }
    }

    /**
     * core-ktx edit applies rather than commits: memory updates at once and the disk write
     * finishes in the background.
     */
    fun putUserSessionExpired(expired: Boolean) {
        preferences.edit {
            putBoolean(KEY_USER_SESSION_EXPIRED, expired)
        }
    }

    /**
     * The list is read from committed values before this edit is saved. Each account with the
     * given UUID is dropped; the rest keep their order.
     */
    override fun removeEmailFilteringAccount(emailFilteringInfo: EmailFilteringInfoV2) {
        edit {
            val newAccountInfos = getEmailFilteringAccounts().filter { it.accountUuid != emailFilteringInfo.accountUuid }
            putString(
                KEY_ACCOUNT_EMAIL_FILTERING_INFO_ACCOUNTS,
                serializer.toJson(EmailFilteringInfos(newAccountInfos))
            )
        }
    }

    override fun removeLocalEmailFilteringCache(userPhoneNumber: String) {
        edit {
            remove(userPhoneNumber)
        }
    }

    /**
     * Uses apply, like putUserSessionExpired. Putting a null string removes that entry, so getters
     * return their defaults again. Removing the user key fires the listener, which sets authState
     * to null. The device ID, passphrase, per-account filter dates and phone-number cache entries
     * are not touched.
     */
    fun resetLoginInfo() {
        AppLogger.debug("StmlPreferences. Resetting login info")
        preferences.edit {
            putString(KEY_USER, null)
            putString(KEY_ACCESS_TOKEN, null)
            putString(KEY_REFRESH_TOKEN, null)
            putString(KEY_TOKEN_TYPE, null)
            putLong(KEY_TOKEN_EXPIRATION_TIME, -1)
            putBoolean(KEY_ONBOARDING_COMPLETED, false)
            putString(KEY_APP_LANGUAGE, null)
            putString(KEY_EMAIL_INFO, null)
            putString(KEY_FILTERING_SETTINGS, null)
            putString(KEY_ACCOUNT_USER_INFO, null)
            putString(KEY_LAST_CONTACTS_SYNC, null)

            remove(KEY_FILTERING_DB_LAST_UPDATE)

            remove(KEY_ACCOUNT_EMAIL_LAST_FILTER_MAIN_ACCOUNT)
            remove(KEY_ACCOUNT_EMAIL_LAST_FILTER_SECONDARY_ACCOUNT)
            remove(KEY_ACCOUNT_EMAIL_FILTERING_INFO_ACCOUNTS)
        }
    }

    /**
     * Keyed by the item's phone number, which is where getLocalEmailFilteringFromCache looks it
     * up; an earlier item for the same number is overwritten.
     */
    override fun saveLocalEmailFilteringCache(emailFilteringInfoCacheItem: EmailFilteringInfoCacheItemV2) {
        edit {
            val userPhoneNumber = emailFilteringInfoCacheItem.userPhoneNumber
            val serializedEmailFilteringInfoCacheItem = serializer.toJson(emailFilteringInfoCacheItem)
            putString(userPhoneNumber, serializedEmailFilteringInfoCacheItem)
        }
    }

    override fun setSignupPromotionScheduled() {
        edit {
            putBoolean(KEY_SIGNUP_PROMOTION_SCHEDULED, true)
        }
    }

    companion object {
        /**
         * File name passed to EncryptedSharedPreferences.create. Data written under another name
         * would not be found here.
         */
        const val PREFERENCES_NAME = "STML_PREFERENCES"
    }
}
