/*
 * Keeps the account profile in a PreferenceStore and syncs it with StmlApi through
 * ApiErrorWrapper. saveAccount sends data to the API before storing it, and each API read of user
 * info is written back to preferences. observeAccountChanges turns change events for two
 * preference keys into a stream of AccountInfo built by buildAccountInfo. When no info was stored
 * at setup, it keeps fetching from the API until a fetch succeeds.
 */
package app.repository

import android.content.Context
import apierror.ApiErrorWrapper
import app.preferences.PreferenceStore
import com.privatia.shield.core.data.api.ApiUserInfo
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.preferences.model.AccountUserInfo
import com.privatia.shield.core.domain.model.AccountInfo
import com.privatia.shield.core.domain.model.AppUser
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.core.domain.model.OtpExpirationInfo
import com.privatia.shield.core.domain.model.SubscriptionTier
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import mapper.ApiSubscriptionMapper
import mapper.DateParser
import mapper.OtpResponseMapper
import repository.AccountStore
import timber.log.Timber
import kotlin.time.Duration.Companion.seconds

/**
 * Account data kept in preferences and synced with the account endpoints of StmlApi.
 */
// The preference keys (StmlPreferences) that account info is built from.
private const val PREF_COLUMN_ACCOUNT_INFO = "account_user_info"
private const val PREF_COLUMN_APP_USER = "user"

