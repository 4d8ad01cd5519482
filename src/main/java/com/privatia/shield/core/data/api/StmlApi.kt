/*
 * Declares the Retrofit service for the app's backend. Account, token and user calls sit under the
 * oauth paths, and filtering, contacts, reports and advanced blocking lists sit under the shield
 * paths. Retrofit builds the implementation from these annotations, and because no path has a
 * leading slash, each one resolves under the base URL's own path. Suspend methods that return a
 * model throw on a non-2xx status, while the deletes returning Response<Unit> hand the status back
 * to the caller. Deferred methods return a handle the caller awaits, and most auth calls carry a
 * caller-supplied value in a header named Plain.
 */
package com.privatia.shield.core.data.api

import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsCountry
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsIp
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsKeyword
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsLink
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsMessageSender
import com.privatia.shield.core.data.api.model.ApiAdvancedBlockingSettingsNumber
import com.privatia.shield.core.data.api.model.ApiAllAvailableInAppProducts
import com.privatia.shield.core.data.api.model.ApiAuthResponse
import com.privatia.shield.core.data.api.model.ApiAuthTokenResponse
import com.privatia.shield.core.data.api.model.ApiContactRecord
import com.privatia.shield.core.data.api.model.ApiEmailRequest
import com.privatia.shield.core.data.api.model.ApiEmailStatusResponse
import com.privatia.shield.core.data.api.model.ApiFcmTokenRequest
import com.privatia.shield.core.data.api.model.ApiFilterSettings
import com.privatia.shield.core.data.api.model.ApiLookupDetail
import com.privatia.shield.core.data.api.model.ApiLookupResponse
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.api.model.ApiOtpResponse
import com.privatia.shield.core.data.api.model.ApiPageableDataFilterRecord
import com.privatia.shield.core.data.api.model.ApiPremiumStatus
import com.privatia.shield.core.data.api.model.ApiRefreshTokenCredentials
import com.privatia.shield.core.data.api.model.ApiRemoteFilteringEmail
import com.privatia.shield.core.data.api.model.ApiSignInWithSocialMediaRequest
import com.privatia.shield.core.data.api.model.ApiSignUpWithSocialMediaRequest
import com.privatia.shield.core.data.api.model.ApiTopSpammerStatistics
import com.privatia.shield.core.data.api.model.ApiUpdateEmailRequest
import com.privatia.shield.core.data.api.model.ApiUserStateResponse
import com.privatia.shield.core.data.api.model.ApiWebAccessCredentials
import com.privatia.shield.core.data.api.model.LookupDetailRequest
import com.privatia.shield.core.data.api.model.NewLookup
import com.privatia.shield.core.data.api.model.NewPurchase

import blocking.ItemType

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each method maps to one HTTP request. Request bodies and replies are serialized by whatever
 * converter the Retrofit instance is built with.
 */
interface StmlApi {

    // ── OAuth / Auth ─────────────────────────────────────────────────────────

    @POST("oauth/api/v1/auth/user-state")
    suspend fun verifyCredentials(
        @Body request: ApiMobileOtpCredentials,
        @Header("Plain") noauth: String,
    ): ApiUserStateResponse

    /**
     * Takes the same credential body and Plain header as sign-in and user-state, so only the path
     * tells the server which action to take. Both sign-up and sign-in reply with
     * ApiAuthTokenResponse.
     */
    @POST("oauth/api/v1/auth/sign-up")
    suspend fun signUp(
        @Body request: ApiMobileOtpCredentials,
        @Header("Plain") noauth: String,
    ): ApiAuthTokenResponse

    /**
     * A rejected sign-in shows up as an exception thrown from this suspend call, not as a null
     * result.
     */
    @POST("oauth/api/v1/auth/sign-in")
    suspend fun signIn(
        @Body request: ApiMobileOtpCredentials,
        @Header("Plain") noauth: String,
    ): ApiAuthTokenResponse

    /**
     * Requests a one-time code with an ApiOtpRequest body, unlike the ApiMobileOtpCredentials body
     * the sign-up, sign-in and user-state calls send.
     */
    @POST("oauth/api/v1/auth/otp/auth")
    suspend fun requestOtp(
        @Body request: ApiOtpRequest,
        @Header("Plain") noauth: String,
    ): ApiOtpResponse

    /**
     * The token goes into the Authorization header exactly as given, so the caller must add any
     * scheme prefix itself. The Unit return means any reply body is ignored.
     */
    @POST("oauth/api/v1/auth/log-out")
    suspend fun postLogout(
        @Header("Authorization") token: String,
        @Header("Plain") noauth: String,
    )

