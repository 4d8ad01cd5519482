/*
 * Declares the sign-in, session, verification-code, subscription and purchase operations that the
 * login flow and premium features reach through one interface. Session state is offered both as
 * plain reads (appUser, emailInfo, isSignedIn) and as streams (observeSession, observeAppUser).
 */
package repository

import billing.ProductPack
import com.privatia.shield.core.domain.model.AppUser
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.core.domain.model.OtpExpirationInfo
import com.privatia.shield.core.domain.model.SignInState
import com.privatia.shield.core.domain.model.SubscriptionInfo
import com.privatia.shield.core.domain.model.UserCredentials
import com.privatia.shield.core.domain.model.UserState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Members without suspend return at once; the suspending ones deliver their result when the
 * server answers.
 */
interface AuthRepository {
    fun observeSession(): Flow<EmailInfo?>

    /**
     * Nullable, so each caller must handle a missing user.
     */
    val appUser: AppUser?

    fun isAuthenticated(): Boolean

    suspend fun signInWithSocialMedia(token: String, socialMediaProvider: String)

    fun clearSession()

    val emailInfo: EmailInfo?

    fun ensureSession()

    suspend fun checkEmailStatus(): EmailInfo

    /**
     * Returns an expiration info value rather than the code itself.
     */
    suspend fun requestOtp(phone: String): OtpExpirationInfo

    suspend fun checkPremiumStatus(): SubscriptionInfo

    suspend fun checkUserState(): UserState

    suspend fun signIn(credentials: UserCredentials): SignInState

    /**
     * Declared non-null, unlike appUser and emailInfo.
     */
    fun getUserState(): UserState

    /**
     * Takes the same credentials and returns the same SignInState type as signIn.
     */
    suspend fun isNewUser(credentials: UserCredentials): SignInState

    fun isSubscribed(): Boolean

    fun hasPendingSignIn(): Boolean

    fun isSignedIn(): Boolean

    suspend fun requestEmailCode(email: String)

    suspend fun requestEmailConfirmation(email: String)

    suspend fun requestEmailChange(token: String, socialMediaProvider: String)

    /**
     * The whole list comes back in one call; an empty list is a valid result of this type.
     */
    suspend fun getAllAvailablePackProducts(): List<ProductPack>

    /**
     * All three arguments are plain strings, so their order must match the declaration.
     */
    suspend fun newPurchase(token: String, productId: String, type: String)

    suspend fun storeCredentials(fcmToken: String)

    suspend fun updateProfile(token: String)

    fun logout()

    /**
     * Typed by AppUser, unlike the EmailInfo stream from observeSession.
     */
    fun observeAppUser(): StateFlow<AppUser?>

    fun resetAuth()
}
