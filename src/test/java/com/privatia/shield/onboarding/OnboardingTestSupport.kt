/*
 * Helps the onboarding tests in two ways. OnboardingBackend builds the login stack by hand:
 * AndroidKeyStoreStandIn is installed before preferences are made, Retrofit gets token refresh and
 * a result call adapter, and an AuthRepository sends its OTP and sign-in calls through
 * ApiErrorWrapper to the server. Its onboardingViewModel feeds that repository to
 * OnboardingViewModel. AppStart uses the real StmlApp and its generated graph, follows
 * RoutingActivity into OnboardingActivity, and adds helpers for the phone login, setup
 * permissions, a browser for AppAuth and the browser's part of the sign-in. Both start the server
 * on the API base URL's port and close it in close.
 */
package com.privatia.shield.onboarding

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import apierror.ApiErrorWrapper
import app.domain.ResetUser
import app.databinding.agreementCheckBox
import app.databinding.loginButton
import app.databinding.phoneInput
import app.http.TokenRefreshInterceptor
import app.mail.helpers.DefaultDispatchers
import app.mail.helpers.JsonHelper
import app.preferences.PreferencesMigrator
import com.privatia.shield.BuildConfig
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiEmailStatusResponse
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.api.model.ApiUserStateResponse.UserStatus
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.core.domain.model.OtpExpirationInfo
import com.privatia.shield.core.domain.model.SignInState
import com.privatia.shield.core.domain.model.UserCredentials
import com.privatia.shield.core.domain.model.UserState
import di.ErrorMapper
import java.lang.reflect.Proxy
import javax.inject.Provider
import network.NetworkModule
import okhttp3.OkHttpClient
import repository.AuthRepository
import repository.RepositoryException
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import util.JsonConverter
import stubs.server.StmlServerStandIn

/**
 * The login calls of the onboarding screens over the app's API client, preferences and error
 * wrapper, against the server stand-in.
 */
class OnboardingBackend : AutoCloseable {
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Listens on the port of BuildConfig.API_BASE_URL, so the API client built in init reaches it
     * with no extra setup.
     */
    val server: StmlServerStandIn = StmlServerStandIn.onPort(java.net.URI(BuildConfig.API_BASE_URL).port)
    val preferences: StmlPreferences
    /**
     * A Room database named stml.db that allows main-thread queries, handed to ResetUser and shut
     * in close.
     */
    val database: StmlDatabase = Room.databaseBuilder(context, StmlDatabase::class.java, "stml.db").allowMainThreadQueries().build()
    val api: StmlApi
    /**
     * lateinit because the error wrapper needs ResetUser while ResetUser needs the repository
     * built on that wrapper. The Provider defers the read until the wrapper asks for it, by which
     * time init has assigned it.
     */
    lateinit var resetUser: ResetUser
    val repository: AuthRepository

