/*
 * Adds an Accept-Language header to each outgoing OkHttp request, using the language stored in app
 * preferences or, when none is stored, the system locale's language.
 */
package app.http

import app.mail.helpers.AppLanguageManager
import okhttp3.Interceptor
import okhttp3.Response

internal class LanguageHeaderInterceptor(private val appLanguageManager: AppLanguageManager) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // Request customization: add request headers
        val language =
            appLanguageManager.preferences.language
                ?: AppLanguageManager.getSystemLocale().language
        // addHeader appends, so any Accept-Language already on the request stays beside this one.
        val requestBuilder = original.newBuilder()
            .addHeader("Accept-Language", language)

        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