    /**
     * Not a suspend function, so Retrofit can only build it if a call adapter that produces
     * Deferred is registered. The caller awaits the result to get the new token response.
     */
    @POST("oauth/api/v1/auth/token")
    fun exchangeRefreshToken(
        @Body request: ApiRefreshTokenCredentials,
        @Header("Plain") noauth: String,
    ): Deferred<ApiAuthTokenResponse>

    // ── Social Media Auth ────────────────────────────────────────────────────

    @POST("oauth/api/v1/auth/social-media/bundle")
    suspend fun signUpWithSocialMedia(
        @Body credentials: ApiSignInWithSocialMediaRequest,
        @Header("Plain") noauth: String,
    ): ApiAuthResponse

    /**
     * Posts an ApiSignUpWithSocialMediaRequest to the social sign-up path. By contrast,
     * signUpWithSocialMedia posts an ApiSignInWithSocialMediaRequest to the bundle path and
     * returns ApiAuthResponse instead of a token response.
     */
    @POST("oauth/api/v1/auth/social-media/sign-up")
    suspend fun signUpWithSocialMedia2(
        @Body credentials: ApiSignUpWithSocialMediaRequest,
        @Header("Plain") noauth: String,
    ): ApiAuthTokenResponse

    /**
     * Shares its body type with signUpWithSocialMedia but targets the sign-in path and returns a
     * token response.
     */
    @POST("oauth/api/v1/auth/sign-in/social-media")
    suspend fun signInWithSocialMedia(
        @Body credentials: ApiSignInWithSocialMediaRequest,
        @Header("Plain") noauth: String,
    ): ApiAuthTokenResponse

    /**
     * A PUT with no Plain header, unlike the other social media calls.
     */
    @PUT("oauth/api/v1/auth/social-media/update-email")
    suspend fun updateEmail(
        @Body emailCredentials: ApiUpdateEmailRequest,
    )

    // ── User Info ────────────────────────────────────────────────────────────

    @GET("oauth/api/v1/userinfo/")
    suspend fun getUserInfo(): ApiUserInfo

    /**
     * Same endpoint as getUserInfo, but this request carries the given Authorization value and
     * Plain header itself.
     */
    @GET("oauth/api/v1/userinfo/")
    suspend fun getUserInfoNoAuth(
        @Header("Plain") noauth: String,
        @Header("Authorization") authToken: String,
    ): ApiUserInfo

    /**
     * The PATCH sends the full ApiUserInfo object as its body and returns nothing.
     */
    @PATCH("oauth/api/v1/userinfo/update")
    suspend fun updateUserInfo(@Body userInfo: ApiUserInfo)

    @GET("oauth/api/v1/userinfo/user-status")
    fun getPremiumStatus(): Deferred<ApiPremiumStatus>

    @HTTP(method = "DELETE", path = "oauth/api/v1/userinfo/remove", hasBody = true)
    suspend fun removeAccount(@Body otpCredentials: ApiMobileOtpCredentials)

    @POST("oauth/api/v1/userinfo/email-confirmation")
    suspend fun requestEmailConfirmation(@Body request: ApiEmailRequest)

    /**
     * Returns a Deferred, so the status is only read once the caller awaits it.
     */
    @GET("oauth/api/v1/userinfo/email-status")
    fun checkEmailStatus(): Deferred<ApiEmailStatusResponse>

    /**
     * The email goes into the query string, URL-encoded by Retrofit. With a Unit return only the
     * status matters, and a non-2xx reply throws from the call.
     */
    @GET("oauth/api/v1/userinfo/check-email")
    suspend fun checkEmailIsInUse(@Query("email") email: String)

    @GET("oauth/api/v1/userinfo/web-access")
    suspend fun getWebAccess(): ApiWebAccessCredentials

    @POST("oauth/api/v1/userinfo/fcm-token")
    suspend fun postFcmToken(@Body request: ApiFcmTokenRequest)

    /**
     * Uses the v2 path and sends the whole list as one body. An empty list still produces a
     * request.
     */
    @POST("oauth/api/v2/userinfo/secondary-emails")
    suspend fun syncEmailFilteringAccounts(@Body email: List<ApiRemoteFilteringEmail>)

    @HTTP(method = "DELETE", path = "oauth/api/v1/userinfo/secondary-emails", hasBody = true)
    suspend fun removeEmailFilteringAccount(@Body email: ApiRemoteFilteringEmail): ResponseBody

