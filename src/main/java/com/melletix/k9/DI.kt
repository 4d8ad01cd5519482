package com.melletix.k9

import android.app.Application
import android.content.Context
import com.melletix.k9.backend.BackendManager
import com.melletix.k9.backend.imap.ImapBackend
import com.melletix.k9.controller.MessagingController
import app.gmail.GmailBackendFactory
import com.melletix.k9.mail.oauth.OAuth2TokensStore
import com.melletix.k9.mail.power.PowerManager
import com.melletix.k9.mail.power.WakeLock
import com.melletix.k9.mail.ssl.TrustedSocketFactory
import com.melletix.k9.mail.store.gmail.TimerIdleRefreshManager
import com.melletix.k9.mailstore.K9BackendStorageFactory
import com.melletix.k9.mailstore.LocalStoreProvider
import com.melletix.k9.mailstore.SpecialLocalFoldersCreator
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent

/**
 * The engine's service locator; it hands on to Koin.
 */
object DI {
    /** The engine's own objects; the app adds its modules beside it. */
    @JvmStatic
    fun engineModule(application: Application): Module = module {
        single<Context> { application }
        single { Preferences.getPreferences(get()) }
        single { ServerSettingsSerializer() }
        single { LocalStoreProvider(get()) }
        single { SpecialLocalFoldersCreator(get()) }
        single { app.settings.ServerSettingsHelper() }
        single { com.melletix.k9.LocalKeyStoreManager(get()) }
        single { com.melletix.k9.mailstore.FolderRepository(get()) }
        single { OAuth2TokensStore(get()) }
        single {
            GmailBackendFactory(
                get(), get<Preferences>(),
                // the device's wake locks: the Gmail store takes none
                object : PowerManager {
                    override fun newWakeLock(tag: String) = object : WakeLock {}
                },
                TimerIdleRefreshManager(), K9BackendStorageFactory(get()),
                // TLS goes through the Gmail client's own transport
                object : TrustedSocketFactory {},
                get<OAuth2TokensStore>(), get(), get()
            )
        }
        single { com.melletix.k9.mail.store.gmail.GmailApiServiceProvider(get()) }
        single { BackendManager(mapOf("imap" to ImapBackend.Factory(get<com.melletix.k9.mail.oauth.authorizationserver.codegrantflow.OAuth2CodeGrantFlowManager>()::getAccessToken), "gmail" to get<GmailBackendFactory>())) }
        single { MessagingController(get(), get(), get(), get()) }
        single { app.di.modules.AccountDeleter(get(), get()) }
        single { modules.AccountCleaner(get()) }
        // the app adds the filtering store (EmailPayloadProcessor), its PreferenceStore and GetUserEmailRestrictions
        single<stml.shield.stmlsmscommon.utils.DispatchersProvider> { app.mail.helpers.DefaultDispatchers() }
        factory { app.email.RemoveFilterEmailAccount(get(), get()) }
        single { com.melletix.k9.autodiscovery.providersxml.ProvidersXmlDiscovery(get()) }
        // Microsoft's sign-in service can't be had either: the Outlook code grant signs in at its stand-in (stubs/signin)
        single { signin.MicrosoftSignInStandIn() }
        single { com.melletix.k9.mail.oauth.authorizationserver.codegrantflow.OAuth2CodeGrantFlowManager(get<signin.MicrosoftSignInStandIn>().configuration, get()) }
        single { preferences.PreferencesRepository(get()) }
        // Google's sign-in service can't be had: its stand-in (stubs/signin) answers on loopback
        single { signin.GoogleSignInStandIn() }
        single<com.melletix.k9.mail.oauth.v2.common.oauth.SignInConfigurationProvider> { get<signin.GoogleSignInStandIn>() }
        single { com.melletix.k9.mail.oauth.gmail.GmailAuthorizationServer(get<signin.GoogleSignInStandIn>().userInfoEndpoint) }
        single {
            // the stand-in answers over plain HTTP on loopback, which AppAuth's default connections refuse
            net.openid.appauth.AuthorizationService(get(), net.openid.appauth.AppAuthConfiguration.Builder()
                .setConnectionBuilder { java.net.URL(it.toString()).openConnection() as java.net.HttpURLConnection }.build())
        }
        single { auth.AuthRequestProvider(get(), get()) }
        single { signin.AccountRepository(get()) }
    }

    @JvmStatic
    fun start(application: Application, appModules: List<Module>) {
        GlobalContext.startKoin {
            modules(listOf(engineModule(application)) + appModules)
        }
    }

    @JvmStatic
    fun <T : Any> get(clazz: Class<T>): T = KoinJavaComponent.get(clazz)

    inline fun <reified T : Any> get(): T = get(T::class.java)
}