    init {
        // Comes before StmlPreferences is made, which is why preferences is assigned in init
        // rather than at its declaration.
        AndroidKeyStoreStandIn.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        preferences = StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper()))
        // TokenRefreshInterceptor reads the stored tokens from preferences. Retrofit asks
        // converter factories in order, so NullOnEmptyConverterFactory sees each body before
        // Moshi.
        api = Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL)
            .client(OkHttpClient.Builder().addInterceptor(TokenRefreshInterceptor(preferences)).build())
            .addCallAdapterFactory(calladapter.ResultCallAdapterFactory())
            .addConverterFactory(NetworkModule.NullOnEmptyConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create()).build().create(StmlApi::class.java)
        // Maps failed calls through ErrorMapper, and reads resetUser through the Provider only
        // when it needs it.
        val wrapper = ApiErrorWrapper(JsonConverter(), ErrorMapper(), Provider { resetUser })
        // Every method the object below leaves alone throws UnsupportedOperationException naming
        // the method.
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as AuthRepository
        val prefs = preferences
        repository = object : AuthRepository by unused {
            // Expiry and retry become absolute times: the server's seconds times 1000 are added to
            // the time taken just before the request. For expiresIn 300 and retryAfter 60 at time
            // T, they are T + 300000 and T + 60000, and the response's code is passed on with
            // them.
            override suspend fun requestOtp(phone: String): OtpExpirationInfo = wrapper.makeCall {
                val now = System.currentTimeMillis()
                api.requestOtp(ApiOtpRequest(prefs.deviceId, phone), "").let {
                    OtpExpirationInfo(now + it.expiresIn * 1000, now + it.retryAfter * 1000, it.code)
                }
            }

            // verifyCredentials picks the path: NON_EXISTENT_USER signs up and anything else signs
            // in. The tokens from either are stored with an expiry of now plus expiresIn seconds,
            // and a missing token type is stored as an empty string.
            override suspend fun signIn(credentials: UserCredentials): SignInState = wrapper.makeCall {
                val otp = ApiMobileOtpCredentials(prefs.deviceId, credentials.phoneNumber, credentials.code)
                val isNew = api.verifyCredentials(otp, "").status() == UserStatus.NON_EXISTENT_USER
                val tokens = if (isNew) api.signUp(otp, "") else api.signIn(otp, "")
                prefs.putInfoAfterLogin(credentials.phoneNumber, isNew, tokens.accessToken, tokens.refreshToken,
                    tokens.tokenType ?: "", System.currentTimeMillis() + tokens.expiresIn * 1000L)
                if (isNew) SignInState.NonExistentUser else SignInState.ExistentUser
            }

            // The same check as signIn, but nothing is signed in or stored.
            override suspend fun isNewUser(credentials: UserCredentials): SignInState = wrapper.makeCall {
                val otp = ApiMobileOtpCredentials(prefs.deviceId, credentials.phoneNumber, credentials.code)
                if (api.verifyCredentials(otp, "").status() == UserStatus.NON_EXISTENT_USER) SignInState.NonExistentUser else SignInState.ExistentUser
            }

            // Needs a stored user, or checkNotNull throws. The server's email status is saved to
            // preferences before the state is built, and the state's third field is false, where
            // getUserState reads prefs.onboardingCompleted.
            override suspend fun checkUserState(): UserState = wrapper.makeCall {
                val user = checkNotNull(prefs.appUser)
                val email = api.checkEmailStatus().await().run {
                    // valueOf throws IllegalArgumentException for a status name the enum lacks.
                    EmailInfo(email, additionalInfo?.timestamp, ApiEmailStatusResponse.Status.valueOf(status).toEmailStatus())
                }
                prefs.putEmailInfo(email)
                UserState(user.isNewUser, email, false, prefs.filteringSettingsSet(), null)
            }

            // Reads preferences only, with no network call, and throws RepositoryException when no
            // email is stored.
            override fun getUserState(): UserState {
                val user = checkNotNull(prefs.appUser)
                return UserState(user.isNewUser, prefs.emailInfo ?: throw RepositoryException("email not found in local preferences"),
                    prefs.onboardingCompleted, prefs.filteringSettingsSet(), null)
            }

            override fun isSignedIn() = prefs.userSessionExpired
            override fun isSubscribed() = prefs.isUserLoggedIn
            override fun clearSession() = prefs.putUserSessionExpired(true)
            override fun logout() = prefs.putUserSessionExpired(false)
            override fun ensureSession() = prefs.resetLoginInfo()
            override fun resetAuth() = prefs.putOnboardingCompleted(true)
        }
        // Built last, once the repository it needs exists; this is the value the wrapper's
        // Provider returns.
        resetUser = ResetUser(context, repository, database, DefaultDispatchers(), preferences)
    }

    /**
     * Hands the one repository to every holder and use case, so all the model's login calls reach
     * the overrides above.
     */
    fun onboardingViewModel() = repository.let { repo ->
        app.onboarding.OnboardingViewModel(context as android.app.Application, app.domain.LoginRepositoryHolderB(repo), app.auth.AccountSetupUseCase(repo),
            app.auth.SignInUseCase(repo), app.auth.ProfileUseCase(repo), app.auth.SessionUseCase(repo), DefaultDispatchers(), resetUser,
            app.auth.TokenRefreshUseCase(repo), app.auth.IdTokenClaims, app.auth.OAuthProviderValidator, app.domain.LoginRepositoryHolderC(repo),
            app.domain.PreferencesHolder(preferences), app.domain.SetSignupPromotionScheduled(preferences))
    }

    override fun close() {
        database.close()
        server.close()
    }
}

/**
 * A fresh install started as the launcher starts it, on the manifest's StmlApp and its graph, with the
 * server stand-in on the app's API port: RoutingActivity hands a user who isn't onboarded to OnboardingActivity.
 */
class AppStart : AutoCloseable {
    val app: com.privatia.shield.StmlApp = ApplicationProvider.getApplicationContext()
    /**
     * The application's generated component, cast to AppComponent to reach the app's providers.
     */
    val graph = app.generatedComponent() as app.di.AppComponent
    val server: StmlServerStandIn = StmlServerStandIn.onPort(java.net.URI(BuildConfig.API_BASE_URL).port)
    /**
     * A getter, so each read asks the graph's provider again.
     */
    val preferences: StmlPreferences get() = graph.preferencesProvider.get()

    fun onboarding(): OnboardingActivity {
        // RoutingActivity picks the next screen. The intent it starts is taken from its shadow and
        // used to launch OnboardingActivity, extras and all.
        val routing = org.robolectric.Robolectric.buildActivity(com.privatia.shield.core.RoutingActivity::class.java).setup().get()
        val next = org.robolectric.Shadows.shadowOf(routing).nextStartedActivity
        return org.robolectric.Robolectric.buildActivity(OnboardingActivity::class.java, next).setup().get().also { idle() }
    }

    /**
     * Five rounds of draining the main looper, for work that posts further work.
     */
    fun idle() = repeat(5) { org.robolectric.shadows.ShadowLooper.idleMainLooper() }

