/*
 * Attaches the stored bearer token to requests and renews it through the refresh-token endpoint
 * when the stored expiry has passed or the server answers 401; requests carrying a Plain header
 * pass through untouched. Refreshing happens under a lock on the interceptor, and a successful
 * refresh saves the token type, expiry, access token and refresh token before the original request
 * is retried.
 */
package app.http

import apierror.MediaTypeConstants
import app.preferences.PreferenceStore
import com.privatia.shield.core.data.api.model.ApiAuthTokenResponse
import com.privatia.shield.core.data.api.model.ApiRefreshTokenCredentials
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import com.squareup.moshi.Moshi
import com.privatia.shield.BuildConfig
import xs.AppLogger
import java.util.Calendar

internal class TokenRefreshInterceptor(val preferences: PreferenceStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Check if token is expired
        var accessToken = preferences.token

        var tokenExpirationTime = preferences.tokenExpirationTime

        val expirationCalendar = Calendar.getInstance()
        expirationCalendar.timeInMillis = tokenExpirationTime

        val currentCalendar = Calendar.getInstance()
        currentCalendar.timeInMillis = System.currentTimeMillis()

        var request = chain.request()

        // Checked before the expiry logic, so a Plain request is never refreshed or given an
        // Authorization header.
        if (chain.request().headers.get("Plain") != null) {
            return chain.proceed(request)
        }

        // Only a 401 falls through to the refresh, and that response is closed first so its
        // connection is released.
        if (expirationCalendar.after(currentCalendar)) {
            AppLogger.logger.log("Token is still valid, so we can proceed with the request")
            val authorizedRequest = chain.request()
                .newBuilder()
                .addHeader(
                    "Authorization",
                    "Bearer  $accessToken"
                )
                .build()

            val response = chain.proceed(authorizedRequest)
            if (response.code == 401) {
                response.close()

            } else {
                return response
            }
        }

        AppLogger.logger.log(
            "Token expired or 401 received. Gotta refresh it before proceeding with the actual request. " +
                    "Token expiration millis = ${expirationCalendar.timeInMillis}"
        )


        // If it's expired, refresh it
        synchronized(this) {
        val storedToken = preferences.token
        // accessToken still holds the value read at the start, so a differing, unexpired stored
        // token means another call refreshed it while this one waited for the lock.
        if (storedToken != accessToken && preferences.tokenExpirationTime > System.currentTimeMillis()) {
            request = chain.request().newBuilder().addHeader("Authorization", "Bearer  $storedToken").build()
        } else {
        var refreshToken = preferences.refreshToken

        val moshi = Moshi.Builder().build()
        val jsonAdapter = moshi.adapter(ApiRefreshTokenCredentials::class.java)

        val refreshTokenRequest = ApiRefreshTokenCredentials(refreshToken)
        val json = jsonAdapter.toJson(refreshTokenRequest)

        val body: RequestBody = json.toRequestBody(MediaTypeConstants.JSON)

        // Copies the original request's headers but turns it into a POST against the token
        // endpoint.
        val requestBuilder = chain.request().newBuilder()
        val refreshResponse = chain.proceed(
            requestBuilder
                .post(body)
                .url(BuildConfig.AUTH_TOKEN_URL)
                .build()
        )

        if (refreshResponse.isSuccessful) {
            val response = proceedRefresh(refreshResponse)
            val responseExpirationTime = response.expiresIn

            // If any check fails, nothing is stored and request stays as first read, without an
            // Authorization header.
            if (response.expiresIn >= 0 &&
                response.accessToken.isNotEmpty() &&
                response.refreshToken.isNotEmpty()
            ) {

                // Expiry is set 60 seconds early: with expiresIn 3600, the stored time is now plus
                // 3,540,000 ms, so renewal comes before the server would reject the token.
                tokenExpirationTime = System.currentTimeMillis() +
                        ((responseExpirationTime - 60) * 1000)

                preferences.putTokenType(response.tokenType ?: "")
                preferences.putTokenExpirationTime(tokenExpirationTime)
                preferences.putAccessToken(response.accessToken)
                preferences.putRefreshToken(response.refreshToken)

                accessToken = response.accessToken

                request = chain.request()
                    .newBuilder()
                    .addHeader(
                        "Authorization",
                        "Bearer  $accessToken"
                    )
                    .build()
            }


        } else {
            // A failed refresh hands the token endpoint's response back to the caller in place of
            // the original request's response.
            return refreshResponse
        }
        }
        }

        return chain.proceed(request)
    }

    /**
     * Maps the body with Moshi, falling back to ApiAuthTokenResponse.EMPTY when parsing yields
     * null or the response was not successful.
     */
    private fun proceedRefresh(response: Response): ApiAuthTokenResponse {
        return if (response.isSuccessful) {
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(ApiAuthTokenResponse::class.java)

            val json = response.body!!.string()
            val body = jsonAdapter.fromJson(json)
            body ?: ApiAuthTokenResponse.EMPTY
        } else {
            AppLogger.logger.log("Token refresh error. ${response.body}")
            ApiAuthTokenResponse.EMPTY
        }
    }
}
