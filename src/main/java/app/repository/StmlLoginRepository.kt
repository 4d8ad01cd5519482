/*
 * Implements AuthRepository over the remote StmlApi and the local StmlPreferences. Most suspend
 * methods run their requests inside apiErrorWrapper.makeCall, map the response and write it into
 * preferences, while the plain methods read or set single preference flags. Sign-in verifies the
 * one-time code first, then calls sign-up or sign-in depending on whether the server knows the
 * user, and stores the tokens with an absolute expiry time. checkUserState starts three requests,
 * awaits them together inside one wrapped call, then persists each result. ensureSession holds the
 * instance lock while it resets login data and clears every account the injected Preferences
 * lists.
 */
package app.repository

import android.content.Context
import apierror.ApiErrorWrapper
import app.auth.OAuthProviderValidator
import app.domain.TopSpammerSettings
import modules.AccountCleaner
import app.mail.helpers.AppLanguageManager
import app.mail.helpers.getDeviceName
import app.mail.helpers.parseEnum
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiEmailRequest
import com.privatia.shield.core.data.api.model.ApiEmailStatusResponse
import com.privatia.shield.core.data.api.model.ApiFcmTokenRequest
import com.privatia.shield.core.data.api.model.ApiFilterSettings
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.api.model.ApiPremiumStatus
import com.privatia.shield.core.data.api.model.ApiSignInWithSocialMediaRequest
import com.privatia.shield.core.data.api.model.ApiUpdateEmailRequest
import com.privatia.shield.core.data.api.model.ApiUserStateResponse
import com.privatia.shield.core.data.api.model.MobileOTPCredentials
import com.privatia.shield.core.data.api.model.NewPurchase
import com.privatia.shield.core.data.api.model.SocialMediaAuthRequest
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.domain.model.AppUser
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.core.domain.model.OtpExpirationInfo
import com.privatia.shield.core.domain.model.SignInState
import com.privatia.shield.core.domain.model.SubscriptionInfo
import com.privatia.shield.core.domain.model.UserCredentials
import com.privatia.shield.core.domain.model.UserState
import com.privatia.shield.core.service.FcmTokenSendWork
import mapper.AvailableProductsMapper
import mapper.ApiSubscriptionMapper
import mapper.OtpResponseMapper
import java.io.EOFException
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import ads.AdEventListener
import analytics.AnalyticsService
import repository.AccountStore
import repository.AuthRepository
import repository.RepositoryException
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import logging.AppLogger
import billing.ProductPack

/**
 * Dependencies are kept for the object's lifetime; context is used to build the device name and to
 * schedule FcmTokenSendWork.
 */