    /**
     * Polls with 20 ms pauses for up to ten seconds and returns either way; callers assert
     * afterwards.
     */
    fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * The phone login from the welcome screen up to the code screen: its sign-up button (or [button], its sign-in one),
     * the number (after the SIM's country code), its confirmation.
     */
    fun signInByPhone(activity: OnboardingActivity, localNumber: String, button: Int = com.privatia.shield.R.id.primaryButton) {
        // Sets the SIM country before the login screen opens, so the number is entered without the
        // country code.
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.telephony.TelephonyManager::class.java)).setSimCountryIso("fi")
        activity.findViewById<android.view.View>(button).performClick()
        idle()
        // The login screen must be the shown destination by now, or the cast fails.
        val login = (activity.screen() as com.privatia.shield.onboarding.ui.LoginFragment).binding!!
        login.agreementCheckBox.performClick()
        login.phoneInput.setText(localNumber)
        idle()
        login.loginButton.performClick()
        idle()
        val host = activity.supportFragmentManager.findFragmentById(com.privatia.shield.R.id.nav_host_fragment_content_onboarding)!!
        // Exactly one ConfirmNumberDialog must be shown, or single() throws.
        val confirm = host.childFragmentManager.fragments.filterIsInstance<com.privatia.shield.onboarding.ui.ConfirmNumberDialog>().single()
        (confirm.requireView() as android.view.ViewGroup).getChildAt(1).performClick() // next
        idle()
    }

    /** The system grants what the setup's permissions page asks for, and the call screening role. */
    fun grantSetupPermissions() {
        // Granted to the application, so permission checks from any of its activities pass.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ANSWER_PHONE_CALLS,
            android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CALL_LOG, android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_SMS,
            android.Manifest.permission.POST_NOTIFICATIONS)
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true)
        // RoleManager reports the call screening role as held.
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.app.role.RoleManager::class.java))
            .addHeldRole(android.app.role.RoleManager.ROLE_CALL_SCREENING)
    }

    /** The device's browser, to which AppAuth hands the sign-in page: a package that opens http and https links. */
    fun installBrowser() {
        val packages = org.robolectric.Shadows.shadowOf(app.packageManager)
        val browser = android.content.ComponentName("test.browser", "test.browser.Browser")
        packages.installPackage(android.content.pm.PackageInfo().apply {
            packageName = browser.packageName
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = browser.packageName }
            @Suppress("DEPRECATION") signatures = arrayOf(android.content.pm.Signature("00"))
        })
        packages.addActivityIfNotPresent(browser)
        // ACTION_VIEW intents in the BROWSABLE category with an http or https URI now resolve to
        // this activity.
        packages.addIntentFilterForActivity(browser, android.content.IntentFilter(android.content.Intent.ACTION_VIEW).apply {
            addCategory(android.content.Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https")
        })
    }

    /** The browser's part of the sign-in that the activity started: it opens the sign-in page, whose redirect comes back as AppAuth's result. */
    fun signInInBrowser(activity: android.app.Activity, code: String? = null) {
        val shadow = org.robolectric.Shadows.shadowOf(activity)
        var started: android.content.Intent? = null
        // Pulls started-for-result intents until one carries AppAuth's authRequest extra. Intents
        // without the extra are taken off the queue on the way.
        idleUntil {
            started = generateSequence { shadow.nextStartedActivityForResult?.intent }
                .firstOrNull { it.hasExtra("authRequest") }
            started != null
        }
        val request = net.openid.appauth.AuthorizationRequest.jsonDeserialize(started!!.getStringExtra("authRequest")!!)
        // Requests the authorization URL without following redirects, so the Location header holds
        // the app's redirect URI with the server's code and state.
        val connection = (java.net.URL(request.toUri().toString()).openConnection() as java.net.HttpURLConnection).apply { instanceFollowRedirects = false }
        // With a code given, the query is replaced by just that code plus the state from the
        // server's redirect.
        val redirect = android.net.Uri.parse(connection.getHeaderField("Location")).let { uri ->
            if (code == null) uri else uri.buildUpon().clearQuery().appendQueryParameter("code", code).appendQueryParameter("state", uri.getQueryParameter("state")).build()
        }
        // Parses the redirect into an AppAuth response for the original request and delivers it as
        // the started intent's result.
        val response = net.openid.appauth.AuthorizationResponse.Builder(request).fromUri(redirect).build()
        shadow.receiveResult(started, android.app.Activity.RESULT_OK, response.toIntent())
    }

    override fun close() = server.close()
}

/**
 * The onboarding nav host's controller; findNavController throws if the activity has no such view.
 */
fun OnboardingActivity.nav() = androidx.navigation.Navigation.findNavController(this, com.privatia.shield.R.id.nav_host_fragment_content_onboarding)

/** The screen that the onboarding nav host shows. */
fun OnboardingActivity.screen(): androidx.fragment.app.Fragment =
    supportFragmentManager.findFragmentById(com.privatia.shield.R.id.nav_host_fragment_content_onboarding)!!.childFragmentManager.primaryNavigationFragment!!