class StmlUserRepository(
    val context: Context,
    val preferences: PreferenceStore,
    val apiErrorWrapper: ApiErrorWrapper,
    val stmlApi: StmlApi,
    val otpResponseMapper: OtpResponseMapper,
    val apiSubscriptionMapper: ApiSubscriptionMapper,
) : AccountStore {

    override suspend fun saveAccount(info: AccountInfo) {
        val userInfo = AccountUserInfo(
            firstName = info.firstName,
            lastName = info.lastName,
            streetAddress = info.streetAddress,
            zipCode = info.zipCode,
            postalDistrict = info.postalCode,
            registrationDate = info.memberSince,
            lookupAvailable = info.lookupAvailable,
            secondaryEmail = info.secondaryEmail,
            autoPrimaryLookupEnabled = info.isAutoLookupEnabled,
        )

        // The profile is sent through makeCall before it is stored, so if makeCall throws,
        // preferences keep the previous AccountUserInfo. The postalCode of AccountInfo is kept as
        // postalDistrict locally and sent as locality to the API.
        apiErrorWrapper.makeCall(skipErrorHandling = false) {
            stmlApi.updateUserInfo(
                ApiUserInfo(
                    firstName = userInfo.firstName,
                    lastName = userInfo.lastName,
                    streetAddress = userInfo.streetAddress,
                    zipCode = userInfo.zipCode,
                    locality = userInfo.postalDistrict,
                    secondaryEmail = userInfo.secondaryEmail,
                    autoLookupEnabled = userInfo.autoPrimaryLookupEnabled,
                )
            )
        }
        preferences.putAccountUserInfo(userInfo)
    }

    /**
     * clearAccount and isAccountLoaded both use the notification-permission-requested preference:
     * one writes it and the other returns it.
     */
    override fun clearAccount() {
        preferences.putNotificationPermissionRequested()
    }

    override suspend fun getAccountToken(): String {
        // The cast to String throws when the web-access password is null.
        return stmlApi.getWebAccess().password as String
    }

    /**
     * Reads the profile from the API through makeCall; the conversion also writes the result to
     * preferences, so each call refreshes the stored copy.
     */
    override suspend fun getAccountUserInfo(): AccountUserInfo = apiErrorWrapper.makeCall(
        skipErrorHandling = false,
    ) {
        val userInfo = stmlApi.getUserInfo()
        userInfo.toAccountUserInfo()
    }

    override suspend fun setAccountToken(otp: String) {
        apiErrorWrapper.makeCall(skipErrorHandling = false) {
            // Sends the device id, the stored phone number and the given OTP to removeAccount. The
            // cast throws inside makeCall when no app user or phone number is stored.
            stmlApi.removeAccount(
                ApiMobileOtpCredentials(
                    deviceId = preferences.getDeviceId(),
                    phone = preferences.getAppUser()?.phoneNumber as String,
                    otp = otp
                )
            )
        }
    }

    override suspend fun getOtpExpiration(sendViaSms: Boolean): OtpExpirationInfo {
        return apiErrorWrapper.makeCall(skipErrorHandling = false) {
            // sendViaSms true selects "SMS" and false selects "EMAIL"; the phone number cast
            // follows the same null rule as in setAccountToken.
            val response = stmlApi.requestOtp(
                ApiOtpRequest(
                    deviceId = preferences.getDeviceId(),
                    phone = preferences.getAppUser()?.phoneNumber as String,
                    sendVia = if (sendViaSms) {
                        "SMS"
                    } else {
                        "EMAIL"
                    },
                ),
                ""
            )
            otpResponseMapper.map(response)
        }
    }

    override fun isAccountLoaded(): Boolean {
        return preferences.getNotificationPermissionRequested()
    }

    override suspend fun getAccountCount(): Int {
        val userInfo: AccountUserInfo = getAccountUserInfo()

        // A missing lookupAvailable counts as 0; this call also refreshes the stored profile
        // through getAccountUserInfo.
        return userInfo.lookupAvailable ?: 0
    }

    /**
     * Emits the stored account first, then on each account-info or app-user change. Consecutive equal
     * AccountInfo values are dropped.
     */
    override fun observeAccountChanges(): Flow<AccountInfo> {
        // Checked once, when observation is set up.
        val accountUserInfoMissing = preferences.getAccountUserInfo() == null
        // onStart comes after filterMatches, so the initial key skips both the key filter and its
        // distinctUntilChanged, and always yields a first build from stored data.
        return preferences.getPreferenceChangeEvent().filterMatches().onStart { emit(PREF_COLUMN_ACCOUNT_INFO) }.map {
            // This loop runs only when no info was stored at setup. It repeats until preferences
            // hold info or a fetch succeeds, logging each failure and waiting 10 seconds, so this
            // map can suspend for as long as the API keeps failing.
            while (accountUserInfoMissing && preferences.getAccountUserInfo() == null) {
                try {
                    return@map getAccountUserInfo()
                } catch (e: Exception) {
                    Timber.d("Failed to fetch user info")
                    delay(10.seconds)
                }
            }

            // If info existed at setup but is null now, null passes through and buildAccountInfo
            // falls back to its defaults.
            preferences.getAccountUserInfo()
        }.map { userInfo ->
            val appUser = preferences.getAppUser()

            buildAccountInfo(userInfo, appUser, preferences.getEmailInfo())
        }.distinctUntilChanged()
    }

    /**
     * Nulls fall back field by field. Without user info, lookupAvailable is 0, auto lookup is true
     * and memberSince is the current time. Without an app user, isPremium is false, isFreemium is
     * true and the tier comes from a null type.
     */
    fun buildAccountInfo(
        userInfo: AccountUserInfo?,
        appUser: AppUser?,
        emailInfo: EmailInfo?,
    ): AccountInfo = AccountInfo(
        firstName = userInfo?.firstName,
        lastName = userInfo?.lastName,
        streetAddress = userInfo?.streetAddress,
        zipCode = userInfo?.zipCode,
        postalCode = userInfo?.postalDistrict,
        associatedPhone = appUser?.phoneNumber,
        associatedEmailAddress = emailInfo?.email,
        memberSince = userInfo?.registrationDate ?: System.currentTimeMillis(),
        isPremium = appUser?.isPremium ?: false,
        subscriptionExpirationDate = appUser?.membershipInfo?.subscriptionInfo?.expiredAt,
        subscriptionTier = SubscriptionTier.from(appUser?.membershipInfo?.subscriptionInfo?.subscriptionType),
        lookupAvailable = userInfo?.lookupAvailable ?: 0,
        secondaryEmail = userInfo?.secondaryEmail,
        isWebSubscriber = appUser?.membershipInfo?.subscriptionInfo?.webSubscriber ?: false,
        isAutoLookupEnabled = userInfo?.autoPrimaryLookupEnabled ?: true,
        isFreemium = appUser?.isFreemium ?: true,
        wasPremiumSubscriber = appUser?.membershipInfo?.subscriptionInfo?.wasPremiumSubscriber ?: false,
    ).also { accountInfo ->
        Timber.i("Create account info. Is Freemium: ${accountInfo.isFreemium}")
    }

    /**
     * distinctUntilChanged drops the same key repeated in a row: account_user_info,
     * account_user_info, user yields account_user_info, user, while alternating keys all pass.
     */
    private fun Flow<String>.filterMatches(): Flow<String> {
        return filter { key ->
            key == PREF_COLUMN_ACCOUNT_INFO ||
                    key == PREF_COLUMN_APP_USER
        }
            .distinctUntilChanged()
    }

    /**
     * A null receiver gives an AccountUserInfo with every field null, and that is still stored.
     */
    private fun ApiUserInfo?.toAccountUserInfo(): AccountUserInfo {
        val userInfo = AccountUserInfo(
            firstName = this?.firstName,
            lastName = this?.lastName,
            streetAddress = this?.streetAddress,
            zipCode = this?.zipCode,
            postalDistrict = this?.locality,
            registrationDate = this?.let { apiUserInfo ->
                try {
                    // If DateParser throws, the raw value is read as a number, so "1700000000000"
                    // becomes 1700000000000L. A non-numeric value is logged and gives null, and a
                    // null raw value gives null.
                    DateParser.parse(apiUserInfo.registrationDate)
                } catch (e: Exception) {
                    apiUserInfo.registrationDate?.let {
                        try {
                            it.toLong()
                        } catch (e: Exception) {
                            Timber.d("Unable to parse date from api: $it")
                            null
                        }
                    }
                }
            },
            lookupAvailable = this?.lookupAvailable,
            secondaryEmail = this?.secondaryEmail,
            autoPrimaryLookupEnabled = this?.autoLookupEnabled,
        )
        preferences.putAccountUserInfo(userInfo)

        return userInfo
    }
}