    // ── Filtering ────────────────────────────────────────────────────────────

    @GET("shield/api/v1/app/filtering")
    suspend fun getFilteringData(
        @Query("after") after: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): ApiPageableDataFilterRecord

    /**
     * Reads from the same path that putFilteringSettingsData writes, but returns a Deferred
     * instead of suspending.
     */
    @GET("shield/api/v1/app/filter-settings")
    fun getFilteringSettingsData(): Deferred<ApiFilterSettings>

    /**
     * Replaces the settings by sending the full ApiFilterSettings object in a PUT.
     */
    @PUT("shield/api/v1/app/filter-settings")
    suspend fun putFilteringSettingsData(@Body filterSettings: ApiFilterSettings)

    @GET("shield/api/v1/app/filtering/statistics")
    suspend fun getTopSpammer(): ApiTopSpammerStatistics

    // ── Billing ──────────────────────────────────────────────────────────────

    @PUT("oauth/api/v1/googleplay/newPurchase")
    suspend fun putNewPurchase(@Body newPurchase: NewPurchase)

    /**
     * Sits under the shield filter-settings path even though it returns in-app products.
     */
    @GET("shield/api/v1/app/filter-settings/available-subscriptions")
    suspend fun getAllAvailableInAppProducts(): ApiAllAvailableInAppProducts

    // ── Contacts ─────────────────────────────────────────────────────────────

    @GET("shield/api/v1/app/contacts")
    suspend fun getContacts(): List<ApiContactRecord>

    /**
     * A PUT of a single ApiContactRecord. The record parsed from the reply comes back through the
     * Deferred.
     */
    @PUT("shield/api/v1/app/contacts")
    fun saveContacts(@Body contacts: ApiContactRecord): Deferred<ApiContactRecord>

    /**
     * Uses POST so the request object travels in the body. The Deferred yields a list of lookup
     * details.
     */
    @POST("shield/api/v1/app/contacts/fetchlookupresult")
    fun fetchLookupResult(@Body lookupDetailRequest: LookupDetailRequest): Deferred<List<ApiLookupDetail>>

    @POST("shield/api/v1/app/contacts/lookup")
    fun lookupContact(@Body newLookup: NewLookup): Deferred<ApiLookupResponse>

    // ── Reports ──────────────────────────────────────────────────────────────

    @Multipart
    @POST("shield/api/v1/app/report")
    suspend fun sendReport(
        @Part reportBody: MultipartBody.Part,
        @Part filePart: MultipartBody.Part?,
    )

    // ── Advanced Filtering ───────────────────────────────────────────────────

    @GET("shield/api/v1/app/advanced-filter/block-link")
    suspend fun getAdvancedBlockingLink(): List<ApiAdvancedBlockingSettingsLink>

    /**
     * Same GET as getAdvancedBlockingLink, but returns a Deferred, so callers can start several
     * list fetches and await them together.
     */
    @GET("shield/api/v1/app/advanced-filter/block-link")
    fun getAdvancedBlockingLinkDeferred(): Deferred<List<ApiAdvancedBlockingSettingsLink>>

    /**
     * Returns the item parsed from the server's reply rather than the argument passed in.
     */
    @POST("shield/api/v1/app/advanced-filter/block-link")
    suspend fun postAdvancedBlockingLink(@Body item: ApiAdvancedBlockingSettingsLink): ApiAdvancedBlockingSettingsLink

    /**
     * Returns Response<Unit>, so a 4xx or 5xx reply does not throw and the caller must check
     * isSuccessful. The id is URL-encoded into the path.
     */
    @DELETE("shield/api/v1/app/advanced-filter/block-link/{id}")
    suspend fun deleteAdvancedBlockingLink(@Path("id") id: String): Response<Unit>

    @GET("shield/api/v1/app/advanced-filter/block-keyword")
    suspend fun getAdvancedBlockingKeyword(): List<ApiAdvancedBlockingSettingsKeyword>

    /**
     * Deferred twin of getAdvancedBlockingKeyword on the same path.
     */
    @GET("shield/api/v1/app/advanced-filter/block-keyword")
    fun getAdvancedBlockingKeywordDeferred(): Deferred<List<ApiAdvancedBlockingSettingsKeyword>>

    @POST("shield/api/v1/app/advanced-filter/block-keyword")
    suspend fun postAdvancedBlockingKeyword(@Body item: ApiAdvancedBlockingSettingsKeyword): ApiAdvancedBlockingSettingsKeyword