class StmlLoginRepository(
    val context: Context,
    val stmlApi: StmlApi,
    private val apiErrorWrapper: ApiErrorWrapper,
    private val otpResponseMapper: OtpResponseMapper,
    val preferences: StmlPreferences,
    private val apiSubscriptionMapper: ApiSubscriptionMapper,
    private val availableProductsMapper: AvailableProductsMapper,
    private val userRepository: AccountStore,
    private val languageManager: AppLanguageManager,
    private val saveFilteringSettings: TopSpammerSettings,
    val getOAuthProviderFromIdToken: OAuthProviderValidator,
    val analyticService: AnalyticsService,
    val facebookAnalyticsService: AdEventListener
) : AuthRepository {

    @Volatile
    private var signOutInProgress = false

    /** The app language's locale, which the social sign-up names the device in. */
    val localeProvider: AppLanguageManager get() = languageManager
    /**
     * Reads emailInfo once at call time and emits it first, then re-reads it on every preference
     * change event, so collectors get a value at once and again after any change, even to an
     * unrelated key, which may repeat the same value.
     */
    override fun observeSession() = preferences.emailInfo.let { emailInfo ->
        preferences.preferenceChangeEvent
            .map { preferences.emailInfo }
            .onStart { emit(emailInfo) }
    }

    /**
     * Sends the stored device id with the phone number; the wrapped response is turned into
     * OtpExpirationInfo by otpResponseMapper.
     */
    override suspend fun requestOtp(phone: String): OtpExpirationInfo {
        return otpResponseMapper.map(
            apiErrorWrapper.makeCall {
                stmlApi.requestOtp(ApiOtpRequest(preferences.deviceId, phone), "")
            }
        )
    }

    override suspend fun signIn(credentials: UserCredentials): SignInState {
        val deviceId = preferences.deviceId
        val phone = credentials.phoneNumber
        val code = credentials.code
        // When the language manager has no locale the JVM default is used; the locale only affects
        // the device name sent to the server.
        val locale = languageManager.locale ?: Locale.getDefault()
        val otpCredentials = ApiMobileOtpCredentials(
            deviceId,
            phone,
            code,
            getDeviceName(context, locale)
        )
        // The verify result decides which endpoint runs next, so a single code submission serves
        // both new and returning users.
        val verifyResult = apiErrorWrapper.makeCall {
            stmlApi.verifyCredentials(otpCredentials, "")
        }
        AppLogger.logger.info(
                "Verify result enum: " + verifyResult.status()
        )
        // With no else branch, this when compiles only because these two statuses cover every
        // case; both branches send the same credentials.
        val stmlAuthResponse = when (verifyResult.status()) {
            ApiUserStateResponse.UserStatus.NON_EXISTENT_USER -> apiErrorWrapper.makeCall {
                stmlApi.signUp(otpCredentials, "")
            }

            ApiUserStateResponse.UserStatus.EXISTENT_USER -> apiErrorWrapper.makeCall {
                stmlApi.signIn(otpCredentials, "")
            }
        }
        // True exactly when the sign-up branch ran; it is passed as the second putInfoAfterLogin
        // argument.
        val exists = verifyResult.status() == ApiUserStateResponse.UserStatus.NON_EXISTENT_USER
        // A missing token type is stored as an empty string rather than null.
        val tokenType = stmlAuthResponse.tokenType ?: ""
        // Converts the relative lifetime into epoch milliseconds: createdAt 10:00:00 with
        // expiresIn 3600 gives the instant of 11:00:00 in exp.
        val c = Calendar.getInstance()
        c.time = stmlAuthResponse.createdAt
        c.add(Calendar.SECOND, stmlAuthResponse.expiresIn)
        val exp = c.timeInMillis
        preferences.putInfoAfterLogin(
            phone,
            exists,
            stmlAuthResponse.accessToken,
            stmlAuthResponse.refreshToken,
            tokenType,
            exp
        )
        // Computed after the tokens are stored, so a caller that sees either state can rely on the
        // session data already being saved.
        return when(verifyResult.status()) {
            ApiUserStateResponse.UserStatus.NON_EXISTENT_USER -> SignInState.NonExistentUser
            ApiUserStateResponse.UserStatus.EXISTENT_USER -> SignInState.ExistentUser
        }
    }

    /**
     * Returns the stored userSessionExpired flag unchanged; clearSession sets it true and logout
     * sets it false.
     */
    override fun isSignedIn(): Boolean = preferences.userSessionExpired
    /**
     * Mapping runs inside makeCall, so a failure while mapping also passes through the error
     * wrapper.
     */
    override suspend fun getAllAvailablePackProducts(): List<ProductPack> {
        return apiErrorWrapper.makeCall {
            availableProductsMapper.map(stmlApi.getAllAvailableInAppProducts())
        }
    }

    /**
     * Uses the same OTP endpoint as requestOtp but with sendVia EMAIL; the response is discarded.
     */
    override suspend fun requestEmailCode(email: String) {
        apiErrorWrapper.makeCall {
            stmlApi.requestOtp(ApiOtpRequest(preferences.deviceId, email, sendVia = "EMAIL"), "")
        }
    }

    override suspend fun requestEmailConfirmation(email: String) {
        apiErrorWrapper.makeCall {
            stmlApi.requestEmailConfirmation(ApiEmailRequest(email))
        }
    }

    override val appUser: AppUser?
        get() = preferences.appUser

    /** The name EmailInfoFlow reads the stored email info through. */
    val emailInfoStore: StmlPreferences get() = preferences

    override val emailInfo: EmailInfo?
        get() = preferences.emailInfo

    /**
     * skipErrorHandling is set, and the user-info request and token storage sit inside the same
     * call, so a failure in any of these steps is handled under that setting.
     */
    override suspend fun signInWithSocialMedia(token: String, socialMediaProvider: String) {
        apiErrorWrapper.makeCall(skipErrorHandling = true) {
            val socialMediaSignUp = ApiSignInWithSocialMediaRequest(
                SocialMediaAuthRequest(socialMediaProvider, token),
                MobileOTPCredentials(preferences.deviceId)
            )
            stmlApi.signInWithSocialMedia(socialMediaSignUp, "").let { authToken ->
                val userInfo = stmlApi.getUserInfoNoAuth(
                    "", "Bearer  ${authToken.accessToken}")
                // If the account has no phone number this throws before anything is stored,
                // leaving earlier login data untouched.
                val phone = userInfo.phone ?: throw IllegalArgumentException("Phone number should present")
                val tokenType = authToken.tokenType ?: ""
                val c = Calendar.getInstance()
                c.time = authToken.createdAt
                c.add(Calendar.SECOND, authToken.expiresIn)
                val exp = c.timeInMillis
                // Social sign-in always stores false as the new-user flag, unlike signIn.
                preferences.putInfoAfterLogin(
                    phone,
                    false,
                    authToken.accessToken,
                    authToken.refreshToken,
                    tokenType,
                    exp
                )
            }
        }
    }

    /**
     * parseEnum turns the raw status string into the enum before it becomes an EmailInfo; the
     * value is saved to preferences before it is returned.
     */
    override suspend fun checkEmailStatus(): EmailInfo {
        return apiErrorWrapper.makeCall {
            val emailStatus = stmlApi.checkEmailStatus().await()
            val info = EmailInfo(
                emailStatus.email,
                emailStatus.additionalInfo?.timestamp,
                ApiEmailStatusResponse.Status::class.parseEnum(emailStatus.status).toEmailStatus()
            )
            preferences.putEmailInfo(info)
            info
        }
    }

    /**
     * Built from preferences only, with no network call; throws IllegalStateException without an
     * app user and RepositoryException without stored email info.
     */
    override fun getUserState(): UserState {
        val appUser = checkNotNull(preferences.appUser) { "AppUser should have value before user state check" }
        return UserState(
            appUser.isNewUser,
            preferences.emailInfo ?: throw RepositoryException("email not found in local preferences"),
            preferences.onboardingCompleted,
            preferences.filteringSettingsSet(),
            appUser.membershipInfo?.subscriptionInfo
        )
    }

    override fun hasPendingSignIn(): Boolean {
        return preferences.onboardingCompleted
    }

    override fun clearSession() {
        preferences.putUserSessionExpired(true)
    }

    override suspend fun requestEmailChange(token: String, socialMediaProvider: String) {
        apiErrorWrapper.makeCall {
            stmlApi.updateEmail(
                ApiUpdateEmailRequest(socialMediaProvider, token)
            )
        }
    }

    override suspend fun storeCredentials(fcmToken: String) {
        apiErrorWrapper.makeCall {
            stmlApi.postFcmToken(ApiFcmTokenRequest(true, fcmToken))
        }
    }

    /**
     * Not wrapped in makeCall, so any failure from postLogout reaches the caller as thrown.
     */
    override suspend fun updateProfile(token: String) {
        stmlApi.postLogout(token, "")
    }

    override suspend fun checkPremiumStatus(): SubscriptionInfo {
        return apiErrorWrapper.makeCall {
            val status = stmlApi.getPremiumStatus().await()
            // Only an explicit true schedules resending the FCM token; false or null does nothing.
            if (status.fcmTokenInvalid == true) {
                FcmTokenSendWork.Scheduler.enqueue(context)
            }
            val info = apiSubscriptionMapper.map(status)
            // Called for its effect only; the return value is not used here.
            userRepository.getAccountUserInfo()
            preferences.putPremiumStatus(info)
            info
        }
    }

    override fun isSubscribed(): Boolean {
        return preferences.isUserLoggedIn
    }

    override suspend fun newPurchase(
        token: String,
        productId: String,
        type: String
    ) {
        // The purchase call is wrapped once more inside the outer makeCall, so its errors pass
        // through the wrapper before the follow-up runs.
        apiErrorWrapper.makeCall {
            apiErrorWrapper.makeCall {
                stmlApi.putNewPurchase(
                    NewPurchase(
                        productId,
                        token
                    )
                )
            }
            // A subscription purchase refreshes premium status, which also calls
            // getAccountUserInfo; any other type, such as a one-time pack, refreshes account info
            // only.
            if (type == "subs") {
                checkPremiumStatus()
            } else {
                userRepository.getAccountUserInfo()
            }
        }
    }

    override suspend fun checkUserState(): UserState {
        val callAppUser = checkNotNull(preferences.appUser) { "AppUser should have value before user state check" }
        // All three deferred requests are obtained before any is awaited, so they can proceed
        // concurrently.
        val emailStatusCall = stmlApi.checkEmailStatus()
        val premiumStatusCall = stmlApi.getPremiumStatus()
        val filteringSettingsCall = stmlApi.getFilteringSettingsData()
        // Awaiting all three here routes failures of the email and premium requests through the
        // wrapper; an empty filtering-settings body is logged and ignored.
        apiErrorWrapper.makeCall {
            emailStatusCall.await()
            val premiumStatus = premiumStatusCall.await()
            if (premiumStatus.fcmTokenInvalid == true) {
                FcmTokenSendWork.Scheduler.enqueue(context)
            }
            try {
                filteringSettingsCall.await()
            } catch (e: EOFException) {
                AppLogger.logger.warn("Possibly empty body. Exception should be shallowed. Not critical data")
            }
        }
        // These awaits return the results already produced by the first pass, since a completed
        // Deferred keeps its value.
        val email = emailStatusCall.await().run {
            EmailInfo(
                email,
                additionalInfo?.timestamp,
                ApiEmailStatusResponse.Status::class.parseEnum(status).toEmailStatus()
            )
        }.apply { preferences.putEmailInfo(this) }
        val premiumStatus: ApiPremiumStatus = premiumStatusCall.await()
        preferences.putPremiumStatus(
            apiSubscriptionMapper.map(premiumStatus)
        )
        // An empty response body fails the call with EOFException; the settings are optional then
        val filteringSettings: ApiFilterSettings? =
            if (filteringSettingsCall.getCompletionExceptionOrNull() !is EOFException) {
                filteringSettingsCall.await()
            } else {
                null
            }
        val blockTopSpammers = filteringSettings?.blockTopSpammers
        val blockHiddenNumbers = filteringSettings?.blockHiddenNumbers
        val blockForeignNumbers = filteringSettings?.blockForeignNumbers
        val blockNotPhonebookNumbers = filteringSettings?.blockNotPhonebookNumbers
        // Filtering settings are applied only when all four flags arrived; a partial or missing
        // response leaves the current settings unchanged.
        if (blockTopSpammers != null && blockHiddenNumbers != null &&
            blockForeignNumbers != null && blockNotPhonebookNumbers != null) {
            saveFilteringSettings.applyFilteringSettings(
                FilteringSettings(
                    blockTopSpammers,
                    blockHiddenNumbers,
                    blockForeignNumbers,
                    blockNotPhonebookNumbers
                )
            )
        }
        // The subscription info is mapped a second time from the same response rather than reusing
        // the stored value.
        return UserState(
            callAppUser.isNewUser,
            email,
            preferences.onboardingCompleted,
            preferences.filteringSettingsSet(),
            apiSubscriptionMapper.map(premiumStatus)
        )
    }

    /**
     * Sets onboardingCompleted to true; hasPendingSignIn reports the same flag.
     */
    override fun resetAuth() {
        preferences.putOnboardingCompleted(true)
    }

    /**
     * Verifies the code without a device name and without signing in or storing tokens, so it only
     * reports whether the server knows the user.
     */
    override suspend fun isNewUser(credentials: UserCredentials): SignInState {
        val deviceId = preferences.deviceId
        val phone = credentials.phoneNumber
        val code = credentials.code
        val otpCredentials = ApiMobileOtpCredentials(
            deviceId,
            phone,
            code
        )
        val verifyResult = apiErrorWrapper.makeCall {
            stmlApi.verifyCredentials(otpCredentials, "")
        }
        return when (verifyResult.status()) {
            ApiUserStateResponse.UserStatus.NON_EXISTENT_USER -> SignInState.NonExistentUser
            ApiUserStateResponse.UserStatus.EXISTENT_USER -> SignInState.ExistentUser
        }
    }

    override fun observeAppUser() = preferences.authState

    override fun logout() {
        preferences.putUserSessionExpired(false)
    }

    /**
     * The lock serializes concurrent calls; Preferences and AccountCleaner are looked up from DI
     * at call time, and each listed account is cleared by its uuid.
     */
    override fun ensureSession() {
        synchronized(this) {
            signOutInProgress = true
            preferences.resetLoginInfo()
            val accountPreferences = DI.get<Preferences>()
            val accountCleaner = DI.get<AccountCleaner>()
            accountPreferences.accounts.forEach {
                accountCleaner.clear(it.uuid)
            }
            signOutInProgress = false
        }
    }

    /**
     * Returns true only while ensureSession is clearing data.
     */
    override fun isAuthenticated(): Boolean {
        return signOutInProgress
    }

}