    /**
     * Like the link delete, failure comes back in the Response rather than as an exception.
     */
    @DELETE("shield/api/v1/app/advanced-filter/block-keyword/{id}")
    suspend fun deleteAdvancedBlockingKeyword(@Path("id") id: String): Response<Unit>

    @GET("shield/api/v1/app/advanced-filter/block-ip")
    suspend fun getAdvancedBlockingIp(): List<ApiAdvancedBlockingSettingsIp>

    /**
     * Deferred twin of getAdvancedBlockingIp on the same path.
     */
    @GET("shield/api/v1/app/advanced-filter/block-ip")
    fun getAdvancedBlockingIpDeferred(): Deferred<List<ApiAdvancedBlockingSettingsIp>>

    @POST("shield/api/v1/app/advanced-filter/block-ip")
    suspend fun postAdvancedBlockingIp(@Body item: ApiAdvancedBlockingSettingsIp): ApiAdvancedBlockingSettingsIp

    /**
     * Status is reported through Response<Unit>, and the id is path-encoded.
     */
    @DELETE("shield/api/v1/app/advanced-filter/block-ip/{id}")
    suspend fun deleteAdvancedBlockingIp(@Path("id") id: String): Response<Unit>

    @GET("shield/api/v1/app/advanced-filter/block-country")
    suspend fun getAdvancedBlockingCountry(): List<ApiAdvancedBlockingSettingsCountry>

    /**
     * Deferred twin of getAdvancedBlockingCountry on the same path.
     */
    @GET("shield/api/v1/app/advanced-filter/block-country")
    fun getAdvancedBlockingCountryDeferred(): Deferred<List<ApiAdvancedBlockingSettingsCountry>>

    @POST("shield/api/v1/app/advanced-filter/block-country")
    suspend fun postAdvancedBlockingCountry(@Body item: ApiAdvancedBlockingSettingsCountry): ApiAdvancedBlockingSettingsCountry

    /**
     * The caller must check isSuccessful on the result, since error statuses do not throw here.
     */
    @DELETE("shield/api/v1/app/advanced-filter/block-country/{id}")
    suspend fun deleteAdvancedBlockingCountry(@Path("id") id: String): Response<Unit>

    /**
     * Retrofit turns the type query into a string with its string converter, which by default
     * calls toString(). This Deferred variant and the suspend one below differ only in how the
     * list is delivered.
     */
    @GET("shield/api/v1/app/advanced-filter/block-number")
    fun getAdvancedBlockingNumberItemsDeferred(@Query("type") type: ItemType): Deferred<List<ApiAdvancedBlockingSettingsNumber>>

    @GET("shield/api/v1/app/advanced-filter/block-number")
    suspend fun getAdvancedBlockingNumberItems(@Query("type") type: ItemType): List<ApiAdvancedBlockingSettingsNumber>

    /**
     * Sends the item in the body and the type in the query string, so one path serves every
     * ItemType.
     */
    @POST("shield/api/v1/app/advanced-filter/block-number")
    suspend fun postAdvancedBlockingNumberItems(
        @Body item: ApiAdvancedBlockingSettingsNumber,
        @Query("type") type: ItemType,
    ): ApiAdvancedBlockingSettingsNumber

    /**
     * Unlike the GET and POST, the delete takes no type, so the id alone selects the entry.
     */
    @DELETE("shield/api/v1/app/advanced-filter/block-number/{id}")
    suspend fun deleteAdvancedBlockingNumberItems(@Path("id") id: String): Response<Unit>

    @GET("shield/api/v1/app/advanced-filter/block-message-sender")
    suspend fun getAdvancedBlockingSender(): List<ApiAdvancedBlockingSettingsMessageSender>

    /**
     * Deferred twin of getAdvancedBlockingSender on the same path.
     */
    @GET("shield/api/v1/app/advanced-filter/block-message-sender")
    fun getAdvancedBlockingSenderDeferred(): Deferred<List<ApiAdvancedBlockingSettingsMessageSender>>

    @POST("shield/api/v1/app/advanced-filter/block-message-sender")
    suspend fun postAdvancedBlockingSender(@Body item: ApiAdvancedBlockingSettingsMessageSender): ApiAdvancedBlockingSettingsMessageSender

    /**
     * Last of six blocking lists that share the get, Deferred get, post and delete pattern. Like
     * the others, it reports failure through the returned Response, not an exception.
     */
    @DELETE("shield/api/v1/app/advanced-filter/block-message-sender/{id}")
    suspend fun deleteAdvancedBlockingSender(@Path("id") id: String): Response<Unit>
}
